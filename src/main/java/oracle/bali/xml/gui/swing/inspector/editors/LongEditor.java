package oracle.bali.xml.gui.swing.inspector.editors;

/**
 * LongEditor
 * <p>
 * A LongEditor is a PropertyEditor which edits Long objects.
 *
 * @see NumberEditor
 */
public class LongEditor
  extends NumberEditor
{


  public String
  getJavaInitializationString()
  {
    // Java source for the current value: 42 gives "new Long(42)".
    return("new Long("+getNumber().longValue()+")");
  } // getJavaInitializationString();


  /**
   *  Overridden convertToNumber method.
   *
   *  @param value - The value to convert to a Long
   *
   *  @return - A Number object for the given Long
   *
   *  @exception  NumberFormatException - can be thrown from Long.valueOf(String)
   */
  public Number
  convertToNumber(String value)
    throws NumberFormatException
  {
    // Throws NumberFormatException for text that is not a decimal long, e.g. "12a".
    return(Long.valueOf(value));
  }


  public Class getDatatype()
  {
    // Loaded once, then cached.
    if (longClass == null)
    {
      longClass = loadClass("java.lang.Long");
    }
    return longClass;
  }

  private static Class longClass;

  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exc)
    {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }

}
