// Replacement for the outside library oracle.javatools.parser.java.v2.model: a Java type, backed by a loaded java.lang.Class.
package oracle.javatools.parser.java.v2.model;

/**
 * A Java type (class, interface, primitive, array or void), backed by a
 * loaded {@link Class}.  Types are equal when their classes are.
 */
public class JavaType
{
  /**
   * @param type the class of this type
   */
  public JavaType(Class type)
  {
    _class = type;
  }

  /**
   * @return the binary name of the type, e.g. "java.lang.String" or "void"
   */
  public String getName()
  {
    return _class.getName();
  }

  /**
   * @return the class of this type
   */
  Class getTypeClass()
  {
    return _class;
  }

  public boolean equals(Object o)
  {
    return (o instanceof JavaType) && ((JavaType)o)._class == _class;
  }

  public int hashCode()
  {
    return _class.hashCode();
  }

  public String toString()
  {
    return getName();
  }

  private final Class _class;
}
