package oracle.bali.xml.gui.swing.inspector;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * SpacerIcon implements a icon whose width may be specified and no other
 * characteristics.
 */

public class SpacerIcon 
  implements Icon
{
  /**
   * Width is stored as given, with no range check.
   */
  public static Icon createHorizonalSpacer(int width)
  {
    return new SpacerIcon(width);
  }


  private SpacerIcon(int width)
  {
    _width = width;
  }

  /**
   * Paints nothing; the icon only reserves horizontal space.
   */
  public void paintIcon(
    final Component c,
    final Graphics  g,
    final int       x,
    final int       y)
  {
        // do nothing
  }


  public int getIconWidth()
  {
    return _width;
  }

  public int getIconHeight()
  {
    // Fixed height of one pixel.
    return 1;
  }

  private final int _width;
}
