// Stand-in for the IDE host (JDeveloper): checks and names character encodings (on java.nio.charset).
package oracle.ide.util;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

/**
 * Character encodings the JDK supports.
 */
public class Encodings
{
  private Encodings()
  {
  }

  /**
   * @param encoding an encoding name (Java or IANA)
   * @return true if the JDK can read and write it
   */
  public static boolean isSupported(String encoding)
  {
    try
    {
      return Charset.isSupported(encoding);
    }
    catch (IllegalCharsetNameException e)
    {
      return false;
    }
  }

  /**
   * @param encoding a Java encoding name, e.g. "UTF8"
   * @return its IANA name, e.g. "UTF-8", or null if it is not supported
   */
  public static String convertJdk2IanaEncoding(String encoding)
  {
    return isSupported(encoding) ? Charset.forName(encoding).name() : null;
  }
}
