// Stand-in for the IDE host (JDeveloper): a command of the IDE as a Swing action, run through its controllers.
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.view.View;

/**
 * The action of a command id, one per id.  Running it (from a menu item,
 * or {@link #performAction}) first asks its controllers to update it,
 * then, if it is enabled, asks them in turn to handle it until one does.
 */
public class IdeAction extends AbstractAction
{
  private IdeAction(int commandId)
  {
    _commandId = commandId;
  }

  /**
   * @param commandId a command id
   * @return the action of the id, or null if none was made
   */
  public static synchronized IdeAction find(int commandId)
  {
    return (IdeAction)_sActions.get(new Integer(commandId));
  }

  /**
   * Returns the action of a command id, making it if there is none.
   * @param commandId the command id
   * @param command the command name
   * @param name the name shown for the action
   */
  public static IdeAction get(int commandId, String command, String name)
  {
    return get(commandId, command, name, null, null, (Icon)null, null, true);
  }

  /**
   * Returns the action of a command id, making it with the given values if
   * there is none.
   * @param commandId the command id
   * @param command the command name (the action command), or null
   * @param name the name shown for the action
   * @param category the category of the command, or null
   * @param mnemonic the mnemonic key code, or null
   * @param icon the icon, or null
   * @param longDescription the long description, or null
   * @param enabled whether the action starts enabled
   * @return the action
   */
  public static synchronized IdeAction get(int commandId, String command,
                                           String name, String category,
                                           Integer mnemonic, Icon icon,
                                           Object longDescription,
                                           boolean enabled)
  {
    IdeAction action = find(commandId);
    if (action == null)
    {
      action = new IdeAction(commandId);
      action.putValue(ACTION_COMMAND_KEY, command);
      action.putValue(NAME, name);
      action.putValue(_CATEGORY, category);
      action.putValue(MNEMONIC_KEY, mnemonic);
      action.putValue(SMALL_ICON, icon);
      action.putValue(LONG_DESCRIPTION, longDescription);
      action.setEnabled(enabled);
      _sActions.put(new Integer(commandId), action);
    }
    return action;
  }

  /**
   * Like {@link #get(int, String, String, String, Integer, Icon, Object,
   * boolean)}, the icon taken from an array resource bundle.
   * @param icons the bundle holding the icon
   * @param iconKey the index of the icon in the bundle
   */
  public static IdeAction get(int commandId, String command, String name,
                              String category, Integer mnemonic,
                              ArrayResourceBundle icons, int iconKey,
                              Object longDescription, boolean enabled)
  {
    return get(commandId, command, name, category, mnemonic,
               icons.getIcon(iconKey), longDescription, enabled);
  }

  /**
   * @return the command id
   */
  public int getCommandId()
  {
    return _commandId;
  }

  /**
   * Adds a controller asked to update and handle this action; a controller
   * is added once.
   * @param controller the controller
   */
  public synchronized void addController(Controller controller)
  {
    if (!_controllers.contains(controller))
    {
      _controllers.add(controller);
    }
  }

  /**
   * Sets the check state of the action (shown by check box menu items).
   * @param state the state
   */
  public void setState(boolean state)
  {
    putValue(SELECTED_KEY, Boolean.valueOf(state));
  }

  /**
   * Asks the controller of the context's view, then the action's
   * controllers in the order they were added, to update the action for a
   * context until one does.
   * @param context the context
   */
  public void updateAction(Context context)
  {
    Object[] controllers = _getControllers(context);
    for (int i = 0; i < controllers.length; i++)
    {
      if (((Controller)controllers[i]).update(this, context))
      {
        return;
      }
    }
  }

  /**
   * Runs the command for a context: updates the action, then, if it is
   * enabled, asks the controller of the context's view, then the action's
   * controllers, to handle it until one does.
   * @param context the context
   * @return true if a controller handled it
   */
  public boolean performAction(Context context)
  {
    updateAction(context);
    if (isEnabled())
    {
      Object[] controllers = _getControllers(context);
      for (int i = 0; i < controllers.length; i++)
      {
        if (((Controller)controllers[i]).handleEvent(this, context))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Runs the command for the IDE's current context
   * ({@link Context#newIdeContext()}).
   * @param e the event
   */
  public void actionPerformed(ActionEvent e)
  {
    Context context = Context.newIdeContext();
    context.setEvent(e);
    performAction(context);
  }

  public String toString()
  {
    return "IdeAction(" + _commandId + ", " + getValue(NAME) + ")";
  }

  // the controller of the context's view, if any, then the action's
  private synchronized Object[] _getControllers(Context context)
  {
    View view = (context != null) ? context.getView() : null;
    Controller first = (view != null) ? view.getController() : null;
    List controllers = new ArrayList(_controllers);
    if (first != null)
    {
      controllers.remove(first);
      controllers.add(0, first);
    }
    return controllers.toArray();
  }

  private final int _commandId;
  private final List _controllers = new ArrayList();

  private static final String _CATEGORY = "Category";
  private static final Map _sActions = new HashMap();
}
