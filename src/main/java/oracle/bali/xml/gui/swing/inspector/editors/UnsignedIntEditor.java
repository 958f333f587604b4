package oracle.bali.xml.gui.swing.inspector.editors;

/**
 * UnsignedIntEditor is an implementation of a PropertyEditor for
 * xs:unsignedInt values (0 to 4294967295), held as Longs.
 */
public class UnsignedIntEditor extends NumberEditor
{
  /**
   * Java initialisation value
   * @return init value
   */
  public String getJavaInitializationString()
  {
    return "new Long(" + getNumber().longValue() + "L)";
  }

  /**
   * Converts the text to a Long in the unsignedInt range.
   * @throws NumberFormatException if the text is not an unsigned int
   */
  public Number convertToNumber(String text) throws NumberFormatException
  {
    Long number = Long.valueOf(text);
    if (number.longValue() < 0 || number.longValue() > _MAX)
      throw new NumberFormatException(
        text + " is not between 0 and " + _MAX);
    return number;
  }

  /**
   * Returns Long.class.
   */
  public Class getDatatype()
  {
    return Long.class;
  }

  private static final long _MAX = 4294967295L;
}
