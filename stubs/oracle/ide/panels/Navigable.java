// Stand-in for the IDE host (JDeveloper): a node of a settings dialog's tree, naming the panel class it shows.
package oracle.ide.panels;

import java.util.ArrayList;
import java.util.List;

/**
 * A node in the tree of a settings dialog (preferences, project
 * properties): a label, the class of the panel shown for it (a
 * {@link DefaultTraversablePanel} or null for a mere category) and
 * child nodes.
 */
public class Navigable
{
  /**
   * @param label the label
   * @param traversableClass the class of the panel, with a public
   *                         no-argument constructor, or null
   */
  public Navigable(String label, Class traversableClass)
  {
    _label = label;
    _traversableClass = traversableClass;
  }

  /**
   * @return the label
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * @return the short label, the label unless one was set
   */
  public String getShortLabel()
  {
    return (_shortLabel == null) ? _label : _shortLabel;
  }

  /**
   * @param shortLabel the short label shown in the tree
   */
  public void setShortLabel(String shortLabel)
  {
    _shortLabel = shortLabel;
  }

  /**
   * @return the class of the panel, or null
   */
  public Class getTraversableClass()
  {
    return _traversableClass;
  }

  /**
   * @param child a node shown under this one
   */
  public void addChildNavigable(Navigable child)
  {
    _children.add(child);
  }

  /**
   * @return the nodes shown under this one
   */
  public Navigable[] getChildNavigables()
  {
    return (Navigable[])_children.toArray(new Navigable[_children.size()]);
  }

  public String toString()
  {
    return getShortLabel();
  }

  private final String _label;
  private final Class _traversableClass;
  private final List _children = new ArrayList();
  private String _shortLabel;
}
