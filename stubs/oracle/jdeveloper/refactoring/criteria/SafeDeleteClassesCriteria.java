// Stand-in for the IDE host (JDeveloper): the criteria of a safe delete of classes.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.SearchCriteria;

/**
 * The criteria of a safe delete of classes (search type -2147483538).
 */
public class SafeDeleteClassesCriteria extends SearchCriteria
{
  /**
   * @param fqClassNames the fully qualified names of the classes
   */
  public SafeDeleteClassesCriteria(String[] fqClassNames)
  {
    super(-2147483538);
    _fqClassNames = fqClassNames;
  }

  /**
   * @return the fully qualified names of the classes
   */
  public String[] getFqClassNames()
  {
    return _fqClassNames;
  }

  private final String[] _fqClassNames;
}
