package oracle.bali.xml.util;

import javax.swing.Action;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.action.ModelAction;
import oracle.bali.xml.share.BaseAction;

/**
 * An action on the selection of a model: it is enabled while its model has
 * a selection it accepts (any non-empty selection, or exactly one node for
 * a single-selection action) and isEnabledImpl() agrees.  Its model
 * listener tells its listeners when the enabled state may have changed.
 */
public abstract class XmlSelectionAction extends BaseAction
  implements ModelAction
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
    super(null, 0, null, command, icon);
    _multipleSelection = multipleSelection;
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
   * Returns the model whose selection the action works on.
   */
  public AbstractModel getModel()
  {
    return _model;
  }

  /**
   * Sets the model whose selection the action works on.
   */
  public void setModel(AbstractModel model)
  {
    _model = model;
  }

  /**
   * Returns the listener to attach to the model so that the action's
   * enabled state follows the selection.
   */
  public XmlModelListener getModelListener()
  {
    if (_listener == null)
      _listener = new SelectionListener();
    return _listener;
  }

  /**
   * Returns true: the action works on the active view.
   */
  public boolean isActiveViewAction()
  {
    return true;
  }

  /**
   * Enabled if there is a model and isEnabledImpl(), asked under the
   * model's read lock, returns true.
   */
  public boolean isEnabled()
  {
    AbstractModel model = getModel();
    if (model == null || !super.isEnabled())
      return false;

    model.acquireReadLock();
    try
    {
      return isEnabledImpl();
    }
    finally
    {
      model.releaseReadLock();
    }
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

  /**
   * Tells the listeners that the enabled state may have changed.
   */
  private void _fireEnabledChanged()
  {
    firePropertyChange("enabled", null, Boolean.valueOf(isEnabled()));
  }

  private class SelectionListener implements XmlModelListener
  {
    public void listenerAttached(XmlModelEvent e)
    {
      _fireEnabledChanged();
    }

    public void listenerDetached(XmlModelEvent e)
    {
    }

    public void invalidate(XmlModelEvent e)
    {
    }

    public void modelChanged(XmlModelEvent e)
    {
      if (e.isSelectionChanged() || e.isDomTreeChanged())
        _fireEnabledChanged();
    }
  }

  private final boolean _multipleSelection;
  private AbstractModel _model;
  private transient XmlModelListener _listener;
}
