// Replacement for the outside library oracle.javatools.parser.java.v2.model: a Java source file.
package oracle.javatools.parser.java.v2.model;

import java.net.URL;

/**
 * A Java source file.
 */
public class SourceFile
{
  /**
   * @param url the location of the file
   */
  public SourceFile(URL url)
  {
    _url = url;
  }

  /**
   * @return the location of the file
   */
  public URL getURL()
  {
    return _url;
  }

  private final URL _url;
}
