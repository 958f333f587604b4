// Stand-in for the IDE host (JDeveloper): a name/value parameter of a J2EE deployment descriptor.
package oracle.jdeveloper.xml.j2ee;

/**
 * A parameter of a deployment descriptor (e.g. a servlet's init-param).
 */
public class Param
{
  /**
   * @param name the parameter's name
   * @param value the parameter's value
   */
  public Param(String name, String value)
  {
    _name = name;
    _value = value;
  }

  /**
   * @return the parameter's name
   */
  public String getParamName()
  {
    return _name;
  }

  /**
   * @return the parameter's value
   */
  public String getParamValue()
  {
    return _value;
  }

  /**
   * @param value the parameter's new value
   */
  public void setParamValue(String value)
  {
    _value = value;
  }

  private final String _name;
  private String _value;
}
