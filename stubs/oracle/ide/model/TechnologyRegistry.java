// Stand-in for the IDE host (JDeveloper): the registry of technologies by key.
package oracle.ide.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The technologies known to the IDE, by key.
 */
public class TechnologyRegistry
{
  private TechnologyRegistry()
  {
  }

  /**
   * @return the registry
   */
  public static TechnologyRegistry getInstance()
  {
    return _sINSTANCE;
  }

  /**
   * Registers a technology; a key registered again keeps its first id.
   * @param key the key
   * @param name the display name
   * @param description the description
   */
  public synchronized void registerTechnology(String key, String name,
                                              String description)
  {
    if (!_techs.containsKey(key))
    {
      _techs.put(key, new TechId(key, name, description));
    }
  }

  /**
   * @param key a technology key
   * @return the id of the technology, or null if it is not registered
   */
  public synchronized TechId getTechId(String key)
  {
    return (TechId)_techs.get(key);
  }

  private final Map _techs = new LinkedHashMap();

  private static final TechnologyRegistry _sINSTANCE = new TechnologyRegistry();
}
