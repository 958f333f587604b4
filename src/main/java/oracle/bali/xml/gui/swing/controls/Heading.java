package oracle.bali.xml.gui.swing.controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel which paints a heading.
 */
public class Heading extends JPanel
{
  /**
   * Lift added to the base title color's channels when deriving the light end of the gradient. A
   * channel is only counted if the lift keeps it at 255 or below.
   */
  private static final int GRADIENT_LIGHT_BIAS = 40;
  private static final int GRADIENT_DARK_BIAS = 20;

  /**
   * Vertical padding in pixels, used both above and below the text. getPreferredSize and
   * paintComponent both use it, so change it in both places together.
   */
  private static final int _VINSETS = 1;
  /**
   * Horizontal padding in pixels on each side of the text.
   */
  private static final int _HINSETS = 3;

  /**
   * Create the Heading panel.
   */
  public Heading()
  {
    this(null);
  }
  
  /**
   * Create a Heading containing a specific label.
   * @param label label for heading
   */
  public Heading(String label)
  {
    // paintComponent fills only the area inside the insets, so the component does not claim to
    // paint its whole bounds.
    setOpaque(false);
    setLabel(label);
  }

  /**
   * Indicates whether the heading is displayed as a sub-heading.
   * @param subheading <code>true</code> if the heading is displayed as a
   *        sub-heading
   */
  public void setSubHeading(boolean subheading)
  {
    // Use non-bold fonts for sub-headings
    if (_subheading != subheading)
    {
      _subheading = subheading;
      Font f = getFont();
      // A null font is left alone here. addNotify reapplies bold for main headings once the
      // component becomes displayable.
      if (subheading && (f != null) && f.isBold())
      {
        // XOR clears BOLD because the guard has just shown it is set. ITALIC is kept.
        int style = f.getStyle() ^ Font.BOLD;
        setFont(f.deriveFont(style));        
      }
      else if (!subheading && (f != null) && !f.isBold())
      {
        int style = f.getStyle() | Font.BOLD;
        setFont(f.deriveFont(style));        
      }
    }
  }
  
  /**
   * Indicates whether a heading is a sub-heading.
   * @return <code>true</code> if this is sub-heading, <code>false</code>
   *         otherwise
   * @see #setSubHeading
   */
  public boolean isSubHeading()
  {
    return _subheading;
  }

  /**
   * Set the label for the Heading.
   * @param label label for the Heading.
   * @see #getLabel
   */
  public void setLabel(String label)
  {
    _label = label;
    revalidate();
    repaint();
  }
  
  /**
   * Get the label used to set the component.
   * @see #setLabel
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * Get the preferred size.
   * @return preferred size
   */
  public Dimension getPreferredSize()
  {
    Font f = getFont();
    if (f != null)
    {
      FontMetrics fm = getFontMetrics(f);
      
      String label = getLabel();
      // For example, a label 50 pixels wide in a font 15 pixels high gives 56 x 17. A null label
      // still reserves the padding and one line of height.
      return new Dimension(((label == null) ? 0 : fm.stringWidth(label)) +
                           (2 * _HINSETS), 
                           fm.getHeight() + (2 * _VINSETS));
    }
    
    return new Dimension(0, 0);
  }

  @Override
  public void addNotify()
  {
    super.addNotify();
    
    // Main headings are forced to bold at display time, because the font may have been replaced
    // after the constructor ran. Sub-headings are left as they are.
    if (!isSubHeading())
    {
      Font f = getFont();
      if (!f.isBold())
      {
        f = f.deriveFont(Font.BOLD);
        setFont(f);
      }
    }
  }

  @Override
  public void paintComponent(Graphics g)
  {
    Insets i = getInsets();
    int x = i.left;
    int y = i.top;
    int w = getWidth() - (i.left + i.right);
    int h = getHeight() - (i.top + i.bottom);
    
    if (g instanceof Graphics2D)
    {
      // The title colors are read from UIManager on every paint, so the gradient follows
      // look-and-feel changes. It runs from the light color at the top to the dark color further
      // down.
      GradientPaint gradient =
        new GradientPaint(x, y, getActiveTitleGradientLightColor(), 
                          x, h, getActiveTitleGradientDarkColor());
      ((Graphics2D)g).setPaint(gradient);
      g.fillRect(x, y, w, h);
    }
    else
    {
      // The caller's color is restored after the plain fill.
      Color old = g.getColor();
      
      g.setColor(Color.white);
      g.fillRect(x, y, w, h);
      
      g.setColor(old);
    }

    FontMetrics metrics = getFontMetrics(getFont());
    int tx = x + _HINSETS;
    int th = metrics.getHeight();
    
    // x is reused here as the text baseline
    x = y + _VINSETS;
    if (th < h)
    {
      // This centers the text only when it is shorter than the area. For example, h=30 and th=15
      // add (30-1-15)/2 = 7 pixels. Otherwise the text sits just below the top padding.
      x += (h - 1 - th) / 2;
    }
    // drawString takes a baseline, so the ascent is added to the top of the text.
    x += metrics.getAscent();
    
    g.setColor(Color.black);
    if (getLabel() != null)
      g.drawString(getLabel(), tx, x);
  }
  
  //----------------------------------------------------------------------
  // The following methods allow a L&F specific way getting a panel 
  // background gradient.
  //----------------------------------------------------------------------

  // Get the active title color.
  private static Color getActiveTitleColor()
  {
    return UIManager.getColor("InternalFrame.activeTitleBackground");
  }

  // Get the active title gradient light color.
  private static Color getActiveTitleGradientLightColor()
  {
    Color titleColor = getActiveTitleColor();
    return getGradientLightColor(titleColor);
  }


  // Get the fall-back active title gradient dark color, based on 
  // the active title color and the gradient light color
  private static Color getActiveTitleGradientDarkColor()
  {
    Color titleColor = getActiveTitleColor();
    Color lightColor = getActiveTitleGradientLightColor();
    return getGradientDarkColor(titleColor, lightColor);
  }


  // Return a gradient light color that looks reasonable and contrasts sufficiently
  // with the given color.  If 'bias' is non-zero, then make the new color lighter
  // by shifting up the RGB values to a limit of 255.
  private static Color getGradientLightColor(Color baseColor)
  {
    // The color is scaled uniformly so its hue is kept. The brightest channel that can take the
    // bias sets the ratio. For example, (100,150,200) with bias 40 gives a ratio of 240/200, which
    // yields (120,180,240). If no channel can take the bias, min stays the smallest channel and
    // min2 is capped at 255.
    int bias = GRADIENT_LIGHT_BIAS;

    int r = baseColor.getRed();
    int g = baseColor.getGreen();
    int b = baseColor.getBlue();

    int min = Math.min(r, Math.min(g, b));
    int min2 = Math.min(min + bias, 255);

    if (bias != 0)
    {
      if ((r + bias) < 256)
      {
        min2 = r + bias;
        min = Math.max(min, r);
      }
      if ((g + bias) < 256)
      {
        min2 = Math.max(min2, g + bias);
        min = Math.max(min, g);
      }
      if ((b + bias) < 256)
      {
        min2 = Math.max(min2, b + bias);
        min = Math.max(min, b);
      }
    }

    // Dividing by 255 turns the factor into the 0..1 range expected by the float Color
    // constructor. Each channel is then clamped to 1.
    float factor = ((float)min2 / (float)min) / 255;
    return new Color(Math.min(r * factor, 1), 
         Math.min(g * factor, 1), 
         Math.min(b * factor, 1));
  }


  // Return a gradient dark color that looks reasonable as an accompaniment to 
  // the given color and gradient light color.
  private static Color getGradientDarkColor(Color baseColor, Color lightColor)
  {
    float factor = 0.5f;
    
    int r = baseColor.getRed();
    int g = baseColor.getGreen();
    int b = baseColor.getBlue();

    // If we just shifted it down, we'd get the same RGB values, just
    // darker.

    // Instead, we shift retrogressively along the light to dark gradient.
    int rNew = r - (int)(factor * (lightColor.getRed() - r));
    int gNew = g - (int)(factor * (lightColor.getGreen() - g));
    int bNew = b - (int)(factor * (lightColor.getBlue() - b));

    return new Color(Math.max(rNew, 0), 
         Math.max(gNew, 0), 
         Math.max(bNew, 0));
  }
  
  //
  // Data members
  //

  private String  _label;
  private boolean _subheading;
}
