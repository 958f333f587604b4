// Replacement for the outside library oracle.javatools.parser.java.v2.model: a Java class, read by reflection or from a source.
package oracle.javatools.parser.java.v2.model;

import java.net.URL;

/**
 * A class or interface, read by reflection from a loaded {@link Class}, or
 * declared in a Java source file.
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
    _superTypes = new JavaClass[0];
    _methods = new JavaMethod[0];
  }

  /**
   * A class declared in a Java source.
   * @param name the fully qualified name
   * @param url the location of the source file
   * @param modifiers the class modifiers, as Modifier flags
   * @param superTypes the classes it extends and implements
   * @param methods the methods it declares
   */
  public JavaClass(String name, URL url, int modifiers,
                   JavaClass[] superTypes, JavaMethod[] methods)
  {
    super(name);
    _url = url;
    _modifiers = modifiers;
    _superTypes = superTypes;
    _methods = methods;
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
   *         variable of this class (same class, subclass or implementation)
   */
  public boolean isAssignableFrom(JavaClass other)
  {
    if (getTypeClass() != null && other.getTypeClass() != null)
    {
      return getTypeClass().isAssignableFrom(other.getTypeClass());
    }
    if (equals(other))
    {
      return true;
    }
    for (int i = 0; i < other._superTypes.length; i++)
    {
      if (isAssignableFrom(other._superTypes[i]))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Finds a public method (of a source class: any method), declared or
   * inherited.
   * @param name the method name
   * @param parameterTypes the parameter types, or null for none
   * @return the method, or null if there is none
   */
  public JavaMethod getMethod(String name, JavaClass[] parameterTypes)
  {
    JavaClass[] types = (parameterTypes == null) ? new JavaClass[0]
                                                 : parameterTypes;
    if (getTypeClass() != null)
    {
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
    for (int i = 0; i < _methods.length; i++)
    {
      if (_methods[i].matches(name, types))
      {
        return _methods[i];
      }
    }
    for (int i = 0; i < _superTypes.length; i++)
    {
      JavaMethod method = _superTypes[i].getMethod(name, types);
      if (method != null)
      {
        return method;
      }
    }
    return null;
  }

  private final URL _url;
  private final int _modifiers;
  private final JavaClass[] _superTypes;
  private final JavaMethod[] _methods;
}
