package oracle.bali.xml.gui.swing.inspector.editors;

/**
 * DoubleEditor is a implementation of a PropertyEditor 
 *  for Double values.
 *
 */
public class DoubleEditor extends NumberEditor
{
  /**
   * Returns Java initialization code.
   * @return Double initialization code
   */
  public String getJavaInitializationString()
  {
    // Double.toString gives text such as 2.5 or 1.0E10, and both forms compile as double literals.
    return "new Double(" + getNumber().doubleValue() + ")";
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
    // Double.valueOf trims surrounding whitespace. It also accepts forms such as "1e3", "NaN",
    // "Infinity" and a trailing d or f suffix.
    Number number = Double.valueOf(text);
    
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
    if (doubleType == null)
    {
      doubleType = classForName("java.lang.Double");
    }
    return(doubleType);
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

    private static Class doubleType;
    
}
