package oracle.bali.xml.gui.swing.inspector.editors;

/**
 * FloatEditor is a implementation of a PropertyEditor
 *  for Float values.
 *
 */
public class FloatEditor extends NumberEditor
{
  /**
   * Generate init seq for Float.
   * @return init seq for java gen
   */
  public String getJavaInitializationString()
  {
    // Float.toString gives e.g. 1.5 with no f suffix. The literal is a double and goes to the
    // Float(double) constructor.
    return "new Float(" + getNumber().floatValue() + ")";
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
    // Out-of-range text such as "1e50" yields Infinity rather than an exception.
    Number number = Float.valueOf(text);
    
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
    if (floatType == null)
    {
      floatType = classForName("java.lang.Float");
    }
    return(floatType);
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

    private static Class floatType;

}
