package oracle.bali.xml.model;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.action.ModelAction;
import oracle.bali.xml.model.resource.XmlModelBundleConstants;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.util.NodeCreator;

import org.w3c.dom.Element;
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
   * Inserts a new node of the given key at a position of this view, then
   * selects it.  The context's NodeCreator for the key makes the node
   * (asking the user for its values); without one a new element of the key
   * gets its required attributes from XmlModel.initializeNewNode.  An
   * element takes the prefix its namespace has at the position, or
   * declares it.
   * @return the inserted node, or null if the creator made none
   * @throws XmlCommitException if the grammar does not allow the key at
   *  the position
   */
  public Node insertXmlKey(XmlKey key, DomPosition position)
    throws XmlCommitException
  {
    final DomPosition target = convertInsertionPosition(position);
    String name = getXmlMetadataResolver().getShortDisplayName(key);
    acquireReadLock();
    try
    {
      // an element key (a palette's key of a global element) is taken at
      // the position: the path of its container plus its name
      key = getXmlMetadataResolver().getElementKeyIn(
        target.isInside() ? target.getTargetNode() :
        target.getTargetNode().getParentNode(), key);
      if (!getXmlMetadataResolver().isValidInsertion(
             target, Collections.singletonList(key)))
        throw new XmlCommitException(MessageFormat.format(getTranslatedString(
          XmlModelBundleConstants.CANNOT_INSERT_INVALID_POS_KEY),
          new Object[] { name }));
    }
    finally
    {
      releaseReadLock();
    }

    NodeCreator creator = getContext().getDefaultNodeCreator(key);
    final Node node;
    if (creator != null)
    {
      node = creator.createNode(getContext(), key, target, null);
    }
    else
    {
      QualifiedName qName = key.getElementQName();
      node = getBaseModel().getDocument().createElementNS(
        qName.getNamespace(), qName.getName());
      getBaseModel().initializeNewNode(node, key);
    }
    if (node == null)
      return null;

    new FixedNameTransactionTask(MessageFormat.format(getTranslatedString(
      XmlModelBundleConstants.INSERT_NODE_FORMAT_KEY), new Object[] { name }))
    {
      protected void performTask(AbstractModel model)
      {
        Node parent = target.isInside() ? target.getTargetNode() :
                      target.getTargetNode().getParentNode();
        Node next = target.isInside() ? null :
                    (target.getRelativePosition() == DomPosition.BEFORE) ?
                    target.getTargetNode() :
                    target.getTargetNode().getNextSibling();
        if (node.getNodeType() == Node.ELEMENT_NODE)
          _bindNamespace((Element) node, parent);
        parent.insertBefore(node, next);
        model.getSelection().set(modelToView(node));
      }
    }.runThrowingXCE(this);
    return modelToView(node);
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

  /**
   * Gives a new element going into a parent the prefix its namespace has
   * there, or declares its namespace on it.
   */
  private static void _bindNamespace(Element element, Node parent)
  {
    String ns = element.getNamespaceURI();
    String prefix = element.getPrefix();
    String declaration = (prefix == null) ? "xmlns" : "xmlns:" + prefix;
    String inScope = (parent.getNodeType() != Node.ELEMENT_NODE) ? null :
                     parent.lookupNamespaceURI(prefix);
    if (element.hasAttribute(declaration) ||
        ((ns == null) ? inScope == null : ns.equals(inScope)))
      return;
    String bound = (ns == null || parent.getNodeType() != Node.ELEMENT_NODE) ?
                   null : DomUtils.lookupPrefix(ns, (Element) parent);
    if (bound != null)
      element.setPrefix((bound.length() == 0) ? null : bound);
    else
      element.setAttributeNS(_XMLNS_NAMESPACE, declaration,
                             (ns == null) ? "" : ns);
  }

  private final XmlModel _model;
  private final XmlUsage _usage;
  private final Map _actions = new HashMap();

  private static final String _XMLNS_NAMESPACE =
    "http://www.w3.org/2000/xmlns/";
}
