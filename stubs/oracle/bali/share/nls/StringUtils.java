// Replacement for the outside library oracle.bali.share: reads '&' mnemonic markers in UI strings.
package oracle.bali.share.nls;

import java.awt.event.KeyEvent;

/**
 * Handles mnemonics in UI strings: '&amp;' marks the next character as
 * the mnemonic ("&amp;Value:", "UTF-&amp;8", "名前(&amp;A):"); "&amp;&amp;" stands
 * for a literal '&amp;'.
 */
public class StringUtils
{
  /**
   * Returns the string without its mnemonic marker.
   */
  public static String stripMnemonic(String s)
  {
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if ((c == '&') && (i + 1 < s.length()))
        c = s.charAt(++i);
      buf.append(c);
    }

    return buf.toString();
  }

  /**
   * Returns the index of the mnemonic character in the stripped string,
   * or -1 if there is none.
   */
  public static int getMnemonicIndex(String s)
  {
    int stripped = 0;
    for (int i = 0; i < s.length(); i++, stripped++)
    {
      if ((s.charAt(i) == '&') && (i + 1 < s.length()))
      {
        if (s.charAt(++i) != '&')
          return stripped;
      }
    }

    return -1;
  }

  /**
   * Returns the key code (<code>KeyEvent.VK_*</code>) of the mnemonic
   * character, or -1 if there is none.
   */
  public static int getMnemonicKeyCode(String s)
  {
    int index = getMnemonicIndex(s);
    if (index < 0)
      return -1;

    int code = KeyEvent.getExtendedKeyCodeForChar(stripMnemonic(s).charAt(index));
    return (code == KeyEvent.VK_UNDEFINED) ? -1 : code;
  }

  private StringUtils()
  {
  }
}
