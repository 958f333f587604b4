// Stand-in for the IDE host (JDeveloper): the structure window, a view hosting an explorer.
package oracle.ide.explorer;

import oracle.ide.view.View;

/**
 * The structure window: a view hosting an {@link Explorer}.
 */
public class ExplorerWindow extends View
{
  /**
   * Hosts an explorer: makes this window its owner.
   * @param explorer the explorer
   */
  public ExplorerWindow(Explorer explorer)
  {
    _explorer = explorer;
    explorer.setOwner(this);
  }

  /**
   * @return the explorer hosted
   */
  public View getExplorer()
  {
    return _explorer;
  }

  /**
   * @return the GUI of the explorer
   */
  public Object getGUI()
  {
    return _explorer.getGUI();
  }

  private final Explorer _explorer;
}
