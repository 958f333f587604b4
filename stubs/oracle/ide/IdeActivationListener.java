// Stand-in for the IDE host (JDeveloper): told when the IDE becomes active or inactive.
package oracle.ide;

/**
 * Told when the IDE's main window is activated or deactivated.
 */
public interface IdeActivationListener
{
  /**
   * The main window became the active window of the desktop.
   * @param e the event
   */
  void activated(IdeActivationEvent e);

  /**
   * The main window stopped being the active window of the desktop.
   * @param e the event
   */
  void deactivated(IdeActivationEvent e);
}
