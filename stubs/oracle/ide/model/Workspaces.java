// Stand-in for the IDE host (JDeveloper): the open workspaces.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The workspaces open in the IDE (see {@link oracle.ide.Ide#getWorkspaces}).
 */
public class Workspaces
{
  /**
   * Creates an empty list of workspaces.
   */
  public Workspaces()
  {
  }

  /**
   * Adds a workspace, if it is not in the list yet.
   * @param workspace the workspace
   */
  public synchronized void add(Workspace workspace)
  {
    if (!_workspaces.contains(workspace))
    {
      _workspaces.add(workspace);
    }
  }

  /**
   * @return the workspaces
   */
  public synchronized Iterator getChildren()
  {
    return new ArrayList(_workspaces).iterator();
  }

  private final List _workspaces = new ArrayList();
}
