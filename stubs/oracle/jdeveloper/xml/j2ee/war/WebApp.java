// Stand-in for the IDE host (JDeveloper): the web-app element of a web.xml: servlets and servlet mappings.
package oracle.jdeveloper.xml.j2ee.war;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jdeveloper.xml.j2ee.Param;

/**
 * The web-app of a web.xml: its servlets and servlet mappings. toString()
 * gives the web.xml text.
 */
public class WebApp
{
  /**
   * @param urlPattern a URL pattern
   * @return the name of the servlet mapped to it, or null
   */
  public Object findServletMapping(String urlPattern)
  {
    return _mappings.get(urlPattern);
  }

  /**
   * Maps a URL pattern to a servlet.
   * @param servletName the servlet's name
   * @param urlPattern the URL pattern
   */
  public void addServletMapping(String servletName, String urlPattern)
  {
    _mappings.put(urlPattern, servletName);
  }

  /**
   * @param name a servlet name
   * @return the servlet of that name, or null
   */
  public Servlet findServlet(String name)
  {
    return (Servlet)_servlets.get(name);
  }

  /**
   * Adds a servlet.
   * @param name the servlet's name
   * @param className the servlet's class
   * @param loadOnStartup true to load it when the application starts
   * @return the new servlet
   */
  public Servlet addServlet(String name, String className,
                            boolean loadOnStartup)
  {
    Servlet servlet = new Servlet(name, className, loadOnStartup);
    _servlets.put(name, servlet);
    return servlet;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer("<web-app>\n");
    for (Iterator iter = _servlets.values().iterator(); iter.hasNext(); )
    {
      Servlet servlet = (Servlet)iter.next();
      buf.append("  <servlet>\n");
      _append(buf, "    ", "servlet-name", servlet.getServletName());
      _append(buf, "    ", "servlet-class", servlet.getServletClass());
      for (Iterator params = servlet.getInitParams().iterator();
           params.hasNext(); )
      {
        Param param = (Param)params.next();
        buf.append("    <init-param>\n");
        _append(buf, "      ", "param-name", param.getParamName());
        _append(buf, "      ", "param-value", param.getParamValue());
        buf.append("    </init-param>\n");
      }
      if (servlet.isLoadOnStartup())
        _append(buf, "    ", "load-on-startup", "1");
      buf.append("  </servlet>\n");
    }
    for (Iterator iter = _mappings.entrySet().iterator(); iter.hasNext(); )
    {
      Map.Entry mapping = (Map.Entry)iter.next();
      buf.append("  <servlet-mapping>\n");
      _append(buf, "    ", "servlet-name", (String)mapping.getValue());
      _append(buf, "    ", "url-pattern", (String)mapping.getKey());
      buf.append("  </servlet-mapping>\n");
    }
    return buf.append("</web-app>\n").toString();
  }

  private static void _append(StringBuffer buf, String indent, String name,
                              String value)
  {
    buf.append(indent).append('<').append(name).append('>');
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      if (c == '<')
        buf.append("&lt;");
      else if (c == '&')
        buf.append("&amp;");
      else
        buf.append(c);
    }
    buf.append("</").append(name).append(">\n");
  }

  private final Map _servlets = new LinkedHashMap();
  private final Map _mappings = new LinkedHashMap();
}
