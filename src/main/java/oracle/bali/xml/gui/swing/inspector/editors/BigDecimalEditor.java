package oracle.bali.xml.gui.swing.inspector.editors;

import java.math.BigDecimal;

/**
 * BigDecimalEditor is a implementation of a PropertyEditor
 *  for BigDecimal values.
 *
 */
public class BigDecimalEditor extends NumberEditor
{
 /**
  * Creates a default, initialized BigDecimalEditor.
  */
  public BigDecimalEditor()
  {
    super();
  }

  /**
   * @return BigDecimal initialization code
   */
  public String getJavaInitializationString()
  {
    // BigDecimal.toString may use exponent form, e.g. 1E+3. The BigDecimal(String) constructor
    // accepts that form, so the generated code gives back the same value.
    return "new BigDecimal(\"" + getNumber().toString() + "\")";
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
    // The text is not trimmed, so " 1" fails. Non-numeric text such as "1.5x" throws
    // NumberFormatException.
    Number number = new BigDecimal(text);
    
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
    // The Class is looked up once and cached. Concurrent first calls may each look it up, but both
    // store the same Class.
    if (bigDecimalType == null)
    {
      bigDecimalType = classForName("java.math.BigDecimal");
    }
    return(bigDecimalType);
  }
  

    /**
     * Turns the checked ClassNotFoundException into an Error so getDatatype needs no throws
     * clause.
     */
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

    private static Class bigDecimalType;

}
