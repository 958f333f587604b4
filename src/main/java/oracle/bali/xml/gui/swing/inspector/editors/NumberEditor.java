package oracle.bali.xml.gui.swing.inspector.editors;

import java.beans.PropertyEditorSupport;

/**
 * Base of the property editors of numbers.  The text of the value is parsed
 * by the subclass's <code>convertToNumber</code>; an empty text clears the
 * value.
 */
public abstract class NumberEditor extends PropertyEditorSupport
{
  /**
   * Returns the value as a Number, converting a text value; null if there
   * is no value.
   */
  public Number getNumber()
  {
    Object value = getValue();
    if (value == null || value instanceof Number)
      return (Number) value;
    return convertToNumber(value.toString().trim());
  }

  public String getAsText()
  {
    Object value = getValue();
    return (value == null) ? "" : value.toString();
  }

  /**
   * Sets the number written in the text.
   * @throws IllegalArgumentException (a NumberFormatException) if the text
   *  is not a number of this editor's type
   */
  public void setAsText(String text) throws IllegalArgumentException
  {
    String trimmed = (text == null) ? "" : text.trim();
    setValue(trimmed.length() == 0 ? null : convertToNumber(trimmed));
  }

  /**
   * Converts a text to a number of this editor's type.
   * @throws NumberFormatException if the text is not such a number
   */
  public abstract Number convertToNumber(String text)
    throws NumberFormatException;

  /**
   * Returns the class of the numbers of this editor.
   */
  public abstract Class getDatatype();
}
