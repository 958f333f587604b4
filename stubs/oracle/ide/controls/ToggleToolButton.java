// Stand-in for the IDE host (JDeveloper): a tool bar toggle button showing a toggle action.
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * A tool bar toggle button; its state follows the action's.
 */
public class ToggleToolButton extends JToggleButton
{
  /**
   * @param action the action
   */
  public ToggleToolButton(ToggleAction action)
  {
    super(action);
    setHideActionText(action.getValue(Action.SMALL_ICON) != null);
    setFocusable(false);
  }
}
