package oracle.bali.xml.gui.swing.inspector.editors;

/**
 * IntegerEditor is a implementation of a PropertyEditor
 *  for Integer values.
 *
 */
public class IntegerEditor extends NumberEditor
{
  /**
   * Java initialisation value
   * @return init value
   */
  public String getJavaInitializationString()
  {
    // The stored number is narrowed with intValue, e.g. 42 gives "new Integer(42)".
    return "new Integer(" + getNumber().intValue() + ")";
  }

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
    // Surrounding whitespace is not trimmed. The range is -2147483648 to 2147483647, so
    // "2147483648" throws NumberFormatException.
    Number number = Integer.valueOf(text);
    
    return(number);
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
    if (integerType == null)
    {
      integerType = classForName("java.lang.Integer");
    }
    return(integerType);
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

  private static Class integerType;  

}
