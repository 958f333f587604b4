package oracle.bali.xml.share;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Base class of the framework's Swing actions, set up from a name,
 * mnemonic, accelerator, action command and icon.
 */
public abstract class BaseAction extends AbstractAction
{
  /**
   * Creates the action.
   * @param name the display name (Action.NAME)
   * @param mnemonic the mnemonic key code, 0 for none
   * @param accelerator the accelerator, or null
   * @param command the action command (Action.ACTION_COMMAND_KEY), or null
   * @param icon the small icon (an Icon), or null
   */
  public BaseAction(String name, int mnemonic, KeyStroke accelerator,
                    String command, Object icon)
  {
    super(name);
    if (mnemonic != 0)
      putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
    if (accelerator != null)
      putValue(ACCELERATOR_KEY, accelerator);
    if (command != null)
      putValue(ACTION_COMMAND_KEY, command);
    if (icon instanceof Icon)
      putValue(SMALL_ICON, icon);
  }
}
