// Replacement for the outside library oracle.bali.ewt: loads images from class resources.
package oracle.bali.ewt.graphics;

import java.awt.Image;

import java.io.IOException;

import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Image helpers.
 */
public class ImageUtils
{
  /**
   * Loads the image resource <code>name</code>, looked up relative to
   * the class <code>c</code>.
   * @return the image, or null when the resource is absent or unreadable
   */
  public static Image getImageResource(Class c, String name)
  {
    URL url = c.getResource(name);
    if (url == null)
      return null;

    try
    {
      return ImageIO.read(url);
    }
    catch (IOException e)
    {
      return null;
    }
  }

  private ImageUtils()
  {
  }
}
