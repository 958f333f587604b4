package oracle.bali.xml.grammar;

/**
 * Identifies a Grammar by the location it was read from and its target
 * namespace.
 */
public class GrammarIdentifier
{
  /**
   * @param location the location (URL) of the grammar
   * @param namespace the target namespace, null for none
   */
  public GrammarIdentifier(String location, String namespace)
  {
    _location = location;
    _namespace = "".equals(namespace) ? null : namespace;
  }

  /**
   * @return the location (URL) the grammar was read from
   */
  public String getLocation()
  {
    return _location;
  }

  /**
   * @return the target namespace, null for none
   */
  public String getNamespace()
  {
    return _namespace;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof GrammarIdentifier))
      return false;
    GrammarIdentifier id = (GrammarIdentifier)o;
    return String.valueOf(_location).equals(String.valueOf(id._location)) &&
           String.valueOf(_namespace).equals(String.valueOf(id._namespace));
  }

  public int hashCode()
  {
    return String.valueOf(_location).hashCode() ^
           String.valueOf(_namespace).hashCode();
  }

  public String toString()
  {
    return _location;
  }

  private final String _location;
  private final String _namespace;
}
