// Replacement for the outside library oracle.bali.ewt: a tool tip showing its text on several lines.
package oracle.bali.ewt.text;

import java.util.List;

import javax.swing.JToolTip;

/**
 * A tool tip that keeps the newlines of its text and wraps long lines.
 */
public class MultiLineToolTip extends JToolTip
{
  /**
   * Sets the text, shown broken at newlines and wrapped to a maximum width.
   */
  public void setTipText(String text)
  {
    if ((text != null) && !text.startsWith("<html>"))
    {
      List lines = WordWrapper.getTextWrapper().wrap(
        text, getFontMetrics(getFont()), _MAX_WIDTH);
      StringBuffer html = new StringBuffer("<html>");
      for (int i = 0; i < lines.size(); i++)
      {
        if (i > 0)
          html.append("<br>");
        html.append(((String) lines.get(i)).replace("&", "&amp;").
                    replace("<", "&lt;").replace(">", "&gt;"));
      }
      text = html.toString();
    }

    super.setTipText(text);
  }

  private static final int _MAX_WIDTH = 400;
}
