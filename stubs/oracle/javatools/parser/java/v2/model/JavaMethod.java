// Replacement for the outside library oracle.javatools.parser.java.v2.model: a Java method, read by reflection.
package oracle.javatools.parser.java.v2.model;

import java.lang.reflect.Method;

/**
 * A method, read by reflection.
 */
public class JavaMethod
{
  /**
   * @param method the method
   */
  public JavaMethod(Method method)
  {
    _method = method;
  }

  /**
   * @return the return type; its name is "void" for none
   */
  public JavaType getReturnType()
  {
    return new JavaClass(_method.getReturnType());
  }

  private final Method _method;
}
