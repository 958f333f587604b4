// Stand-in for the IDE host (JDeveloper): the technologies a project uses.
package oracle.ide.model;

import java.util.Arrays;
import java.util.List;

/**
 * A set of technology keys: the technologies a project uses.
 */
public class TechnologyScope
{
  /**
   * @param keys the technology keys
   */
  public TechnologyScope(String[] keys)
  {
    _keys = (String[])keys.clone();
  }

  /**
   * @return true if the scope has no technology
   */
  public boolean isEmpty()
  {
    return _keys.length == 0;
  }

  /**
   * @return the technology keys
   */
  public String[] getTechnologyKeys()
  {
    return (String[])_keys.clone();
  }

  /**
   * @param id a technology id
   * @return true if the technology is in the scope
   */
  public boolean contains(TechId id)
  {
    return Arrays.asList(_keys).contains(id.getKey());
  }

  private final String[] _keys;
}
