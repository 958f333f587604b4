// Replacement for the outside library oracle.javatools.parser.java.v2.model: a class declared in a Java source file.
package oracle.javatools.parser.java.v2.model;

import java.net.URL;

/**
 * A class declared in a Java source file.
 */
public class SourceClass
{
  /**
   * @param url the location of the source file declaring the class
   */
  public SourceClass(URL url)
  {
    _url = url;
  }

  /**
   * @return the location of the source file declaring the class
   */
  public URL getURL()
  {
    return _url;
  }

  private final URL _url;
}
