// Replacement for the outside library oracle.bali.share: a hash map read without locking.
package oracle.bali.share.collection;

import java.util.HashMap;

/**
 * A hash map for caches mostly read: reads take no lock, writes are
 * synchronized and replace the map with an updated copy.
 */
public class OptimisticHashMap
{
  /**
   * Creates an empty map.
   */
  public OptimisticHashMap()
  {
    this(16);
  }

  /**
   * Creates an empty map sized for <code>capacity</code> entries.
   */
  public OptimisticHashMap(int capacity)
  {
    _map = new HashMap(capacity);
  }

  /**
   * Returns the value for a key, or null.
   */
  public Object get(Object key)
  {
    return _map.get(key);
  }

  /**
   * Maps a key to a value.
   */
  public synchronized void put(Object key, Object value)
  {
    HashMap map = new HashMap(_map);
    map.put(key, value);
    _map = map;
  }

  /**
   * Removes all entries.
   */
  public synchronized void clear()
  {
    _map = new HashMap();
  }

  private volatile HashMap _map;
}
