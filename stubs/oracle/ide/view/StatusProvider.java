// Stand-in for the IDE host (JDeveloper): a view that puts cells of its own in the status bar.
package oracle.ide.view;

import javax.swing.JComponent;

/**
 * A view contributing cells to the status bar while it is active.
 */
public interface StatusProvider
{
  /**
   * @return the cells to show in the status bar, or null
   */
  JComponent[] getCustomCells();

  /**
   * @param component one of the cells
   * @return true if the cell may take the free width of the status bar
   */
  boolean isExpandable(JComponent component);
}
