// Stand-in for the IDE host (JDeveloper): the launcher's example extension: the tasks that set up a project for its widgets namespace.
package oracle.ide;

import java.io.File;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.addin.config.ConfigurationTask;
import oracle.bali.xml.addin.config.ConfigurationTaskList;
import oracle.bali.xml.addin.config.DeploymentProfileTask;
import oracle.bali.xml.addin.config.FileTask;
import oracle.bali.xml.addin.config.LibraryTask;
import oracle.bali.xml.addin.config.OrionWebAppTask;
import oracle.bali.xml.addin.config.PickableConfigurationTask;
import oracle.bali.xml.addin.config.WebXmlTask;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.war.WarProfile;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdeveloper.xml.oc4j.war.OrionWebAppNode;

/**
 * What an extension registers for its namespace {@link #NAMESPACE} (element
 * <code>widget</code>): one task of each kind, run when a page first uses
 * the namespace. It swaps a library, registers a servlet in web.xml, sets
 * orion-web.xml, makes a WAR profile and unzips widgets.zip of the project's
 * directory into its HTML root.
 */
public class WidgetTaskList extends ConfigurationTaskList
{
  /**
   * The namespace of the widgets.
   */
  public static final String NAMESPACE = "http://www.example.com/widgets";

  public String getTaskDescription()
  {
    return "Set up widgets";
  }

  protected void initTaskList()
  {
    addTask(new LibraryTask()
    {
      public String getTaskDescription()
      {
        return "Use the Widgets 2.0 library";
      }

      protected void configureLibraries(Project p, List libraries)
      {
        removeLibrary(p, libraries, "Widgets 1.0");
        addLibrary(p, libraries, "Widgets 2.0");
      }
    });
    addTask(new WebXmlTask()
    {
      public String getTaskDescription()
      {
        return "Register the widget servlet";
      }

      protected boolean configureWebXml(Project p, WebAppNode node, WebApp app)
      {
        boolean changed = addServlet(app, "WidgetServlet",
                                     "com.example.widgets.WidgetServlet", true);
        changed |= addServletMapping(app, "WidgetServlet", "/widgets/*");
        changed |= addInitParam(app, "WidgetServlet", "skin", "plain", false);
        return changed;
      }
    });
    addTask(new OrionWebAppTask()
    {
      public String getTaskDescription()
      {
        return "Search local classes first";
      }

      protected boolean configureOrionWebApp(Project p, OrionWebAppNode owa)
        throws Exception
      {
        return setLocalClassesFirst(owa, true);
      }
    });
    addTask(new PickableConfigurationTask()
    {
      public String getTaskDescription()
      {
        return "Deploy as a WAR file";
      }

      protected void configureProjectWhenPicked(Project p, Map parameters)
        throws Exception
      {
        _PROFILE_TASK.configureProject(p, parameters);
      }
    });
    addTask(new FileTask()
    {
      public String getTaskDescription()
      {
        return "Unzip " + _ARCHIVE + " into the HTML root";
      }

      protected void configureFilesInProject(Project p, File htmlRoot)
        throws Exception
      {
        htmlRoot.mkdirs();
        expandArchive(new File(p.getBaseDirectory(), _ARCHIVE), htmlRoot);
      }
    });
  }

  private static final ConfigurationTask _PROFILE_TASK =
    new DeploymentProfileTask()
  {
    public String getTaskDescription()
    {
      return "Create the WAR profile";
    }

    protected void configureDeploymentProfile(Project p, WarProfile dp)
    {
    }
  };

  private static final String _ARCHIVE = "widgets.zip";
}
