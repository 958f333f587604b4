// Replacement for the outside library oracle.javatools.parser.java.v2.model: a Java class, read by reflection.
package oracle.javatools.parser.java.v2.model;

import java.net.URL;

/**
 * A class or interface, read by reflection from a loaded {@link Class}.
 */
public class JavaClass extends JavaType
{
  /**
   * @param type the class
   */
  public JavaClass(Class type)
  {
    super(type);
  }

  /**
   * @return the location of the class file, or null when it is unknown
   */
  public URL getURL()
  {
    Class type = getTypeClass();
    ClassLoader loader = (type.getClassLoader() != null)
      ? type.getClassLoader() : ClassLoader.getSystemClassLoader();
    return loader.getResource(type.getName().replace('.', '/') + ".class");
  }

  /**
   * @return the class modifiers, as {@link java.lang.reflect.Modifier} flags
   */
  public int getModifiers()
  {
    return getTypeClass().getModifiers();
  }

  /**
   * @param other a class
   * @return whether a value of the other class can be assigned to a
   *         variable of this class (same class, subclass or implementation)
   */
  public boolean isAssignableFrom(JavaClass other)
  {
    return getTypeClass().isAssignableFrom(other.getTypeClass());
  }

  /**
   * Finds a public method, declared or inherited.
   * @param name the method name
   * @param parameterTypes the parameter types, or null for none
   * @return the method, or null if there is none
   */
  public JavaMethod getMethod(String name, JavaClass[] parameterTypes)
  {
    Class[] types = new Class[(parameterTypes == null) ? 0 : parameterTypes.length];
    for (int i = 0; i < types.length; i++)
    {
      types[i] = parameterTypes[i].getTypeClass();
    }
    try
    {
      return new JavaMethod(getTypeClass().getMethod(name, types));
    }
    catch (NoSuchMethodException e)
    {
      return null;
    }
  }
}
