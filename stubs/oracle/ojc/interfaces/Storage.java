// Stand-in for the IDE host (JDeveloper): a file handed to the compiler's translators, a path and its properties.
package oracle.ojc.interfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * A source file the compiler hands to its translators: the file's path
 * and named properties (e.g. "nodeClassObject", the class of the file's
 * IDE node).
 */
public class Storage
{
  /**
   * Creates the storage of a file.
   * @param path the file's path in the file system
   */
  public Storage(String path)
  {
    _path = path;
  }

  /**
   * @return the file's path in the file system
   */
  public String getPath()
  {
    return _path;
  }

  /**
   * @param name the property name
   * @return the property value, or null when not set
   */
  public Object getProperty(String name)
  {
    return _properties.get(name);
  }

  /**
   * Sets a property.
   * @param name the property name
   * @param value the value, null to remove it
   */
  public void setProperty(String name, Object value)
  {
    if (value == null)
      _properties.remove(name);
    else
      _properties.put(name, value);
  }

  public String toString()
  {
    return _path;
  }

  private final String _path;
  private final Map _properties = new HashMap();
}
