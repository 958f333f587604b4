// Stand-in for the IDE host (JDeveloper): the component palette's controller: the last page shown per page type.
package oracle.ideimpl.palette;

import java.util.HashMap;
import java.util.Map;

/**
 * The component palette's controller. It remembers, per page type, the
 * page last shown, to show it again for that type.
 */
public class PaletteController
{
  /**
   * @return the controller
   */
  public static PaletteController getInstance()
  {
    return _sINSTANCE;
  }

  /**
   * Remembers the page last shown for a page type.
   * @param pageType the page type
   * @param pageName the page's name
   */
  public synchronized void addToHistoryHash(String pageType, String pageName)
  {
    _history.put(pageType, pageName);
  }

  private PaletteController()
  {
  }

  private final Map _history = new HashMap();

  private static final PaletteController _sINSTANCE = new PaletteController();
}
