// Replacement for the outside library oracle.javatools.parser.java.v2.model: a Java type, a loaded java.lang.Class or a name from a source.
package oracle.javatools.parser.java.v2.model;

/**
 * A Java type (class, interface, primitive, array or void), backed by a
 * loaded {@link Class} or, for a type declared in a Java source, known by
 * its name.  Types are equal when their names are.
 */
public class JavaType
{
  /**
   * @param type the class of this type
   */
  public JavaType(Class type)
  {
    _class = type;
    _name = type.getName();
  }

  /**
   * @param name the fully qualified name of a type that is not loaded
   */
  public JavaType(String name)
  {
    _class = null;
    _name = name;
  }

  /**
   * @return the binary name of the type, e.g. "java.lang.String" or "void"
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @return the class of this type, or null if it is not loaded
   */
  Class getTypeClass()
  {
    return _class;
  }

  public boolean equals(Object o)
  {
    return (o instanceof JavaType) && ((JavaType)o)._name.equals(_name);
  }

  public int hashCode()
  {
    return _name.hashCode();
  }

  public String toString()
  {
    return getName();
  }

  private final Class _class;
  private final String _name;
}
