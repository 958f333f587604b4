package oracle.bali.xml.gui.swing.inspector.editors;

import java.math.BigInteger;

/**
 * BigIntegerEditor is a implementation of a PropertyEditor
 *  for BigInteger values.
 *
 */
public class BigIntegerEditor extends NumberEditor
{
  /**
  * Creates a default, initialized BigIntegerEditor.
  */
  public BigIntegerEditor()
  {
    super();
  }
  
  /**
   * Returns value represented in Java source code that generates the
   * ConstantValue with the PropertyEditor.
   * @return BigInteger initialization code
   */
  public String getJavaInitializationString()
  {
    // BigInteger.toString gives plain decimal digits, e.g. 12345678901234567890. That is beyond
    // the long range, so the value is emitted as a string argument.
    return "new BigInteger(\"" + getNumber().toString() + "\")";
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
    // Parses in radix 10 only. Text with a fraction, such as "1.0", throws NumberFormatException.
    Number number = new BigInteger(text);
    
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
    // The Class is looked up once and cached. Concurrent first calls store the same Class.
    if (bigIntegerType == null)
    {
      bigIntegerType = classForName("java.math.BigInteger");
    }
    return(bigIntegerType);
  }
  
  /**
   * Turns the checked ClassNotFoundException into an Error so callers need no handler.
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
  
  private static Class bigIntegerType;
  
}
