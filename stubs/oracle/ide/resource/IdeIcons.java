// Stand-in for the IDE host (JDeveloper): the IDE's icons by index (blank placeholders).
package oracle.ide.resource;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The IDE's own icons by index.  The stand-in has no icon images: each
 * index gives a blank 16x16 placeholder.
 */
public class IdeIcons
{
  private IdeIcons()
  {
  }

  /**
   * @param index the index of an icon
   * @return the icon
   */
  public static synchronized Icon getIcon(int index)
  {
    Integer key = new Integer(index);
    Icon icon = (Icon)_sIcons.get(key);
    if (icon == null)
    {
      icon = new ImageIcon(new BufferedImage(16, 16,
                                             BufferedImage.TYPE_INT_ARGB));
      _sIcons.put(key, icon);
    }
    return icon;
  }

  private static final Map _sIcons = new HashMap();
}
