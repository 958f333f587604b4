package oracle.bali.xml.model.action;

import javax.swing.AbstractAction;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.event.XmlModelAdapter;

/**
 * Base of the model layer's actions: an action of a command on a model,
 * enabled by {@link #isEnabledImpl} under the model's read lock, which
 * reports its "enabled" changes when the selection, the cursor or the
 * document change.
 */
public abstract class AbstractModelAction extends AbstractAction
  implements ModelAction
{
  /**
   * Creates an action.
   * @param command the ACTION_COMMAND_KEY of the action
   * @param name the NAME of the action
   * @param model the model worked on, or null
   * @param followsActiveView true if the context binds it to its active
   *  view
   */
  protected AbstractModelAction(String command, String name,
                                AbstractModel model,
                                boolean followsActiveView)
  {
    super(name);
    putValue(ACTION_COMMAND_KEY, command);
    _model = model;
    _followsActiveView = followsActiveView;
  }

  public AbstractModel getModel()
  {
    return _model;
  }

  public void setModel(AbstractModel model)
  {
    _model = model;
  }

  public XmlModelListener getModelListener()
  {
    return _listener;
  }

  public boolean isActiveViewAction()
  {
    return _followsActiveView;
  }

  /**
   * Returns true if the action has a model and is enabled for it.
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
   * Returns true if the action may run on its (non-null) model; called
   * under the model's read lock.
   */
  protected abstract boolean isEnabledImpl();

  private final XmlModelListener _listener = new XmlModelAdapter()
  {
    public void listenerAttached(XmlModelEvent event)
    {
      _fireEnabled();
    }

    public void modelChanged(XmlModelEvent event)
    {
      // the paste position follows the cursor
      if (event.isSelectionChanged() || event.isDomTreeChanged() ||
          event.matchesFlags(XmlModelEvent.CURSOR_LOCATION_CHANGED))
        _fireEnabled();
    }
  };

  private void _fireEnabled()
  {
    firePropertyChange("enabled", null, Boolean.valueOf(isEnabled()));
  }

  private AbstractModel _model;
  private final boolean _followsActiveView;
}
