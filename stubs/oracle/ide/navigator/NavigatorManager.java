// Stand-in for the IDE host (JDeveloper): the workspace navigator (Application Navigator) and its context menu.
package oracle.ide.navigator;

import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;

/**
 * The navigator of the workspaces: the context menu shown on its nodes.
 */
public class NavigatorManager
{
  private NavigatorManager()
  {
  }

  /**
   * @return the workspace navigator
   */
  public static NavigatorManager getWorkspaceNavigatorManager()
  {
    return _sINSTANCE;
  }

  /**
   * @param listener told when the navigator's context menu shows for a node
   *        of the type
   * @param type a node class
   */
  public void addContextMenuListener(ContextMenuListener listener, Class type)
  {
    _contextMenu.addContextMenuListener(listener, type);
  }

  /**
   * @return the context menu of the navigator
   */
  public ContextMenu getContextMenu()
  {
    return _contextMenu;
  }

  private final ContextMenu _contextMenu = new ContextMenu();

  private static final NavigatorManager _sINSTANCE = new NavigatorManager();
}
