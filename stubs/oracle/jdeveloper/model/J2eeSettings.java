// Stand-in for the IDE host (JDeveloper): a project's J2EE settings, its HTML root directory.
package oracle.jdeveloper.model;

import java.io.File;
import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;

/**
 * The J2EE settings of a project: its HTML root directory is the
 * "public_html" directory in the project's base directory.
 */
public class J2eeSettings
{
  /**
   * @param project a project
   * @return the project's J2EE settings
   */
  public static J2eeSettings getInstance(Project project)
  {
    return new J2eeSettings(project);
  }

  /**
   * @return the URL of the project's HTML root directory, ending with "/"
   */
  public URL getHtmlRootDirectory()
  {
    return URLFactory.newDirURL(
      new File((String)_project.getBaseDirectory(), "public_html").getPath());
  }

  private J2eeSettings(Project project)
  {
    _project = project;
  }

  private final Project _project;
}
