package oracle.bali.xml.gui.swing.dnd;

import java.awt.image.RGBImageFilter;

/**
 * Creates an RGB translucent image.  As long as this
 * filter is used in an ImageProducer/ImageFilter scheme,
 * the alpha channel of the resulting image will be 0x7F.
 */
public class AlphaFilter extends RGBImageFilter 
{
  /**
   * Creates a RGBImageFilter that uses alpha blending on its
   * eventual output.
   */
  public AlphaFilter()
  {
    // filterRGB ignores x and y, so indexed images can be filtered through their palette alone.
    canFilterIndexColorModel = true;
  }


  /**
   * Keeps the color channels of each pixel of the image and makes
   * the pixel half translucent.
   * @param x the x coordinate of the pixel the filter is working on right now
   * @param y the y coordinate of the pixel the filter is working on right now
   * @param rgb the RGB color value of that pixel.
   * @return the new color value of the pixel.
   */
  public int filterRGB(int x, int y, int rgb)
  {
    // Alpha 0x7F over the 24 color bits, so 0xFF336699 becomes 0x7F336699.
    return (0x7F << 24) | (0xFFFFFF & rgb);
  }
}
