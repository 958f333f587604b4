// Stand-in for the IDE host (JDeveloper): listener told when a view's selection changes.
package oracle.ide.view;

/**
 * Told when the selection of a {@link View} changes.
 */
public interface ViewSelectionListener
{
  /**
   * @param event names the view
   */
  void viewSelectionChanged(ViewSelectionEvent event);
}
