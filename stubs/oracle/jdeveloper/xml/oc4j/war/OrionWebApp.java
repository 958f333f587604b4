// Stand-in for the IDE host (JDeveloper): the orion-web-app element of an orion-web.xml.
package oracle.jdeveloper.xml.oc4j.war;

/**
 * The OC4J settings of a web application. toString() gives the
 * orion-web.xml text.
 */
public class OrionWebApp
{
  /**
   * @return the class loader settings, created when missing
   */
  public WebAppClassLoader getOrCreateWebAppClassLoader()
  {
    if (_classLoader == null)
      _classLoader = new WebAppClassLoader();
    return _classLoader;
  }

  public String toString()
  {
    return (_classLoader == null) ? "<orion-web-app/>\n"
      : "<orion-web-app>\n  " + _classLoader + "\n</orion-web-app>\n";
  }

  private WebAppClassLoader _classLoader;
}
