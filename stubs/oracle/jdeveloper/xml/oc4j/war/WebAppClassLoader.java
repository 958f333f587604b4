// Stand-in for the IDE host (JDeveloper): the web-app-class-loader element of an orion-web.xml.
package oracle.jdeveloper.xml.oc4j.war;

/**
 * The class loader settings of an OC4J web application.
 */
public class WebAppClassLoader
{
  /**
   * @return whether local classes are searched first, null when not set
   */
  public Boolean getSearchLocalClassesFirst()
  {
    return _searchLocalClassesFirst;
  }

  /**
   * @param first true to search local classes first
   */
  public void setSearchLocalClassesFirst(boolean first)
  {
    _searchLocalClassesFirst = Boolean.valueOf(first);
  }

  public String toString()
  {
    return (_searchLocalClassesFirst == null) ? "<web-app-class-loader/>"
      : "<web-app-class-loader search-local-classes-first=\"" +
        _searchLocalClassesFirst + "\"/>";
  }

  private Boolean _searchLocalClassesFirst;
}
