// Replacement for the outside library oracle.javatools.data: base of typed views over one HashStructure.
package oracle.javatools.data;

/**
 * Base class of typed views (e.g. options objects) over a
 * {@link HashStructure}.
 */
public abstract class HashStructureAdapter
{
  /**
   * @param hash the structure this adapter reads and writes
   */
  protected HashStructureAdapter(HashStructure hash)
  {
    _hash = hash;
  }

  /**
   * Finds the structure stored under a key in the storage's properties,
   * creating and storing an empty one when there is none.
   * @param storage the property storage
   * @param key the key of the structure
   * @return the structure
   */
  protected static HashStructure findOrCreate(PropertyStorage storage, String key)
  {
    HashStructure properties = storage.getProperties();
    synchronized (properties)
    {
      HashStructure hash = properties.getHashStructure(key);
      if (hash == null)
      {
        hash = new HashStructure();
        properties.putHashStructure(key, hash);
      }
      return hash;
    }
  }

  /**
   * The structure this adapter reads and writes.
   */
  protected final HashStructure _hash;
}
