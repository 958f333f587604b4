// Stand-in for the IDE host (JDeveloper): the criteria of a search for the usages of a method.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.SearchCriteria;

/**
 * The criteria of a search for the usages of a method (search type 2).
 */
public class SearchMethodCriteria extends SearchCriteria
{
  /**
   * @param fqClassName the fully qualified name of the method's class
   * @param methodName the method's name
   * @param parameterTypes the method's parameter types
   */
  public SearchMethodCriteria(String fqClassName, String methodName,
                              String[] parameterTypes)
  {
    super(2);
    _fqClassName = fqClassName;
    _methodName = methodName;
    _parameterTypes = parameterTypes;
  }

  /**
   * @return the fully qualified name of the method's class
   */
  public String getFqClassName()
  {
    return _fqClassName;
  }

  /**
   * @return the method's name
   */
  public String getMethodName()
  {
    return _methodName;
  }

  /**
   * @return the method's parameter types
   */
  public String[] getParameterTypes()
  {
    return _parameterTypes;
  }

  private final String _fqClassName;
  private final String _methodName;
  private final String[] _parameterTypes;
}
