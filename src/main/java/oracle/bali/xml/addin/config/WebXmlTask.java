package oracle.bali.xml.addin.config;

import java.util.Iterator;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.xml.j2ee.Param;
import oracle.jdeveloper.xml.j2ee.war.Servlet;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

/**
 * ConfigurationTask that retrieves the web.xml for a given project and
 * invokes the subclass configureWebXml to make transformations.
 */
public abstract class WebXmlTask extends ConfigurationTask
{
  /**
   * Configures the provided project.
   * @param project the project
   * @throws Exception
   */
  protected void configureProjectImpl(Project project, Map params) throws Exception
  {
    WebAppNode webAppNode = WebAppNode.findOrCreateIn(project, true, false);
    WebApp webApp = webAppNode.getWebApp(); 
    // The node is committed only when the subclass reports a change. Each helper below returns
    // whether it altered webApp, so their results can be combined with or.
    boolean changed = configureWebXml(project, webAppNode, webApp);
    if (changed)
      webAppNode.commit();
  }
  
  /**
   * Called by configureProject to do the actual work of configuring the
   * web.xml. This method will be responsible for manipulating the XML
   * fragment.
   * @param project The owning project of the web.xml
   * @param webAppNode the webAppNode to configure
   * @param webApp The WebApp fragment of the webAPpNode to configure
   * @return true if the webApp was changed, false otherwise.
   * @throws Exception for an error
   */
  protected abstract boolean configureWebXml(Project project, WebAppNode webAppNode,
    WebApp webApp) throws Exception;
  
  // methods that perform a related operation on the provided WebApp object
  
  protected final boolean addServletMapping(WebApp webApp, String servletName, String urlPattern)
  {
    boolean changed = false;
    // Only the URL pattern is checked. A pattern already mapped to another servlet is left
    // unchanged, and false is returned.
    if (webApp.findServletMapping(urlPattern) == null)
    {
      webApp.addServletMapping(servletName, urlPattern);
      changed = true;
    }
    return changed;
  }
  
  protected final boolean addServlet(WebApp webApp, String name, String className, boolean load)
  {
    boolean changed = false;
    // An existing servlet with this name is kept as is, even if its class or load setting differs.
    Servlet servlet = webApp.findServlet(name);
    if (servlet == null)
    {
      servlet = webApp.addServlet(name, className, load);
      changed = true;
    }
    return changed;
  }
  
  protected final boolean addInitParam(WebApp webApp, String servletName, 
                                 String paramName, String paramValue, 
                                 boolean overwriteIfSpecified)
  {
    // Returns true when a param was added or an existing value replaced. Only the first param with
    // the name is considered.
    boolean change = true;
    Servlet servlet = webApp.findServlet(servletName);
    // The servlet must already exist, for example through addServlet, because findServlet's result
    // is used directly.
    ElementList initParams = servlet.getInitParams();
    Iterator iter = initParams.iterator();
    while (iter.hasNext())
    {
      Param initParam = (Param)iter.next();
      if (paramName.equals(initParam.getParamName()))
      {
        change = false;
        // should we set the value anyway?
        if (overwriteIfSpecified && 
            !paramValue.equals(initParam.getParamValue()))
        {
          // Replaced only when overwriting is requested and the value differs. The comparison
          // calls paramValue.equals, so paramValue must not be null.
          initParam.setParamValue(paramValue);
          return true;
        }
        break;
      }
    }
    
    if (change)
      servlet.addInitParam(paramName, paramValue);
    return change;
  }
  
  protected final Param getInitParam(WebApp webApp, String servletName,
                               String paramName)
  {
    Param initParam = null;
    Servlet servlet = webApp.findServlet(servletName);
    ElementList params = servlet.getInitParams();
    Iterator iter = params.iterator();
    // Returns null when no param has the name. The servlet must already exist.
    while (iter.hasNext())
    {
      Param currentParam = (Param)iter.next();
      if (paramName.equals(currentParam.getParamName()))
        initParam = currentParam;
    }
    return initParam;
  }
}
