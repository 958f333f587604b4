// Replacement for the outside library oracle.javatools.parser.java.v2.model: a Java class, read by reflection or known by its source file.
package oracle.javatools.parser.java.v2.model;

import java.lang.reflect.Modifier;
import java.net.URL;

/**
 * A class or interface, read by reflection from a loaded {@link Class}, or
 * known by the Java source file that declares it.
 */
public class JavaClass extends JavaType
{
  /**
   * @param type the class
   */
  public JavaClass(Class type)
  {
    super(type);
    _url = null;
    _modifiers = type.getModifiers();
  }

  /**
   * A class declared in a Java source; it is taken as public.
   * @param name the fully qualified name
   * @param url the location of the source file
   */
  public JavaClass(String name, URL url)
  {
    super(name);
    _url = url;
    _modifiers = Modifier.PUBLIC;
  }

  /**
   * @return the location of the source or class file, or null when it is
   *         unknown
   */
  public URL getURL()
  {
    Class type = getTypeClass();
    if (type == null)
    {
      return _url;
    }
    ClassLoader loader = (type.getClassLoader() != null)
      ? type.getClassLoader() : ClassLoader.getSystemClassLoader();
    return loader.getResource(type.getName().replace('.', '/') + ".class");
  }

  /**
   * @return the class modifiers, as {@link java.lang.reflect.Modifier} flags
   */
  public int getModifiers()
  {
    return _modifiers;
  }

  /**
   * @param other a class
   * @return whether a value of the other class can be assigned to a
   *         variable of this class (same class, subclass or implementation;
   *         a class of a source only to itself)
   */
  public boolean isAssignableFrom(JavaClass other)
  {
    if (getTypeClass() != null && other.getTypeClass() != null)
    {
      return getTypeClass().isAssignableFrom(other.getTypeClass());
    }
    return equals(other);
  }

  /**
   * Finds a public method, declared or inherited, of a loaded class.
   * @param name the method name
   * @param parameterTypes the parameter types, or null for none
   * @return the method, or null if there is none or the class is a source's
   */
  public JavaMethod getMethod(String name, JavaClass[] parameterTypes)
  {
    JavaClass[] types = (parameterTypes == null) ? new JavaClass[0]
                                                 : parameterTypes;
    if (getTypeClass() == null)
    {
      return null;
    }
    Class[] classes = new Class[types.length];
    for (int i = 0; i < types.length; i++)
    {
      classes[i] = types[i].getTypeClass();
      if (classes[i] == null)
      {
        return null;
      }
    }
    try
    {
      return new JavaMethod(getTypeClass().getMethod(name, classes));
    }
    catch (NoSuchMethodException e)
    {
      return null;
    }
  }

  private final URL _url;
  private final int _modifiers;
}
