// Stand-in for the IDE host (JDeveloper): the criteria of a "extract superclass" refactoring.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.SearchCriteria;

/**
 * The criteria of a "extract superclass" refactoring (search type -2147483533).
 */
public class ExtractSuperclassCriteria extends SearchCriteria
{
  /**
   * Creates the criteria.
   */
  public ExtractSuperclassCriteria()
  {
    super(-2147483533);
  }
}
