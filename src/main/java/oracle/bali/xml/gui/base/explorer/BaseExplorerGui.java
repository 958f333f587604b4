package oracle.bali.xml.gui.base.explorer;

import java.awt.Component;
import java.awt.event.InputEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.util.PointToModelFinder;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

/**
 * Base of the explorer guis: a tree of the document's nodes, headed by an
 * errors folder when the model's message log has errors or warnings.
 * The gui owns the <code>XmlTreeModel</code> and the
 * <code>XmlTreeSelectionModel</code>s of its trees, and passes every model
 * event to them in order: the selection models are cleared, the tree model
 * fires its tree events, then the selection models take the view's
 * selection again.
 */
public abstract class BaseExplorerGui extends XmlGui
{
  /**
   * Constructor.
   * @param view the view of the gui
   */
  public BaseExplorerGui(XmlView view)
  {
    super(view);
    _treeModel = new XmlTreeModel(true);
    _treeModel.__attachGui(this);
    _selectionModels = new ArrayList(1);
  }

  /**
   * Returns the tree model of the document shown by this gui.
   */
  public XmlTreeModel getTreeModel()
  {
    return _treeModel;
  }

  /**
   * Creates a selection model for a tree of this gui, tied to the view's
   * selection: selecting paths selects the nodes, and selection changes in
   * the model select the paths.
   * @see #disposeTreeSelectionModel(TreeSelectionModel)
   */
  public TreeSelectionModel createTreeSelectionModel()
  {
    XmlTreeSelectionModel model = new XmlTreeSelectionModel(this);
    model.__initializeFromView();
    _selectionModels.add(model);
    return model;
  }

  /**
   * Stops delivering model events to a selection model created by
   * <code>createTreeSelectionModel</code>.
   * @param model the selection model no longer used
   */
  public void disposeTreeSelectionModel(TreeSelectionModel model)
  {
    _selectionModels.remove(model);
  }

  /**
   * Returns true if the tree should show the value without looking into it:
   * nothing but DOM nodes, the artificial root, the errors folder and its
   * messages are shown, and DOM nodes only while they belong to the view's
   * document.
   * @param value a value of the tree model
   */
  public boolean isNodeToEvade(Object value)
  {
    if (value instanceof Node)
    {
      XmlView view = getView();
      view.acquireReadLock();
      try
      {
        return !view.isInModelDocumentHierarchy((Node) value);
      }
      finally
      {
        view.releaseReadLock();
      }
    }
    return false;
  }

  /**
   * Returns the DOM node a tree value stands for, or null.
   * @param value a value of the tree model
   */
  public abstract Node getNodeForValue(Object value);

  /**
   * Returns the finder mapping points of the tree component to the model.
   */
  public abstract PointToModelFinder getPointToModelFinder();

  /**
   * Returns the position before or after the node, whichever is nearer
   * to the given y coordinate of the component.
   */
  public abstract DomPosition getNearestSiblingPosition(Component component,
                                                        Node nearNode, int y);

  /**
   * Returns the text shown for a tree value.
   */
  public abstract String getTitle(Object value);

  /**
   * Returns the values at the end of the lead selection paths of the trees.
   */
  protected abstract Set getLeadSelectionNodes();

  /**
   * Runs the default action of a tree path (Enter or a double click).
   * The default runs none.
   * @param e the input event
   * @param eventPath the path the event is about, may be null
   * @return true if an action ran and the event should be consumed
   */
  protected boolean invokeDefaultAction(InputEvent e, TreePath eventPath)
  {
    return false;
  }

  /**
   * Passes the hello event to the tree model, so the errors folder shows
   * the messages the model already has.
   */
  protected void handleViewAttached(XmlModelEvent event)
  {
    _treeModel.__handleModelChangeEvent(event);
    super.handleViewAttached(event);
  }

  /**
   * Delivers the event to the selection models and the tree model through
   * <code>handleModelChangeEventImpl</code>.
   */
  protected final void handleModelChangeEvent(XmlModelEvent event)
  {
    handleModelChangeEventImpl(event);
    super.handleModelChangeEvent(event);
  }

  /**
   * Updates the tree model and the tree selection models from the event.
   * Subclasses override to update their trees around this call.
   */
  protected void handleModelChangeEventImpl(XmlModelEvent event)
  {
    Object[] models = _selectionModels.toArray();
    for (int i = 0; i < models.length; i++)
      ((XmlTreeSelectionModel) models[i]).__handleEventBeforeTreeModel(event);

    _treeModel.__handleModelChangeEvent(event);

    for (int i = 0; i < models.length; i++)
      ((XmlTreeSelectionModel) models[i]).__handleEventAfterTreeModel(event);
  }

  private final XmlTreeModel _treeModel;
  private final List _selectionModels;
}
