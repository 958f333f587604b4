// Stand-in for the IDE host (JDeveloper): a project's paths, its source path.
package oracle.jdeveloper.model;

import java.io.File;
import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLPath;

/**
 * The paths of a project: its source path is the "src" directory in the
 * project's base directory.
 */
public class PathsConfiguration
{
  /**
   * @param project a project
   * @return the project's paths
   */
  public static PathsConfiguration getInstance(Project project)
  {
    return new PathsConfiguration(project);
  }

  /**
   * @return the project's source path
   */
  public URLPath getProjectSourcePath()
  {
    return new URLPath(new URL[] { URLFactory.newDirURL(
      new File((String)_project.getBaseDirectory(), "src").getPath()) });
  }

  private PathsConfiguration(Project project)
  {
    _project = project;
  }

  private final Project _project;
}
