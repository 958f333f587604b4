// Stand-in for the IDE host (JDeveloper): identifies a technology (XML, Java, ...).
package oracle.ide.model;

/**
 * Identifies a technology registered with the {@link TechnologyRegistry}.
 */
public class TechId
{
  TechId(String key, String name, String description)
  {
    _key = key;
    _name = name;
  }

  /**
   * @return the key of the technology
   */
  public String getKey()
  {
    return _key;
  }

  /**
   * @return the display name of the technology
   */
  public String getName()
  {
    return _name;
  }

  private final String _key;
  private final String _name;
}
