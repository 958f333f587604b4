// Stand-in for the IDE host (JDeveloper): an element with a URL.
package oracle.ide.model;

import java.net.URL;

/**
 * An element located by a URL.
 */
public interface Locatable
{
  /**
   * @return the URL of the element
   */
  URL getURL();

  /**
   * @param url the new URL of the element
   */
  void setURL(URL url);
}
