// Stand-in for the IDE host (JDeveloper): what a refactoring or usage search looks for, by search type.
package oracle.jdeveloper.refactoring.model;

/**
 * What a search looks for. Each kind of search has its criteria class and
 * search type: 1 search class, 2 search method, -2147483546 rename method,
 * -2147483537 safe delete method, -2147483538 safe delete classes,
 * -2147483535 move classes, -2147483532 change method, -2147483531 push
 * down, -2147483541 use supertype, -2147483533 extract superclass.
 */
public class SearchCriteria
{
  /**
   * @param searchType the search type
   */
  protected SearchCriteria(int searchType)
  {
    _searchType = searchType;
  }

  /**
   * @return the search type
   */
  public int getSearchType()
  {
    return _searchType;
  }

  private final int _searchType;
}
