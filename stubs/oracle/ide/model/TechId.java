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
    _description = description;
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

  /**
   * @return the description of the technology
   */
  public String getDescription()
  {
    return _description;
  }

  private final String _key;
  private final String _name;
  private final String _description;
}
