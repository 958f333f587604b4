package oracle.bali.xml.util;

import javax.swing.Action;
import javax.swing.Icon;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.model.action.AbstractModelAction;

/**
 * An action on the selection of the active view: it is enabled while its
 * model has a selection it accepts (any non-empty selection, or exactly one
 * node for a single-selection action) and isEnabledImpl() agrees.
 */
public abstract class XmlSelectionAction extends AbstractModelAction
{
  /**
   * Creates the action.
   * @param name the display name, with its mnemonic marked; may be null
   * @param icon the small icon, or null
   * @param command the action command
   * @param multipleSelection true if the action accepts several selected
   *  nodes, false if it needs exactly one
   */
  public XmlSelectionAction(String name, Object icon, String command,
                            boolean multipleSelection)
  {
    super(command, null, null, true);
    _multipleSelection = multipleSelection;
    if (icon instanceof Icon)
      putValue(SMALL_ICON, icon);
    if (name != null)
      setActionName(this, name);
  }

  /**
   * Sets the name and mnemonic of an action from a name with its mnemonic
   * marked.
   */
  public static void setActionName(Action action, String name)
  {
    action.putValue(NAME, StringUtils.stripMnemonic(name));
    action.putValue(MNEMONIC_KEY,
                    Integer.valueOf(StringUtils.getMnemonicKeyCode(name)));
  }

  /**
   * Returns true if the model's selection is not empty and, for a
   * single-selection action, holds one node.  Called under the read lock.
   */
  protected boolean isEnabledImpl()
  {
    int size = getModel().getSelection().size();
    return (size > 0) && (_multipleSelection || size == 1);
  }

  private final boolean _multipleSelection;
}
