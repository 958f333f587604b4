package oracle.bali.xml.gui.swing.util;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import oracle.bali.xml.gui.XmlGui;

/**
 * Binds the keys of a gui's actions on its components.
 */
public final class ActionUtils
{
  /**
   * Puts the gui's actions of the given commands into the component's
   * action map under their command names, and binds their accelerator
   * keys (or the usual key of the command: Ctrl+X, Ctrl+C, Ctrl+V, Delete)
   * while the component has the focus.  Commands the gui has no action
   * for are skipped.
   * @param component the component
   * @param commands the action commands
   * @param gui the gui whose actions are bound
   */
  public static void addInputMappings(JComponent component, String[] commands,
                                      XmlGui gui)
  {
    InputMap inputMap = component.getInputMap(JComponent.WHEN_FOCUSED);
    for (int i = 0; i < commands.length; i++)
    {
      Action action = gui.getAction(commands[i]);
      if (action == null)
        continue;
      component.getActionMap().put(commands[i], action);
      KeyStroke key = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
      if (key == null)
        key = (KeyStroke) _DEFAULT_KEYS.get(commands[i]);
      if (key != null)
        inputMap.put(key, commands[i]);
    }
  }

  private ActionUtils()
  {
  }

  private static final Map _DEFAULT_KEYS = new HashMap();
  static
  {
    _DEFAULT_KEYS.put("cut", KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK));
    _DEFAULT_KEYS.put("copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
    _DEFAULT_KEYS.put("paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
    _DEFAULT_KEYS.put("clear", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
  }
}
