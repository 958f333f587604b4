// Stand-in for the IDE host (JDeveloper): resources (icons, strings) by index instead of by key.
package oracle.ide.util;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Resources by index: subclasses give them in {@link #getContents}.  An
 * icon resource is an {@link Icon} or the path of an image relative to
 * the subclass.
 */
public abstract class ArrayResourceBundle
{
  /**
   * @return the resources, by index
   */
  protected abstract Object[] getContents();

  /**
   * @param index an index
   * @return the resource at the index
   */
  public Object getObject(int index)
  {
    return getContents()[index];
  }

  /**
   * @param index the index of an icon resource
   * @return the icon, or null if its image cannot be found
   */
  public Icon getIcon(int index)
  {
    Object resource = getObject(index);
    if (resource instanceof Icon)
    {
      return (Icon)resource;
    }
    URL url = getClass().getResource((String)resource);
    return (url == null) ? null : new ImageIcon(url);
  }
}
