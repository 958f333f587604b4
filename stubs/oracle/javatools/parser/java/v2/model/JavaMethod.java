// Replacement for the outside library oracle.javatools.parser.java.v2.model: a Java method, read by reflection.
package oracle.javatools.parser.java.v2.model;

import java.lang.reflect.Method;

/**
 * A method of a loaded class, read by reflection.
 */
public class JavaMethod
{
  /**
   * @param method the method
   */
  public JavaMethod(Method method)
  {
    _returnType = new JavaClass(method.getReturnType());
  }

  /**
   * @return the return type; its name is "void" for none
   */
  public JavaType getReturnType()
  {
    return _returnType;
  }

  private final JavaType _returnType;
}
