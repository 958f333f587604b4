// Replacement for the outside library oracle.bali.ewt: a label showing text on several lines.
package oracle.bali.ewt.text;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;

/**
 * A label whose text spans several lines. Without a text wrapper the
 * lines break at newlines only; with one (see
 * {@link WordWrapper#getTextWrapper}) the text is also wrapped to the
 * label's width.
 */
public class MultiLineLabel extends JComponent
{
  /**
   * Creates an empty label.
   */
  public MultiLineLabel()
  {
    this(null, null);
  }

  /**
   * Creates a label breaking its text at newlines only.
   */
  public MultiLineLabel(String text)
  {
    this(null, text);
  }

  /**
   * Creates a label wrapping its text with the given wrapper.
   */
  public MultiLineLabel(WordWrapper wrapper, String text)
  {
    _wrapper = wrapper;
    _text = text;
    updateUI();
  }

  /**
   * Sets the text.
   */
  public void setText(String text)
  {
    _text = text;
    revalidate();
    repaint();
  }

  /**
   * Sets the text wrapper; null breaks at newlines only.
   */
  public void setTextWrapper(WordWrapper wrapper)
  {
    _wrapper = wrapper;
    revalidate();
    repaint();
  }

  /**
   * Sets the width/height ratio the preferred size of wrapped text aims
   * at; 0 to use the preferred columns instead.
   */
  public void setPreferredAspectRatio(float ratio)
  {
    _aspectRatio = ratio;
    revalidate();
  }

  /**
   * Sets the preferred width of wrapped text, in columns; used when the
   * preferred aspect ratio is 0.
   */
  public void setPreferredColumns(int columns)
  {
    _columns = columns;
    revalidate();
  }

  public void updateUI()
  {
    LookAndFeel.installColorsAndFont(this, "Label.background",
                                     "Label.foreground", "Label.font");
  }

  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
      return super.getPreferredSize();

    FontMetrics fm = getFontMetrics(getFont());
    Insets in = getInsets();
    int width = _getPreferredTextWidth(fm);
    int lineCount = _getLines(fm, (getWidth() > 0) ?
                                  getWidth() - in.left - in.right : width).size();
    return new Dimension(width + in.left + in.right,
                         lineCount * fm.getHeight() + in.top + in.bottom);
  }

  /**
   * Returns the preferred size, as a label does not shrink below its text.
   */
  public Dimension getMinimumSize()
  {
    return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
  }

  public void setBounds(int x, int y, int width, int height)
  {
    boolean rewrap = (_wrapper != null) && (width != getWidth());
    super.setBounds(x, y, width, height);

    // the preferred height depends on the width
    if (rewrap)
      revalidate();
  }

  protected void paintComponent(Graphics g)
  {
    if (isOpaque())
    {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }

    FontMetrics fm = getFontMetrics(getFont());
    Insets in = getInsets();
    List lines = _getLines(fm, getWidth() - in.left - in.right);
    g.setFont(getFont());
    g.setColor(getForeground());
    int y = in.top + fm.getAscent();
    for (int i = 0; i < lines.size(); i++, y += fm.getHeight())
      g.drawString((String) lines.get(i), in.left, y);
  }

  private List _getLines(FontMetrics fm, int width)
  {
    if ((_text == null) || (_text.length() == 0))
      return Arrays.asList(new String[0]);

    if (_wrapper == null)
      return Arrays.asList(_text.split("\n", -1));

    return _wrapper.wrap(_text, fm, width);
  }

  private int _getPreferredTextWidth(FontMetrics fm)
  {
    int longest = 0;
    List lines = _getLines(fm, Integer.MAX_VALUE);
    for (int i = 0; i < lines.size(); i++)
      longest = Math.max(longest, fm.stringWidth((String) lines.get(i)));

    if (_wrapper == null)
      return longest;

    if (_aspectRatio > 0)
    {
      // wrapped to width w, the text is about (whole width / w) lines high
      int whole = fm.stringWidth(_text);
      int width = (int) Math.sqrt(_aspectRatio * whole * fm.getHeight());
      return Math.min(longest, width);
    }

    if (_columns > 0)
      return Math.min(longest, _columns * fm.charWidth('n'));

    return longest;
  }

  private String _text;
  private WordWrapper _wrapper;
  private float _aspectRatio = _DEFAULT_ASPECT_RATIO;
  private int _columns;

  private static final float _DEFAULT_ASPECT_RATIO = 8.0f;
}
