package oracle.bali.xml.gui.swing.inspector.editors;

/**
 * ByteEditor is a implementation of a PropertyEditor 
 *  for Byte values.
 *
 */
public class ByteEditor extends NumberEditor
{
  /**
   * convertToNumber
   * @param text The string to be converted
   * @return Returns a number based on the string.
   * @throws NumberFormatException
   */
  public Number convertToNumber(
    String text
    ) throws NumberFormatException
  {
    // Accepts only -128 to 127. "128" throws NumberFormatException instead of wrapping around.
    Number number = Byte.valueOf(text);
    
    return(number);
  }
     
  /**
   * Returns Java initialization code.
   * @return Byte initialization code
   */
  public String getJavaInitializationString()
  {
    // The cast is required because the Byte constructor takes a byte and an int literal is not
    // narrowed in a call, e.g. new Byte((byte)-5).
    return "new Byte((byte)" + getNumber().byteValue() + ")";
  }


   /**
   * Get the datatype that this editor uses.
   *
   * @return the datatype that this editor uses.
   * @see PropertyEditorFactory#getDatatype
   */
  public Class getDatatype()
  {
    // The Class is looked up once and cached.
    if (byteType == null)
    {
      byteType = classForName("java.lang.Byte");
    }
    return(byteType);
  }

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static Class byteType;
}
