package oracle.bali.xml.gui.base.explorer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.share.util.IntegerUtils;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.bali.xml.model.message.XmlModelMessageLog;
import oracle.bali.xml.share.PropertyChange;
import oracle.bali.xml.share.SafeListenerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A class representing a nodes in an XML file. Implements TreeModel so that
 * it can be visualized in an XmlTree.
 */
public final class XmlTreeModel implements TreeModel
{
  /**
   * Constructor.
   *
   * @param showErrors true if the model should allow an errors folder to be shown
   */
  XmlTreeModel(
    boolean showErrors)
  {
    // _showErrors is assigned after the other fields are reset. No messages are collected until a
    // model event with a message log arrives.
    initFields();
    _showErrors = showErrors;
  }

  //----------------------------------------------------------------
  //
  // PUBIC ACCESSORS AND MUTATORS
  //
  //----------------------------------------------------------------

  /**
   * Get the associated gui. Also see
   * <a href="#__attachGui(oracle.bali.xml.gui.base.explorer.BaseExplorerGui)">__attachGui</a>.
   * @return the associated GUI
   * @precondition no null
   */
  public final BaseExplorerGui getGui()
  {
    // Most methods reach the view through the gui, so nothing works before __attachGui.
    if (_gui == null)
      throw new IllegalStateException("Cannot get gui before __attachGui!");
    return _gui;
  }

  /**
   * Convenience for getGui().getView().
   * @return the view of the associated GUI
   */
  public final XmlView getView()
  {
    return getGui().getView();
  }

  //----------------------------------------------------------------
  //
  // PUBIC METHODS
  //
  //----------------------------------------------------------------

  /**
   * Find the tree path for a Dom node in the given view.
   * @param view the view that the node belongs to
   * @param node the node to find a tree path for
   * @return the tree path or null if this node is not valid or not attached to the document
   */
  public static TreePath getPathForDomElement(
    XmlView view,
    Node node)
  {
    Document ownerDoc;
    TreePath path;

    try
    {
      // All traversal below must see one consistent tree, so the whole path walk runs under the
      // view's read lock.
      view.acquireReadLock();

      if (node == null)
        path = null;
      else
      {
        ownerDoc = node.getOwnerDocument();
        // A DOM Document reports a null owner document, so the document itself maps to the
        // artificial root path.
        if (ownerDoc == null)
          path = _ROOT_PATH;
        else
        {
          TreeTraversal strategy = view.getTreeTraversal();
          int pathLength = DomUtils.getNodeDepth(strategy, node);
          // A negative depth means the node cannot be reached through the view's traversal, so no
          // path is returned.
          if (pathLength < 0)
            path = null;
          else
          {
            // The array holds the artificial root plus one slot per node from this node up to, not
            // including, the document. For a top-level element of depth 1 the result is [root,
            // element]. The loop fills slots from the end backwards and stops when the parent
            // reached is the owner document.
            pathLength++;
            Object[] pathObjects = new Object[pathLength];
            pathObjects[0] = _ROOT_NODE;
            pathLength--;
            do
            {
              pathObjects[pathLength] = node;
              pathLength--;
              node = strategy.getParentNode(node);
            }
            while (node != ownerDoc);
            path = new TreePath(pathObjects);
          }
        }
      }
    }
    finally
    {
      view.releaseReadLock();
    }
    return path;
  }


  /**
   * Find the tree path for a Dom node in this model's view.
   * @see #getPathForDomElement(XmlView view, Node node)
   * @param node the node to find a tree path for
   * @return the tree path or null if this node is not valid or not attached to the document
   */
  public TreePath getPathForDomElement(
    Node node)
  {
    return getPathForDomElement(getView(), node);
  }

  /**
   * Get the Dom node at the end of a tree path.
   * @param p the path whose last element is a Dom node
   * @return the Dom node, or null if the path does not end in a node of the view's document
   */
  public Node pathToSourceDom(
    TreePath p)
  {
    Node result = null;
    if (p != null)
    {
      XmlView view = getView();
      try
      {
        view.acquireReadLock();
        Object lastObj = p.getLastPathComponent();
        if (lastObj instanceof Node)
        {
          Node nodeFromPath = (Node)lastObj;
          // Only nodes of the view's current document are returned. Paths kept from an earlier
          // document yield null.
          if (nodeFromPath != null
              && DomUtils.getOwnerDocument(nodeFromPath) == getView().getDocument())
          {
            result = nodeFromPath;
          }
        }
      }
      finally
      {
        view.releaseReadLock();
      }
    }
    return result;
  }

  /**
   * Create a list (the precise type of which is undefined) which displays a view of the
   * TreePath argument in the form of a list of node objects.
   * @param path the path
   * @return a list of nodes which are ancestor of the path argument
   */
  public static List getAncestorNodeListFromPath(
    XmlView view,
    TreePath path)
  {
    Object last = path.getLastPathComponent();
    // Paths ending at the root, the errors folder or a message have no DOM ancestors to list.
    if (last instanceof Node)
      return new TreePathList(path);
    else
      return Collections.EMPTY_LIST;
  }

  //----------------------------------------------------------------
  //
  // TreeModel IMPLEMENTATION
  //
  //----------------------------------------------------------------

  public Object getRoot()
  {
    return _ROOT_NODE;
  }

  /**
   * Nodes to evade and messages are leaves; the artificial root and the
   * errors folder are not.
   * @return true if the node is a leaf, e.g. a DOM node not having any children
   */
  public boolean isLeaf(Object objectNode)
  {
    // Nodes to evade are checked first, so they show as leaves even when they have DOM children.
    // getChild and getChildCount give them no children to match.
    if (_gui.isNodeToEvade(objectNode))
      return true;
    else if (objectNode instanceof Node)
    {
      getView().acquireReadLock();
      try
      {
        // A DOM node is a leaf when the view's traversal shows no first child, which may differ
        // from the raw DOM children.
        return (getTreeTraversal().getFirstChild((Node)objectNode) == null);
      }
      finally
      {
        getView().releaseReadLock();
      }
    }
    else if (objectNode == _ROOT_NODE)
      // The artificial root is not a leaf
      return false;
    else if (objectNode == _getErrorsFolder())
      // The errors folder is not a leaf
      return false;
    else
      // A message is a leaf
      return true;
  }

  public void valueForPathChanged(
    TreePath path,
    Object newValue)
  {
    // Tree edits are not accepted through the model. Changes arrive only as model events.
    throw new IllegalStateException("Tree isn't mutable");
  }

  public void addTreeModelListener(
    TreeModelListener aListener)
  {
    _treeModelListeners.addListener(aListener);
  }

  public void removeTreeModelListener(
    TreeModelListener aListener)
  {
    _treeModelListeners.removeListener(aListener);
  }

  /**
   * Get the child node at the defined parent and index. The index is zero
   * based. Special knowledge is made for the artificial root and the errors
   * folder if they are passed as the parent.
   * @param parent
   * @param anIndex the index to look up
   * @return an Object, either the errors folder, a message or a Dom node
   */
  public Object getChild(
    Object parent,
    int anIndex)
  {
    Object result = null;
    getView().acquireReadLock();
    try
    {
      if (_gui.isNodeToEvade(parent))
        result = null;
      else if (parent instanceof Node)
        result = getTreeTraversal().getChild((Node)parent, anIndex);
      else if (parent == _ROOT_NODE)
      {
        // When the errors folder is visible it takes index 0 and every top-level DOM node moves up
        // by one. For example, index 1 becomes DOM child 0, and index 0 becomes -1, which selects
        // the folder.
        if (_errorsFolderVisible())
          anIndex--;    // If the error folder counts, it is the 0'th child
        if (anIndex == -1)
          result = _getErrorsFolder();
        else
          result = _getRootDomNode(anIndex);
      }
      else if (parent == _getErrorsFolder())
        result = _errorNodes.get(anIndex);
    }
    finally
    {
      getView().releaseReadLock();
    }
    return result;
  }

  /**
   * Get the number of children that the parent has. The parent may be an
   * artificial root, the errors folder or a Dom node.
   * @param parent the parent whose count is wanted or null
   * @return the number of children
   */
  public int getChildCount(
    Object parent)
  {
    int result = 0;
    XmlView view = _gui.getView();
    view.acquireReadLock();
    try
    {
      if (_gui.isNodeToEvade(parent))
        result = 0;
      else if (parent instanceof Node)
        result = getTreeTraversal().getChildCount((Node)parent);
      else if (parent == _ROOT_NODE)
        result = _getRootDomNodeCount() + (_errorsFolderVisible() ? 1 : 0);
      else if (parent == _getErrorsFolder())
        result = _getErrorsCount();
    }
    finally
    {
      view.releaseReadLock();
    }
    return result;
  }

  /**
   * Return the index of the child within its parent. Top-level Dom nodes are
   * shifted by one when the errors folder is visible, the errors folder itself
   * is at index 0, and messages are indexed within the errors folder. Otherwise
   * -1 is returned.
   * @param parent the parent of the child
   * @param child the child whose index is wanted
   * @return the index of the child, or -1
   */
  public int getIndexOfChild(
    Object parent,
    Object child)
  {
    int result = -1;

    getView().acquireReadLock();

    try
    {
      if (parent == null || child == null)
        result = -1;
      else if (_gui.isNodeToEvade(parent) || _gui.isNodeToEvade(child))
        result = -1;
      else if (child instanceof Node)
      {
        Node cNode = (Node)child;
        // If we're getting the index multiple times, we might consider
        // a cache here.
        result = DomUtils.getChildIndex(getTreeTraversal(), cNode);
        // Only top-level nodes are shifted, which matches the index arithmetic in getChild for the
        // artificial root. Deeper nodes keep their plain traversal index.
        if (getTreeTraversal().getParentNode(cNode) == cNode.getOwnerDocument() && _errorsFolderVisible())
          result++;
      }
      else if (child == _getErrorsFolder())
        result = 0;
      else if (child instanceof XmlModelMessage)
        result = _errorNodes.indexOf(child);
    }
    finally
    {
      getView().releaseReadLock();
    }
    return result;
  }

  public final class ErrorsFolder
  {
    public boolean isWarningsMode()
    {
      synchronized (_errorNodes)
      {
        // With no errors among the shown messages, the folder uses the warnings format.
        return _nonWarningCount == 0;
      }
    }

    public String toString()
    {
      // With no messages the label is empty. Otherwise the count fills the translated format;
      // three messages pass the value 3.
      if (_getErrorsCount() == 0)
        return "";
      else
      {
        String format;
        if (isWarningsMode())
          format = _warningsMsg;
        else
          format = _errorsMsg;
        return MessageFormat.format(format, IntegerUtils.getInteger(_getErrorsCount()));
      }
    }

    private void initMessages()
    {
      _errorsMsg = XmlTreeModel.this.getGui().getTranslatedString("EXPLORER.ERRORS_FOLDER_FORMAT");
      _warningsMsg = XmlTreeModel.this.getGui().getTranslatedString("EXPLORER.WARNINGS_FOLDER_FORMAT");
    }

    public ErrorsFolder()
    {
      initMessages();
    }

    // The string to be shown in the error messages folder which has at least one error.
    private String _errorsMsg;

    // The string to be shown in the error messages folder for warnings.
    private String _warningsMsg;
  }

  /**
   * Return a TreePath for the errors folder if errors are visible and null
   * otherwise.
   * @return a tree path to the errors folder or null
   */
  public TreePath getErrorsFolderTreePathIfVisible()
  {
    getView().acquireReadLock();
    try
    {
      return _errorsFolderVisible() ? _getErrorsFolderPath() : null;
    }
    finally
    {
      getView().releaseReadLock();
    }
  }

  protected void postAttachmentHook()
  {
  }

  /**
   * Convenience for getView().getTreeTraversal().
   */
  protected final TreeTraversal getTreeTraversal()
  {
    return getView().getTreeTraversal();
  }

  //----------------------------------------------------------------
  //
  // NONPUBIC METHODS. I.E. You're Off The Hook!!
  //
  //----------------------------------------------------------------

  /**
   * Attach the gui to this model. It is package local and not in the actual
   * model interface.
   * @param gui the gui to be attached
   * @precondition the method must only once be called, and the gui passed in
   * should not be null
   */
  void __attachGui(BaseExplorerGui gui)
  {
    if (gui == null)
      throw new IllegalArgumentException("No BaseExplorerGui specified");
    // The gui is fixed for the life of the model, and a second attach is refused.
    if (_gui != null)
      throw new IllegalStateException("__attachGui called twice");
    _gui = gui;
    // Subclass setup runs only once the gui is available.
    postAttachmentHook();
  }

  void __handleModelChangeEvent(XmlModelEvent event)
  {
    _LOGGER.log(Level.FINER, "XmlTreeModel received model event: {0}", event);
    // The message list is rebuilt before the DOM event fires, so listeners reacting to a root
    // structure change already see the new folder visibility and indices.
    _fireErrorsFolderEvent(event);
    _fireDomEvent(event);
  }

  /**
   * @param event the event received by the model
   */
  private void _fireDomEvent(
    final XmlModelEvent event)
  {
    boolean fireEvent = event.isDomTreeChanged();
    // If we did not get an obvious tree change, we can still check for a document-level change where the
    // document is now valid.
    if (!fireEvent)
    {
      PropertyChange validChange = event.getDomDocumentValidPropertyChange();
      // Fire only when the document has become valid.
      fireEvent = validChange != null && validChange.getNewBooleanValue();
    }
    if (fireEvent)
    {
      Node changeRoot = event.getChangeRoot();
      TreePath targetPath;
      // A change rooted at the document, or with no root, refreshes the whole tree from the
      // artificial root.
      if (changeRoot != null && changeRoot.getNodeType() != Node.DOCUMENT_NODE)
        // If the event's change root has been set and is not a document or null
        targetPath = getPathForDomElement(changeRoot);
      else
        // If the event's change root has not been set or is a document or null
        targetPath = _ROOT_PATH;
      TreeModelEvent treeEvent = new TreeModelEvent(this, targetPath);
      _fireTreeModelEvent(treeEvent, _STRUCTURE_CHANGE_EVENT);
    }
  }

  private void _fireErrorsFolderEvent(final XmlModelEvent event)
  {
    PropertyChange change = event.getModelMessageLogPropertyChange();
    if (change != null)
    {
      XmlModelMessageLog messageLog = (XmlModelMessageLog)change.getNewValue();
      boolean hadErrorsBefore = _getErrorsCount() > 0;
      _createErrorNodes(messageLog);
      boolean hasErrorsNow = _getErrorsCount() > 0;
      String eventType;
      // The folder is present exactly when there are messages, so the before and after counts
      // decide the event. If it stays present, its contents changed. If it disappears, it was
      // removed. If it appears, it was inserted. If it stays absent, nothing is fired.
      if (hadErrorsBefore && hasErrorsNow)
        eventType = _STRUCTURE_CHANGE_EVENT;
      else if (hadErrorsBefore)
        eventType = _REMOVAL_EVENT;
      else if (hasErrorsNow)
        eventType = _INSERTION_EVENT;
      else
        eventType = null;
      if (_LOGGER.isLoggable(Level.FINE))
        _LOGGER.log(Level.FINE,
          "Errors folder change: hadBefore={0} hasNow={1} event={2}",
          new Object[]{new Boolean(hadErrorsBefore), new Boolean(hasErrorsNow), eventType});
      if (eventType == null)
        return;
      TreeModelEvent treeEvent;
      if (eventType == _STRUCTURE_CHANGE_EVENT)
        treeEvent = new TreeModelEvent(this, _getErrorsFolderPath());
      else
        treeEvent = new TreeModelEvent(this, _ROOT_PATH, new int[]{0}, new Object[]{_getErrorsFolder()});
      _fireTreeModelEvent(treeEvent, eventType);
    }
  }

  /**
   * Fire a model event of a specific type. The Swing JTree and perhaps other
   * clients of this model query different event types for different
   * information.
   * @param treeEvent the event to be fired
   * @param eventType the type of the event to be fired
   */
  private void _fireTreeModelEvent(TreeModelEvent treeEvent, String eventType)
  {
    if (_LOGGER.isLoggable(Level.FINE))
      _LOGGER.log(Level.FINE, "XmlTreeModel event of type {0}: {1}", new Object[]{eventType, treeEvent});
    Iterator iter = _treeModelListeners.iterator();
    while (iter.hasNext())
    {
      TreeModelListener tml = (TreeModelListener)iter.next();
      // The eventType arguments are always local string constants, so
      // identity comparison is sufficient.
      if (eventType == _STRUCTURE_CHANGE_EVENT)
        tml.treeStructureChanged(treeEvent);
      else if (eventType == _INSERTION_EVENT)
        tml.treeNodesInserted(treeEvent);
      else if (eventType == _REMOVAL_EVENT)
        tml.treeNodesRemoved(treeEvent);
      else if (eventType == _NODES_CHANGED_EVENT)
        tml.treeNodesChanged(treeEvent);
      else
        throw new IllegalStateException("Invalid event type: " + eventType);
    }
  }

  /**
   * Rebuild the list of messages shown in the errors folder from the given
   * message log. Only messages of at least warning level are kept, and the
   * number of errors among them is counted. Nothing is added if errors are
   * not to be shown.
   */
  private void _createErrorNodes(
    XmlModelMessageLog messageLog)
  {
    // This is the same monitor the synchronized list and isWarningsMode use, so readers never see
    // a half-rebuilt list paired with a stale count.
    synchronized (_errorNodes)
    {
      // The list is cleared even when errors are not shown, so the folder then never becomes
      // visible.
      _errorNodes.clear();
      if (_showErrors)
      {
        _nonWarningCount = 0;

        Iterator itor = messageLog.iterator();
        while (itor.hasNext())
        {
          XmlModelMessage message = (XmlModelMessage)itor.next();
          // Messages below warning level are dropped. Warnings are kept but only errors raise the
          // count that decides warnings mode.
          if (message.isAtLeastWarning())
          {
            if (message.isError())
              _nonWarningCount++;
            _errorNodes.add(message);
          }
        }
      }
    }
  }

  private Object _getErrorsFolder()
  {
    // Callers compare against this object by identity, so it is created once and reused. Creating
    // it reads translated strings through getGui, which needs an attached gui.
    if (_errorsFolder == null)
      _errorsFolder = new ErrorsFolder();
    return _errorsFolder;
  }

  private TreePath _getErrorsFolderPath()
  {
    // The path is cached so that every event about the folder carries an equal path.
    if (_errorsFolderPath == null)
      _errorsFolderPath = new TreePath(new Object[]{_ROOT_NODE, _getErrorsFolder()});
    return _errorsFolderPath;
  }

  private Node _getRootDomNode(
    int index)
  {
    Node result = null;
    getView().acquireReadLock();
    try
    {
      Document doc = getView().getDocument();
      if (doc != null)
        result = getView().getTreeTraversal().getChild(doc, index);
    }
    finally
    {
      getView().releaseReadLock();
    }

    return result;
  }

  private int _getRootDomNodeCount()
  {
    int result = 0;
    XmlView view = getView();
    view.acquireReadLock();
    try
    {
      Document doc = view.getDocument();
      if (doc != null)
        result = view.getTreeTraversal().getChildCount(doc);
    }
    finally
    {
      view.releaseReadLock();
    }
    return result;
  }

  /**
   * Return true iff there are messages to show, so the errors folder should
   * be visible as a node of the tree.
   * @return false iff the message list is empty
   */
  private boolean _errorsFolderVisible()
  {
    // The folder's visibility depends only on whether any messages survived the filter in
    // _createErrorNodes.
    return _getErrorsCount() != 0;
  }

  private int _getErrorsCount()
  {
    return _errorNodes.size();
  }

  private void initFields()
  {
    _errorsFolder = null;
    _errorsFolderPath = null;
    // The list is read under the view's read lock but rebuilt from model events, so access to it
    // is synchronized.
    _errorNodes = Collections.synchronizedList(new ArrayList());
    _nonWarningCount = 0;

    _treeModelListeners = new SafeListenerManager();
  }

  /**
   * The errors folder node, created lazily.
   * @see #_getErrorsFolder()
   */
  private Object _errorsFolder;

  /**
   * The tree path of _getErrorsFolder(). This is normally created only when it
   * is needed.
   * @see #_getErrorsFolderPath()
   */
  private TreePath _errorsFolderPath;

  /**
   * The list of message objects to be shown as children of the errors and
   * messages folder. This is a synchronized list.
   */
  private List _errorNodes;

  /**
   * Whether to show errors in the errors folder.
   */
  private final boolean _showErrors;

  /**
   * The number of messages at the error or higher level.
   */
  private int _nonWarningCount;

  /**
   * The attached gui.
   */
  private BaseExplorerGui _gui;

  /**
   * Manages the TreeModelListeners of this tree model.
   * @see TreeModelListener
   * @see TreeModel
   * @see #addTreeModelListener(TreeModelListener)
   * @see #removeTreeModelListener(TreeModelListener)
   */
  private SafeListenerManager _treeModelListeners;

  /**
   * The logger of this class.
   */
  private static final Logger _LOGGER = Logger.getLogger(XmlTreeModel.class.getName());

  /**
   * The artificial root node object of the tree, above the document's
   * top-level nodes and the errors folder.
   */
  private static final Object _ROOT_NODE = new String("root");

  /**
   * The tree path of the artificial root node.
   */
  private static final TreePath _ROOT_PATH = new TreePath(_ROOT_NODE);

  /**
   * An event type, one of INSERTION, REMOVAL, STRUCTURE_CHANGE or
   * NODES_CHANGED. When firing an event, the corresponding method of each
   * listener is invoked.
   */
  private static final String _INSERTION_EVENT = "insertion";

  /**
   * @see #_INSERTION_EVENT
   */
  private static final String _REMOVAL_EVENT = "removal";

  /**
   * @see #_INSERTION_EVENT
   */
  private static final String _STRUCTURE_CHANGE_EVENT = "structure change";

  /**
   * @see #_INSERTION_EVENT
   */
  private static final String _NODES_CHANGED_EVENT = "nodes changed";

}
