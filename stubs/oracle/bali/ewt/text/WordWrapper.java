// Replacement for the outside library oracle.bali.ewt: breaks text into lines at word boundaries.
package oracle.bali.ewt.text;

import java.awt.FontMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * A text wrapper that breaks text at spaces so that each line fits a
 * width; newlines always break.
 */
public class WordWrapper
{
  /**
   * Returns the shared word wrapper.
   */
  public static WordWrapper getTextWrapper()
  {
    return _sInstance;
  }

  protected WordWrapper()
  {
  }

  /**
   * Returns the lines of <code>text</code> wrapped to <code>width</code>
   * pixels; a word wider than that gets a line of its own.
   */
  List wrap(String text, FontMetrics fm, int width)
  {
    List lines = new ArrayList();
    String[] paragraphs = text.split("\n", -1);
    for (int i = 0; i < paragraphs.length; i++)
    {
      String[] words = paragraphs[i].split(" ");
      String line = "";
      for (int j = 0; j < words.length; j++)
      {
        String longer = (j == 0) ? words[j] : line + " " + words[j];
        if ((j > 0) && (fm.stringWidth(longer) > width))
        {
          lines.add(line);
          line = words[j];
        }
        else
        {
          line = longer;
        }
      }
      lines.add(line);
    }

    return lines;
  }

  private static final WordWrapper _sInstance = new WordWrapper();
}
