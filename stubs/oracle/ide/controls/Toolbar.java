// Stand-in for the IDE host (JDeveloper): a tool bar of a view.
package oracle.ide.controls;

import java.awt.Component;

import javax.swing.JToolBar;

/**
 * The tool bar of a view.
 */
public class Toolbar extends JToolBar
{
  /**
   * Creates an empty tool bar that cannot be dragged off.
   */
  public Toolbar()
  {
    setFloatable(false);
  }

  /**
   * Removes a component of the tool bar; other objects are not in it.
   * @param item the item to remove
   */
  public void remove(Object item)
  {
    if (item instanceof Component)
    {
      remove((Component)item);
    }
  }
}
