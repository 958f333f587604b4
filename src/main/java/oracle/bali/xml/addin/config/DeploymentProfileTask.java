package oracle.bali.xml.addin.config;

import java.net.URL;
import java.util.Map;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.war.WarProfile;
import oracle.jdeveloper.model.PathsConfiguration;

/**
 * ConfigurationTask that will execute the code to configure (or reconfigure)
 * a deployment profile. This class will 1) create the new deployment profile
 * if it does not exist, 2) add the deployment profile the the project, and
 * 3) call configureDeploymentProfile() to re-configure the deployment
 * profile.
 */
public abstract class DeploymentProfileTask extends ConfigurationTask
{
  /**
   * Configures the provided project with the appropriate deployment profile.
   * 
   * @param project the project
   * @throws Exception
   */
  protected void configureProjectImpl(Project project, Map params) throws Exception
  {
    String projectLabel = project.getShortLabel();
    // Dots in the label become underscores: a project labelled "my.app" gets "my_app_War.deploy",
    // placed under the first entry of the project source path.
    String deploymentProfileName = projectLabel.replace('.', '_') + "_War.deploy";
      
    PathsConfiguration config = PathsConfiguration.getInstance(project);
    URL sourceURL = config.getProjectSourcePath().getFirstEntry();
    URL dpURL = URLFactory.newURL(sourceURL, deploymentProfileName);
    Node n = NodeFactory.find(dpURL);
    if (n == null)
    {
      // The WarProfile class is looked up by name once and cached in a static field. classForName
      // turns a lookup failure into NoClassDefFoundError.
      Class profileClass = _warProfileClass;
      if (profileClass == null)
      {
        profileClass = classForName(
          "oracle.jdeveloper.deploy.war.WarProfile");
        _warProfileClass = profileClass;
      }
      n = Deployment.newDeploymentProfile(profileClass, dpURL);
      // Only a newly created profile is added to the project. An existing node is reused as found.
      project.add(n, true);
    }
    // configure the deployment profile
    WarProfile dp = (WarProfile)n.getData();
    // Also runs for profiles that already existed, so the settings may already be present.
    configureDeploymentProfile(project, dp);
  }
  
  /**
   * Called by configureProject to do the actual work of configuring the
   * deploymentProfile specified.
   * @param project the project
   * @param dp the deployment profile
   */
  protected abstract void configureDeploymentProfile(Project project, WarProfile dp);
  
  static Class classForName(String fullClassName)
  {
    try
    {
      return Class.forName(fullClassName);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
  
  private static Class _warProfileClass;
}
