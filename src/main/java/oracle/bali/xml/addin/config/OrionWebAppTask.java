package oracle.bali.xml.addin.config;

import java.io.IOException;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.jdeveloper.xml.oc4j.war.OrionWebApp;
import oracle.jdeveloper.xml.oc4j.war.OrionWebAppNode;
import oracle.jdeveloper.xml.oc4j.war.WebAppClassLoader;

/**
 * ConfigurationTask that will retrieve or create the OrionWebApp data structure
 * corresponding to the orion-web.xml associated with the provided project.
 * This data structure will then be handed off to the sub-class that goes
 * to configure the data structure appropriately.
 */
public abstract class OrionWebAppTask extends ConfigurationTask
{
  /**
   * Configures the provided project.
   * @param project the project
   * @throws Exception
   */
  protected void configureProjectImpl(Project project, Map parameters) throws Exception
  {
    OrionWebAppNode orionWebAppNode = OrionWebAppNode.findOrCreateIn(project,
      true, false);
    // The node is committed only when the subclass reports a change.
    boolean changed = configureOrionWebApp(project, orionWebAppNode);
    if (changed)
      orionWebAppNode.commit();
  }
  
  /**
   * Called by configureProject to do the actual work of configuring the
   * orionWebApp object. This method will be responsible for manipulating
   * the XML fragment.
   * @param project The owning project of the orion-web.xml
   * @param owa the OrionWebAppNode to configure
   * @return true if the object was changed, false otherwise.
   */
  protected abstract boolean configureOrionWebApp(Project project, OrionWebAppNode owa)
    throws Exception;

  /**
   * Returns true when the setting was written. The class loader element is created if it is
   * missing.
   */
  protected final boolean setLocalClassesFirst(OrionWebAppNode owaNode, 
                                               boolean localClassesFirst)
    throws IOException
  {
    boolean result = false;
    OrionWebApp owa = owaNode.getOrionWebApp();
    WebAppClassLoader wacl = owa.getOrCreateWebAppClassLoader();
    Boolean localClassesFirstValue = wacl.getSearchLocalClassesFirst();
    // An absent setting is always written and reported as a change. A present one is written only
    // when it differs from the requested value.
    if (localClassesFirstValue == null)
    {
      result = true;
      wacl.setSearchLocalClassesFirst(localClassesFirst);
    }
    else
    {
      if (localClassesFirst != localClassesFirstValue.booleanValue())
      {
        result = true;
        wacl.setSearchLocalClassesFirst(localClassesFirst);
      }
    }
    return result;
  }
}
