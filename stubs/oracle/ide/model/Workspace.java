// Stand-in for the IDE host (JDeveloper): a workspace: its projects.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A workspace: a node holding projects.
 */
public class Workspace extends Node
{
  /**
   * @param url the URL of the workspace file, or null
   */
  public Workspace(URL url)
  {
    super(url);
  }

  /**
   * Adds a project to the workspace, if it is not in it yet.
   * @param project the project
   */
  public synchronized void add(Project project)
  {
    if (!_projects.contains(project))
    {
      _projects.add(project);
    }
  }

  /**
   * @param project a project
   * @return true if the project is in the workspace
   */
  public synchronized boolean containsChild(Project project)
  {
    return _projects.contains(project);
  }

  private final List _projects = new ArrayList();
}
