// Replacement for the outside library oracle.javatools.data: a map of typed property values and nested structures.
package oracle.javatools.data;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of named, typed values; a value may itself be a HashStructure.
 */
public class HashStructure
{
  /**
   * Creates an empty structure.
   */
  public HashStructure()
  {
  }

  /**
   * @param key the property name
   * @param defaultValue returned when the property is not a boolean
   * @return the boolean value of the property
   */
  public synchronized boolean getBoolean(String key, boolean defaultValue)
  {
    Object value = _map.get(key);
    return (value instanceof Boolean) ? ((Boolean)value).booleanValue()
                                      : defaultValue;
  }

  /**
   * Stores a boolean property.
   * @param key the property name
   * @param value the value
   */
  public synchronized void putBoolean(String key, boolean value)
  {
    _map.put(key, Boolean.valueOf(value));
  }

  /**
   * @param key the property name
   * @return the nested structure stored under the key, or null
   */
  public synchronized HashStructure getHashStructure(String key)
  {
    Object value = _map.get(key);
    return (value instanceof HashStructure) ? (HashStructure)value : null;
  }

  /**
   * Stores a nested structure.
   * @param key the property name
   * @param hash the structure
   */
  public synchronized void putHashStructure(String key, HashStructure hash)
  {
    _map.put(key, hash);
  }

  private final Map _map = new HashMap();
}
