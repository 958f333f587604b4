package oracle.bali.xml.preference.jdev;

import java.util.HashMap;

import oracle.bali.xml.preference.XmlPreferenceManager;
import oracle.ide.config.ClientSetting;
import oracle.javatools.util.Copyable;

/**
 * The preference managers of the IDE: one per name, shared by every
 * document and kept in the IDE's settings.
 */
public class JDevXmlPreferenceManager extends XmlPreferenceManager
  implements Copyable
{
  /**
   * @param name the name of a preference manager
   * @return the manager of that name kept in the IDE's settings, created
   *         the first time
   */
  public static synchronized XmlPreferenceManager getPreferenceManagerByName(String name)
  {
    ClientSetting setting = ClientSetting.findOrCreate(_SETTINGS_ID);
    String key = _KEY_PREFIX + name;
    XmlPreferenceManager manager = (XmlPreferenceManager)setting.getData(key);
    if (manager == null)
    {
      JDevXmlPreferenceManager created = new JDevXmlPreferenceManager(name);
      setting.putData(key, created);
      manager = created;
    }
    return manager;
  }

  /**
   * Copies the name and the preference values.
   * @param copy a JDevXmlPreferenceManager, or null to create one
   * @return the copy
   */
  public Object copyTo(Object copy)
  {
    JDevXmlPreferenceManager target = (copy == null)
      ? new JDevXmlPreferenceManager(getPreferenceManagerName())
      : (JDevXmlPreferenceManager)copy;
    target.setPreferenceManagerName(getPreferenceManagerName());
    target.setPreferences((HashMap)getPreferences().clone());
    return target;
  }

  private JDevXmlPreferenceManager(String name)
  {
    super(name);
  }

  private static final String _SETTINGS_ID = "oracle.jdeveloper";
  private static final String _KEY_PREFIX =
    JDevXmlPreferenceManager.class.getName() + "/";
}
