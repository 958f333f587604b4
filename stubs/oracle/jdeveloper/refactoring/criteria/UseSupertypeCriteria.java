// Stand-in for the IDE host (JDeveloper): the criteria of a "use supertype" refactoring.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.SearchCriteria;

/**
 * The criteria of a "use supertype" refactoring (search type -2147483541).
 */
public class UseSupertypeCriteria extends SearchCriteria
{
  /**
   * Creates the criteria.
   */
  public UseSupertypeCriteria()
  {
    super(-2147483541);
  }
}
