// Replacement for the outside library oracle.javatools.parser.java.v2.model: a Java method, read by reflection or from a source.
package oracle.javatools.parser.java.v2.model;

import java.lang.reflect.Method;

/**
 * A method, read by reflection or declared in a Java source.
 */
public class JavaMethod
{
  /**
   * @param method the method
   */
  public JavaMethod(Method method)
  {
    _name = method.getName();
    _returnType = new JavaClass(method.getReturnType());
    Class[] types = method.getParameterTypes();
    _parameterTypes = new JavaType[types.length];
    for (int i = 0; i < types.length; i++)
    {
      _parameterTypes[i] = new JavaClass(types[i]);
    }
  }

  /**
   * A method declared in a Java source.
   * @param name the method name
   * @param returnType the return type; its name is "void" for none
   * @param parameterTypes the parameter types
   */
  public JavaMethod(String name, JavaType returnType,
                    JavaType[] parameterTypes)
  {
    _name = name;
    _returnType = returnType;
    _parameterTypes = parameterTypes;
  }

  /**
   * @return the return type; its name is "void" for none
   */
  public JavaType getReturnType()
  {
    return _returnType;
  }

  /**
   * @return whether the method has a name and parameter types
   */
  boolean matches(String name, JavaType[] parameterTypes)
  {
    return _name.equals(name) &&
           java.util.Arrays.equals(_parameterTypes, parameterTypes);
  }

  private final String _name;
  private final JavaType _returnType;
  private final JavaType[] _parameterTypes;
}
