package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.action.ModelAction;

import org.w3c.dom.Node;

/**
 * A view of an XmlModel for one usage (explorer, inspector, ...).  It
 * shows the document of its model and shares its lock, but has its own
 * selection, cursor and drop locations, listeners and actions.
 */
public class XmlView extends AbstractModel
{
  /**
   * Creates the view of a usage over a model.
   */
  public XmlView(XmlModel model, XmlUsage usage)
  {
    _model = model;
    _usage = usage;
    getSelection().__restoreState(model.getSelection().__getState());
    model.__addView(this);
  }

  public XmlContext getContext()
  {
    return _model.getContext();
  }

  public XmlModel getBaseModel()
  {
    return _model;
  }

  /**
   * Returns the usage of this view.
   */
  public XmlUsage getUsage()
  {
    return _usage;
  }

  public boolean isReadOnly()
  {
    return _model.isReadOnly();
  }

  /**
   * Returns true if this view is only usable while the document is
   * well-formed: true unless the view shows the document source or is the
   * explorer (which shows the errors).
   */
  public boolean requiresValidModel()
  {
    return !_usage.useSourceModel() && !XmlUsage.EXPLORER.equals(_usage);
  }

  /**
   * Returns the node of the model shown by a node of this view: the same
   * node, as a view shows its model's document.
   */
  public Node viewToModel(Node viewNode)
  {
    return viewNode;
  }

  /**
   * Returns the node of this view showing a node of the model: the same
   * node, as a view shows its model's document.
   */
  public Node modelToView(Node modelNode)
  {
    return modelNode;
  }

  /**
   * Returns the position where an insertion at the given position of this
   * view happens in the model: the same position.
   */
  public DomPosition convertInsertionPosition(DomPosition position)
  {
    return position;
  }

  /**
   * Returns the extra components (menu items) this view adds to the context
   * menu at a position: none by default.
   */
  public Collection getExtraContextMenus(DomPosition position)
  {
    return Collections.EMPTY_LIST;
  }

  /**
   * Inserts a new node of the given key at a position.
   * @return the inserted node
   */
  public Node insertXmlKey(XmlKey key, DomPosition position)
    throws XmlCommitException
  {
    throw new UnsupportedOperationException("issue D");
  }

  /**
   * Returns the action of a command bound to this view, or null.
   * @see XmlContext#createModelAction
   */
  public Action getAction(String command)
  {
    synchronized (_actions)
    {
      if (_actions.containsKey(command))
        return (Action) _actions.get(command);
    }
    Action action = getContext().createModelAction(command, this);
    synchronized (_actions)
    {
      if (_actions.containsKey(command))
        return (Action) _actions.get(command);
      _actions.put(command, action);
    }
    if (action instanceof ModelAction &&
        ((ModelAction) action).getModel() == this &&
        ((ModelAction) action).getModelListener() != null)
      addModelListener(((ModelAction) action).getModelListener());
    return action;
  }

  /**
   * Returns the actions of the context's commands bound to this view, in
   * the context's order.
   */
  public List getContextActions()
  {
    List actions = new ArrayList();
    for (Iterator itor = getContext().__getActionCommands().iterator();
         itor.hasNext();)
    {
      Action action = getAction((String) itor.next());
      if (action != null)
        actions.add(action);
    }
    return actions;
  }

  public String toString()
  {
    return "XmlView(" + _usage.getName() + ")";
  }

  private final XmlModel _model;
  private final XmlUsage _usage;
  private final Map _actions = new HashMap();
}
