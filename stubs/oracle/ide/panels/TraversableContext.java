// Stand-in for the IDE host (JDeveloper): the data a settings dialog hands its panels, by key.
package oracle.ide.panels;

import java.util.HashMap;
import java.util.Map;

/**
 * The data a settings dialog hands its panels on entry and exit: objects
 * by key, e.g. the settings object stored under its data key.  The host
 * puts them in before showing a panel.
 */
public class TraversableContext
{
  /**
   * Creates a context holding no data.
   */
  public TraversableContext()
  {
  }

  /**
   * @param key the key
   * @param data the data for it
   */
  public void put(String key, Object data)
  {
    _data.put(key, data);
  }

  /**
   * @param key a key
   * @return the data put for it, or null
   */
  public Object find(String key)
  {
    return _data.get(key);
  }

  private final Map _data = new HashMap();
}
