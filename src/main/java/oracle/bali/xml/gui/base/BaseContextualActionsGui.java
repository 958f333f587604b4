package oracle.bali.xml.gui.base;

import java.util.Collections;
import java.util.List;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

/**
 * Offers the actions that apply to the selected node (e.g. "Add Property").
 * The list is computed again when the selection or the document changes;
 * subclasses are told through <code>actionsChanged</code>.
 */
public abstract class BaseContextualActionsGui extends XmlGui
{
  /**
   * Constructor.
   * @param view the view of the gui
   */
  public BaseContextualActionsGui(XmlView view)
  {
    super(view);
  }

  /**
   * Returns the actions for the current selection: the gui actions of the
   * selected node when exactly one node is selected, else none.
   * @return an unmodifiable list of Actions
   */
  public List getContextualActions()
  {
    if (_actions == null)
      _actions = _computeActions();
    return _actions;
  }

  /**
   * Returns the actions this gui offers for the given node.  The default
   * offers none.
   * @param domNode the selected node
   * @return a list of Actions
   */
  protected List getGuiActions(Node domNode)
  {
    return Collections.EMPTY_LIST;
  }

  /**
   * Called when the contextual actions changed.
   * @param oldActions the previous actions
   * @param newActions the current actions
   */
  protected abstract void actionsChanged(List oldActions, List newActions);

  /**
   * Recomputes the actions when the selection or the document changed.
   */
  protected void handleModelChangeEvent(XmlModelEvent event)
  {
    if (event.isSelectionChanged() || event.isDomTreeChanged() ||
        event.getDomDocumentValidPropertyChange() != null)
    {
      List oldActions = getContextualActions();
      _actions = _computeActions();
      if (!oldActions.equals(_actions))
        actionsChanged(oldActions, _actions);
    }
    super.handleModelChangeEvent(event);
  }

  private List _computeActions()
  {
    XmlView view = getView();
    view.acquireReadLock();
    try
    {
      if (view.getSelection().size() != 1)
        return Collections.EMPTY_LIST;
      Node node = view.getSelection().getFirstSelectedNode();
      return Collections.unmodifiableList(getGuiActions(node));
    }
    finally
    {
      view.releaseReadLock();
    }
  }

  private List _actions;
}
