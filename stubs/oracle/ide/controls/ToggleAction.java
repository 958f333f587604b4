// Stand-in for the IDE host (JDeveloper): an action with an on/off state, shown by a toggle button.
package oracle.ide.controls;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action with an on/off state (its Action.SELECTED_KEY value), shown
 * by a {@link ToggleToolButton}.
 */
public abstract class ToggleAction extends AbstractAction
{
  /**
   * @param name the name of the action
   * @param icon its icon, or null
   */
  public ToggleAction(String name, Icon icon)
  {
    super(name, icon);
    putValue(SELECTED_KEY, Boolean.FALSE);
  }
}
