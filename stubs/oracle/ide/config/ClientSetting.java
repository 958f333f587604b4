// Stand-in for the IDE host (JDeveloper): the settings data of one extension, and the registry of settings pages.
package oracle.ide.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.Ide;
import oracle.ide.panels.Navigable;
import oracle.javatools.util.Copyable;

/**
 * The settings of one extension: data objects by key, part of the IDE's
 * settings ({@link Ide#getSettings}).  Also keeps the pages registered for
 * the Preferences dialog.
 */
public class ClientSetting
{
  ClientSetting(String id)
  {
    _id = id;
  }

  /**
   * @param id the extension id
   * @return the settings of that extension, created empty the first time
   */
  public static ClientSetting findOrCreate(String id)
  {
    return Ide.getSettings().findOrCreate(id);
  }

  /**
   * Registers a page of the Preferences dialog.
   * @param navigable the page
   */
  public static synchronized void registerUI(Navigable navigable)
  {
    _sPages.add(navigable);
  }

  /**
   * @return the pages registered for the Preferences dialog
   */
  public static synchronized List getRegisteredUIs()
  {
    return new ArrayList(_sPages);
  }

  /**
   * @return the extension id
   */
  public String getId()
  {
    return _id;
  }

  /**
   * @param key a data key
   * @return the data stored under the key, or null
   */
  public synchronized Object getData(String key)
  {
    return _data.get(key);
  }

  /**
   * Stores data under a key.
   * @param key the key
   * @param data the data
   */
  public synchronized void putData(String key, Copyable data)
  {
    _data.put(key, data);
  }

  /**
   * @return the data by key
   */
  public synchronized Map getAllData()
  {
    return new HashMap(_data);
  }

  private final String _id;
  private final Map _data = new HashMap();

  private static final List _sPages = new ArrayList();
}
