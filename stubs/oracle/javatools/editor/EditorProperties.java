// Replacement for the outside library oracle.javatools.editor: the global store of editor settings.
package oracle.javatools.editor;

import java.util.HashMap;
import java.util.Map;

/**
 * The global store of named editor settings (e.g. "editor-width",
 * "XMLLanguageModule.END_TAG").
 */
public class EditorProperties
{
  private EditorProperties()
  {
  }

  /**
   * @return the global editor properties
   */
  public static EditorProperties getProperties()
  {
    return _sProperties;
  }

  /**
   * @param key the setting name
   * @param defaultValue returned when the setting is not a boolean
   * @return the boolean setting
   */
  public synchronized boolean getBooleanProperty(String key, boolean defaultValue)
  {
    Object value = _properties.get(key);
    return (value instanceof Boolean) ? ((Boolean)value).booleanValue()
                                      : defaultValue;
  }

  /**
   * Stores a boolean setting.
   * @param key the setting name
   * @param value the value
   */
  public synchronized void putBooleanProperty(String key, boolean value)
  {
    _properties.put(key, Boolean.valueOf(value));
  }

  /**
   * Stores an integer setting.
   * @param key the setting name
   * @param value the value
   */
  public synchronized void putIntegerProperty(String key, int value)
  {
    _properties.put(key, Integer.valueOf(value));
  }

  private final Map _properties = new HashMap();

  private static final EditorProperties _sProperties = new EditorProperties();
}
