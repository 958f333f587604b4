// Stand-in for the IDE host (JDeveloper): the criteria of a "push down" refactoring.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.SearchCriteria;

/**
 * The criteria of a "push down" refactoring (search type -2147483531).
 */
public class PushDownCriteria extends SearchCriteria
{
  /**
   * Creates the criteria.
   */
  public PushDownCriteria()
  {
    super(-2147483531);
  }
}
