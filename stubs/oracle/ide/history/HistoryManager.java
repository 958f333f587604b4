// Stand-in for the IDE host (JDeveloper): the registry of local-history keepers by node class.
package oracle.ide.history;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps which historian class keeps the local history of which node class.
 */
public class HistoryManager
{
  private HistoryManager()
  {
  }

  /**
   * @return the history manager
   */
  public static HistoryManager getHistoryManager()
  {
    return _sINSTANCE;
  }

  /**
   * @param historianClass the historian class
   * @param nodeClass the node class whose history it keeps
   */
  public synchronized void registerHistorian(Class historianClass,
                                             Class nodeClass)
  {
    _historians.put(nodeClass, historianClass);
  }

  private final Map _historians = new LinkedHashMap();

  private static final HistoryManager _sINSTANCE = new HistoryManager();
}
