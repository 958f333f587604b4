// Stand-in for the IDE host (JDeveloper): a servlet declared in a web.xml.
package oracle.jdeveloper.xml.j2ee.war;

import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.xml.j2ee.Param;

/**
 * A servlet of a web application: name, class, load-on-startup and
 * init-params.
 */
public class Servlet
{
  /**
   * @param name the servlet's name
   * @param className the servlet's class
   * @param loadOnStartup true to load it when the application starts
   */
  public Servlet(String name, String className, boolean loadOnStartup)
  {
    _name = name;
    _className = className;
    _loadOnStartup = loadOnStartup;
  }

  /**
   * @return the servlet's name
   */
  public String getServletName()
  {
    return _name;
  }

  /**
   * @return the servlet's class
   */
  public String getServletClass()
  {
    return _className;
  }

  /**
   * @return true if the servlet loads when the application starts
   */
  public boolean isLoadOnStartup()
  {
    return _loadOnStartup;
  }

  /**
   * @return the servlet's init-params (Param), live
   */
  public ElementList getInitParams()
  {
    return _initParams;
  }

  /**
   * Adds an init-param.
   * @param name the parameter's name
   * @param value the parameter's value
   */
  public void addInitParam(String name, String value)
  {
    _initParams.add(new Param(name, value));
  }

  private final String _name;
  private final String _className;
  private final boolean _loadOnStartup;
  private final ElementList _initParams = new ElementList();
}
