// Stand-in for the IDE host (JDeveloper): one refactoring or usage search, its criteria and scratch properties.
package oracle.jdeveloper.refactoring.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One search: its criteria, and properties the handlers keep during it
 * (e.g. cached changes).
 */
public class SearchOperation
{
  /**
   * @param criteria what the search looks for
   */
  public SearchOperation(SearchCriteria criteria)
  {
    _criteria = criteria;
  }

  /**
   * @return what the search looks for
   */
  public SearchCriteria getCriteria()
  {
    return _criteria;
  }

  /**
   * @param name the property name
   * @return the property value, or null
   */
  public Object getProperty(String name)
  {
    return _properties.get(name);
  }

  /**
   * Sets a property.
   * @param name the property name
   * @param value the value
   */
  public void setProperty(String name, Object value)
  {
    _properties.put(name, value);
  }

  private final SearchCriteria _criteria;
  private final Map _properties = new HashMap();
}
