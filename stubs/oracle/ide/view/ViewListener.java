// Stand-in for the IDE host (JDeveloper): listener told when a view is activated, deactivated or closed.
package oracle.ide.view;

/**
 * Told when a {@link View} is activated, deactivated or closed.
 */
public interface ViewListener
{
  /**
   * @param event names the view that became active
   */
  void viewActivated(ViewEvent event);

  /**
   * @param event names the view that is no longer active
   */
  void viewDeactivated(ViewEvent event);

  /**
   * @param event names the view that was closed
   */
  void viewClosed(ViewEvent event);
}
