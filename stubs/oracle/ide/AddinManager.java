// Stand-in for the IDE host (JDeveloper): creates, initializes and keeps the addins.
package oracle.ide;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the initialized addins by class.
 */
public class AddinManager
{
  private AddinManager()
  {
  }

  /**
   * @return the addin manager
   */
  public static AddinManager getAddinManager()
  {
    return _sINSTANCE;
  }

  /**
   * Creates an addin with its public no-argument constructor, initializes
   * it and keeps it, as the IDE does for each addin of its manifest.
   * Nothing is done for an addin already initialized.
   * @param addinClass the class of the addin
   * @return the addin
   */
  public Addin initializeAddin(Class addinClass)
    throws InstantiationException, IllegalAccessException
  {
    Addin addin = (Addin)_addins.get(addinClass);
    if (addin == null)
    {
      addin = (Addin)addinClass.newInstance();
      addin.initialize();
      _addins.put(addinClass, addin);
    }
    return addin;
  }

  /**
   * @param addinClass the class of an addin
   * @return the initialized addin of that class, or null if there is none
   */
  public Object getAddin(Class addinClass)
  {
    return _addins.get(addinClass);
  }

  private final Map _addins = new LinkedHashMap();

  private static final AddinManager _sINSTANCE = new AddinManager();
}
