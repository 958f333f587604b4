package oracle.bali.xml.gui.swing.inspector.editors;

import java.beans.PropertyEditorSupport;

/**
 * QNameEditor is an implementation of a PropertyEditor for xs:QName
 * values: an optional prefix and a local name, both XML names without
 * colons.
 */
public class QNameEditor extends PropertyEditorSupport
{
  public String getAsText()
  {
    Object value = getValue();
    return (value == null) ? "" : value.toString();
  }

  /**
   * Sets the qualified name written in the text.
   * @throws IllegalArgumentException if the text is not a qualified name
   */
  public void setAsText(String text) throws IllegalArgumentException
  {
    String qName = (text == null) ? "" : text.trim();
    if (qName.length() == 0)
    {
      setValue(null);
      return;
    }
    int colon = qName.indexOf(':');
    if (!_isNCName(qName.substring(colon + 1)) ||
        (colon >= 0 && !_isNCName(qName.substring(0, colon))))
      throw new IllegalArgumentException(qName + " is not a qualified name");
    setValue(qName);
  }

  public String getJavaInitializationString()
  {
    return "\"" + getAsText() + "\"";
  }

  private static boolean _isNCName(String s)
  {
    if (s.length() == 0 || !(Character.isLetter(s.charAt(0)) || s.charAt(0) == '_'))
      return false;
    for (int i = 1; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_'))
        return false;
    }
    return true;
  }
}
