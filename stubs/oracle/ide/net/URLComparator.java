// Stand-in for the IDE host (JDeveloper): orders and compares URLs by their spec.
package oracle.ide.net;

import java.net.URL;
import java.util.Comparator;

/**
 * Compares URLs by their specs; 0 means they name the same resource.
 */
public class URLComparator implements Comparator
{
  /**
   * @param url1 a URL
   * @param url2 another URL
   * @return the comparison of their specs
   */
  public int compare(Object url1, Object url2)
  {
    return ((URL)url1).toExternalForm().compareTo(
      ((URL)url2).toExternalForm());
  }
}
