// Replacement for the outside library oracle.javatools.resource: common 16x16 icons (error, warning, XML file), drawn in code.
package oracle.javatools.resource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Common small icons, drawn in code on first use.
 */
public final class CommonIconsUtils
{
  private CommonIconsUtils()
  {
  }

  /**
   * @return a red disc with a white cross
   */
  public static synchronized Icon getErrorIcon()
  {
    if (_sErrorIcon == null)
    {
      BufferedImage image = _newImage();
      Graphics2D g = _graphics(image);
      g.setColor(new Color(0xCC, 0x22, 0x22));
      g.fillOval(1, 1, 14, 14);
      g.setColor(Color.WHITE);
      g.drawLine(5, 5, 10, 10);
      g.drawLine(10, 5, 5, 10);
      g.dispose();
      _sErrorIcon = new ImageIcon(image);
    }
    return _sErrorIcon;
  }

  /**
   * @return a yellow triangle with a black exclamation mark
   */
  public static synchronized Icon getWarningIcon()
  {
    if (_sWarningIcon == null)
    {
      BufferedImage image = _newImage();
      Graphics2D g = _graphics(image);
      Polygon triangle = new Polygon(new int[] { 8, 15, 1 },
                                     new int[] { 1, 14, 14 }, 3);
      g.setColor(new Color(0xF2, 0xC0, 0x1E));
      g.fillPolygon(triangle);
      g.setColor(new Color(0x80, 0x60, 0x00));
      g.drawPolygon(triangle);
      g.setColor(Color.BLACK);
      g.drawLine(8, 5, 8, 9);
      g.drawLine(8, 11, 8, 12);
      g.dispose();
      _sWarningIcon = new ImageIcon(image);
    }
    return _sWarningIcon;
  }

  /**
   * @return a white page with orange angle brackets
   */
  public static synchronized Icon getXMLIcon()
  {
    if (_sXMLIcon == null)
    {
      BufferedImage image = _newImage();
      Graphics2D g = _graphics(image);
      g.setColor(Color.WHITE);
      g.fillRect(2, 1, 12, 14);
      g.setColor(Color.GRAY);
      g.drawRect(2, 1, 11, 13);
      g.setColor(new Color(0xE0, 0x70, 0x10));
      g.drawPolyline(new int[] { 7, 4, 7 }, new int[] { 5, 8, 11 }, 3);
      g.drawPolyline(new int[] { 9, 12, 9 }, new int[] { 5, 8, 11 }, 3);
      g.dispose();
      _sXMLIcon = new ImageIcon(image);
    }
    return _sXMLIcon;
  }

  private static BufferedImage _newImage()
  {
    return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
  }

  private static Graphics2D _graphics(BufferedImage image)
  {
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_ON);
    g.setStroke(new BasicStroke(1.5f));
    return g;
  }

  private static Icon _sErrorIcon;
  private static Icon _sWarningIcon;
  private static Icon _sXMLIcon;
}
