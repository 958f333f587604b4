// Stand-in for the IDE host (JDeveloper): handles and updates the IDE's actions (commands).
package oracle.ide.controller;

import oracle.ide.Context;

/**
 * Handles commands: the IDE asks the controllers of an {@link IdeAction}
 * to update it before it is shown or run, then to handle it.
 */
public interface Controller
{
  /**
   * Runs the action's command.
   * @param action the action
   * @param context what the action applies to
   * @return true if this controller handled it
   */
  boolean handleEvent(IdeAction action, Context context);

  /**
   * Updates the action (enabled state, check state...).
   * @param action the action
   * @param context what the action applies to
   * @return true if this controller updated it
   */
  boolean update(IdeAction action, Context context);
}
