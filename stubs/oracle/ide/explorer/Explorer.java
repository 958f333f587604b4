// Stand-in for the IDE host (JDeveloper): a structure view of the node of its context, hosted in an explorer window.
package oracle.ide.explorer;

import oracle.ide.controller.ContextMenu;
import oracle.ide.model.Element;
import oracle.ide.view.View;

/**
 * A structure view (explorer) of the node of its context.  It is hosted
 * by a view, its owner (an {@link ExplorerWindow}), and keeps the
 * selection of its GUI.
 */
public abstract class Explorer extends View
{
  /**
   * @return the view hosting the explorer, or null
   */
  public View owner()
  {
    return _owner;
  }

  /**
   * @param owner the view hosting the explorer
   */
  public void setOwner(View owner)
  {
    _owner = owner;
  }

  /**
   * @return the selection as last updated from the GUI, or null
   */
  public Element[] getSelection()
  {
    return _selection;
  }

  /**
   * Takes the selection from the GUI.
   * @param fireEvent true to tell the view selection listeners
   */
  public void updateSelectionImpl(boolean fireEvent)
  {
    _selection = getSelectionFromUI();
    if (fireEvent)
    {
      fireViewSelectionChanged();
    }
  }

  /**
   * @return the elements selected in the GUI, or null
   */
  protected abstract Element[] getSelectionFromUI();

  /**
   * Called by the host when the explorer is shown (0), hidden (1) or
   * destroyed (2); does nothing by default.
   * @param state the new state
   */
  public void stateChanged(int state)
  {
  }

  /**
   * @return the context menu of the explorers
   */
  public ContextMenu getContextMenu()
  {
    return ExplorerManager.getExplorerManager().getContextMenu();
  }

  private View _owner;
  private Element[] _selection;
}
