// Stand-in for the IDE host (JDeveloper): the criteria of a safe delete of a method.
package oracle.jdeveloper.refactoring.criteria;

import oracle.jdeveloper.refactoring.model.SearchCriteria;

/**
 * The criteria of a safe delete of a method (search type -2147483537).
 */
public class SafeDeleteMethodCriteria extends SearchCriteria
{
  /**
   * @param className the fully qualified name of the method's class
   * @param methodName the method's name
   * @param parameterTypes the method's parameter types
   */
  public SafeDeleteMethodCriteria(String className, String methodName,
                                  String[] parameterTypes)
  {
    super(-2147483537);
    _className = className;
    _methodName = methodName;
    _parameterTypes = parameterTypes;
  }

  /**
   * @return the fully qualified name of the method's class
   */
  public String getClassName()
  {
    return _className;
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

  private final String _className;
  private final String _methodName;
  private final String[] _parameterTypes;
}
