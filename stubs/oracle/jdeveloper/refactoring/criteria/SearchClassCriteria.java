// Stand-in for the IDE host (JDeveloper): the criteria of a search for the usages of a class.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.util.Util;

/**
 * The criteria of a search for the usages of a class (search type 1).
 */
public class SearchClassCriteria extends SearchCriteria
{
  /**
   * @param fqClassName the fully qualified name of the class
   * @param searchInComments true to search comments too
   */
  public SearchClassCriteria(String fqClassName, boolean searchInComments)
  {
    super(1);
    _fqClassName = fqClassName;
    _searchInComments = searchInComments;
  }

  /**
   * @return the class name without its package
   */
  public String getClassName()
  {
    return Util.getClassName(_fqClassName);
  }

  /**
   * @return the fully qualified name of the class
   */
  public String getFqClassName()
  {
    return _fqClassName;
  }

  /**
   * @return true to search comments too
   */
  public boolean isSearchInComments()
  {
    return _searchInComments;
  }

  private final String _fqClassName;
  private final boolean _searchInComments;
}
