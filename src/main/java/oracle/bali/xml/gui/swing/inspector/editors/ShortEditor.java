package oracle.bali.xml.gui.swing.inspector.editors;

/**
 * ShortEditor is an implementation of a PropertyEditor for Short values
 * (xs:short).
 */
public class ShortEditor extends NumberEditor
{
  /**
   * Java initialisation value
   * @return init value
   */
  public String getJavaInitializationString()
  {
    return "new Short((short)" + getNumber().shortValue() + ")";
  }

  /**
   * Converts the text to a Short.
   * @throws NumberFormatException if the text is not a short
   */
  public Number convertToNumber(String text) throws NumberFormatException
  {
    return Short.valueOf(text);
  }

  /**
   * Returns Short.class.
   */
  public Class getDatatype()
  {
    return Short.class;
  }
}
