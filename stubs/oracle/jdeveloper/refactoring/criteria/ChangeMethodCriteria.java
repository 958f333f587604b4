// Stand-in for the IDE host (JDeveloper): the criteria of a "change method" refactoring.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.SearchCriteria;

/**
 * The criteria of a "change method" refactoring (search type -2147483532).
 */
public class ChangeMethodCriteria extends SearchCriteria
{
  /**
   * Creates the criteria.
   */
  public ChangeMethodCriteria()
  {
    super(-2147483532);
  }
}
