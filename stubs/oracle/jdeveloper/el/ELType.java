// Stand-in for the IDE host (JDeveloper): the kind of an EL expression, JSP (${...}) or JSF (#{...}).
package oracle.jdeveloper.el;

/**
 * The kind of an EL expression: JSP ("${...}") or JSF ("#{...}").
 */
public class ELType
{
  /**
   * JSF expressions, "#{...}".
   */
  public static final ELType JSF = new ELType("JSF");

  /**
   * JSP expressions, "${...}".
   */
  public static final ELType JSP = new ELType("JSP");

  public String toString()
  {
    return _name;
  }

  private ELType(String name)
  {
    _name = name;
  }

  private final String _name;
}
