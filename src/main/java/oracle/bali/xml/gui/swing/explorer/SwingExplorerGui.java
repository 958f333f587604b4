/*
 * Shows an XML view's tree model in one or more Swing JTrees and keeps those trees and the model's
 * cursor in step. Each tree is built by createJTree, wired by _setupTree and kept in _trees until
 * disposeJTree undoes that wiring, and every registered tree shares the same XmlTreeModel. On a
 * model change event, which must arrive on the event thread, each tree's expansion and scroll
 * state is saved, stale lead selections are cleared, the base class updates the model, and the
 * trees are restored, scrolled and synced to the cursor and drop location. In the other direction,
 * lead selection changes and single left clicks write a cursor location into the model through a
 * non-DOM transaction. Two flags, _ignoreLeadSelectionPathChange and _ignoreXmlCursorChange, stop
 * each direction from echoing back into the other.
 */
package oracle.bali.xml.gui.swing.explorer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.base.explorer.BaseExplorerGui;
import oracle.bali.xml.gui.base.explorer.XmlTreeModel;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.gui.swing.ContextMenuListener;
import oracle.bali.xml.gui.swing.util.ActionUtils;
import oracle.bali.xml.gui.swing.util.PointToModelFinder;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.bali.xml.share.PropertyChange;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.TransferUtils;
import oracle.javatools.resource.CommonIconsUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SwingExplorerGui extends BaseExplorerGui
  implements ComponentXmlGui
{
  /**
   * Fields are created by initialize only after the base constructor returns, and no tree exists
   * until getJTree or getNewJTree is first called.
   */
  public SwingExplorerGui(XmlView view)
  {
    super(view);
    initialize();
  }

  public Component getComponent()
  {
    // Returns the first registered tree, creating and wiring one if none exists yet.
    return getJTree();
  }

  /**
   * Returns the JTree.
   * <br>In general use getNewJTree to ensure a constant value of JTree views
   * is not referenced.
   * @see #getNewJTree()
   * @see #disposeJTree(javax.swing.JTree)
   */
  public final JTree getJTree()
  {
    // _setupTree appends the new tree to _trees, which is what makes get(0) valid afterwards; if
    // getNewJTree ran first, its tree is the one returned here.
    if (_trees.size() == 0)
    {
      JTree tree = createJTree();
      _setupTree(tree);
    }
    return (JTree) _trees.get(0);
  }

  /**
   * Returns a new JTree which refreshes with the current model, releases contrained resources
   * when disposed.
   * <br>Care should be taken when using this mechanism as references may be made to
   * the value rather than using the method, the value of which may cause memory resources
   * to be constrained if not disposed with disposeJTree(JTree).
   * @see #disposeJTree(javax.swing.JTree)
   */
  public final JTree getNewJTree()
  {
    // Each call creates a separate tree that stays registered and keeps receiving model updates
    // until it is passed to disposeJTree.
    JTree tree = createJTree();
    _setupTree(tree);
    return tree;
  }

  /** Release the tree so that it is lighter on memory.
   * @param tree the tree to dispose, should be the tree returned by getNewJTree()
   */
  public void disposeJTree(JTree tree)
  {
    // Trees that are not registered are ignored; the steps below undo, in roughly reverse form,
    // what _setupTree and _fixEnterKeystroke installed.
    int index = _trees.indexOf(tree);
    if (index != -1)
    {
      _trees.remove(index);
      tree.getActionMap().clear();
      // Removes the Enter handler added by _fixEnterKeystroke, along with the command actions that
      // ActionUtils placed in the action map.
      tree.removeKeyListener(_enterKeyListener);
      //set the cellrenderer to null due to the rendered components retaining 
      //context associated with listeners
      tree.setCellRenderer(null);     
      if (tree instanceof XmlJTree) 
      {
        ((XmlJTree)tree).dispose();
      }

      // The same listener object was added both as a property listener and as a mouse listener, so
      // it is removed in both roles.
      tree.removePropertyChangeListener(_treePropertyChangeListener);
      tree.removeMouseListener(_treePropertyChangeListener);
      //create a new TreeSelectionModel for the tree
      //this model breaks the selection listener chain 
      //releasing selection listener context references
      disposeTreeSelectionModel(tree.getSelectionModel());
      // A fresh selection model is installed so that the tree no longer holds the one created by
      // createTreeSelectionModel.
      tree.setSelectionModel(new DefaultTreeSelectionModel());
      //clear the TreeModel of the tree
      //and release the event listener context set on the original model
      //when the explorer was created.
      tree.setModel(null);
      
      // Balances the registerComponent call made in _setupTree.
      ToolTipManager.sharedInstance().unregisterComponent(tree);
      
      // The drop handler is found through the client property stored at setup; detaching the
      // component and the listener separates the drop target from both the tree and this GUI.
      DropTarget dt = tree.getDropTarget();
      ExplorerDropHandler edh = (ExplorerDropHandler)tree.getClientProperty(_DROP_HANDLER_PROPERTY);
      tree.putClientProperty(_DROP_HANDLER_PROPERTY, null);
      dt.setComponent(null);
      dt.removeDropTargetListener(edh);
    }
  }

  public void paintSelection(JTree tree, Graphics g)
  {
    // Selection painting is delegated to SwingExplorerUtils, which receives this GUI together with
    // the tree.
    SwingExplorerUtils.paintSelection(this, tree, g);
  }

  public void paintBackground(JTree tree, Graphics g)
  {
    // no background painting
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Node getNodeForValue(Object value)
  {
    // Only DOM nodes map to a node; error messages and the errors folder yield null.
    if (value instanceof Node)
      return (Node) value;
    return null;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public PointToModelFinder getPointToModelFinder()
  {
    return _finder;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DomPosition getNearestSiblingPosition(Component component, Node nearNode, int y)
  {
    // Splits the node's row at its vertical middle. For example, with bounds y=40 and height=20
    // the middle is 50, so y=45 gives a position before the node and y=50 gives one after it.
    Rectangle nodeBounds = _getNodeBounds(component, nearNode);
    if (nodeBounds == null)
    {
      // No bounds means the node has no row to measure against, so no sibling position is offered.
      return null;
    }

    // A document node cannot have siblings, so before or after positions make no sense for it.
    if (nearNode.getNodeType() == Node.DOCUMENT_NODE)
    {
      return null;
    }

    int middleY = nodeBounds.y + nodeBounds.height / 2;

    if (y < middleY)
    {
      return DomPositionFactory.before(nearNode);
    }

    return DomPositionFactory.after(nearNode);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getTitle(Object value)
  {
    if (value instanceof Node)
    {
      // The resolver is queried under the view's read lock, which is always released in the
      // finally block. Messages use their short text and any other value falls back to toString.
      XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
      getView().acquireReadLock();
      try
      {
        return resolver.getMediumDisplayName((Node) value);
      }
      finally
      {
        getView().releaseReadLock();
      }
    }
    else if (value instanceof XmlModelMessage)
      return ((XmlModelMessage) value).getShortDescription();
    else
      return value.toString();
  }

  public Icon getIcon(Object value)
  {
    if (value instanceof Node)
    {
      // Node icons come from the resolver under the read lock. A message that is neither an error
      // nor at least a warning falls through to a null icon.
      XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
      getView().acquireReadLock();
      try
      {
        return resolver.getSmallIcon((Node) value);
      }
      finally
      {
        getView().releaseReadLock();
      }
    }
    else if (value instanceof XmlModelMessage)
    {
      XmlModelMessage msg = (XmlModelMessage) value;
      if (msg.isError())
      {
        return _getErrorIcon(false);
      }
      else if (msg.isAtLeastWarning())
      {
        return _getErrorIcon(true);
      }
    }
    else if (value instanceof XmlTreeModel.ErrorsFolder)
    {
      // The errors folder icon is loaded lazily and cached in _FOLDER_ICONS.
      return _getErrorsFolderIcon(((XmlTreeModel.ErrorsFolder) value).isWarningsMode());
    }
    return null;
  }

  public String getTooltip(Object value)
  {
    // Nodes use the resolver's long display name under the read lock, messages use their long
    // description, and anything else has no tooltip.
    if (value instanceof Node)
    {
      XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
      getView().acquireReadLock();
      try
      {
        return resolver.getLongDisplayName((Node) value);
      }
      finally
      {
        getView().releaseReadLock();
      }
    }
    else if (value instanceof XmlModelMessage)
      return ((XmlModelMessage) value).getLongDescription();
    else
      return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final Set getLeadSelectionNodes()
  {
    // Collects the last component of each registered tree's lead path. The set merges duplicates
    // when several trees lead on the same node, and an empty immutable set is returned when there
    // are no trees.
    int numTrees = _trees.size();
    if (numTrees == 0)
      return Collections.EMPTY_SET;
    Set set = new HashSet();
    for (int i = 0; i < _trees.size(); i++)
    {
      TreePath path = ((JTree) _trees.get(i)).getLeadSelectionPath();
      if (path != null)
      {
        set.add(path.getLastPathComponent());
      }
    }
    return set;
  }

  /**
   * Creates the JTree used by this GUI. Subclasses can override to provide their own JTree
   * implementations.
   * <br>The default implementation falls through
   * to <code>oracle.bali.xml.gui.swing.explorer.XmlJTree</code>.
   */
  protected JTree createJTree()
  {
    // Subclasses may return any JTree; disposeJTree calls dispose only on XmlJTree instances.
    return new XmlJTree(this);
  }

  /**
   * Creates the cell renderer used for the given JTree. The tree's current renderer
   * is wrapped if it is a JLabel, otherwise a DefaultTreeCellRenderer is wrapped.
   */
  protected TreeCellRenderer createTreeCellRenderer(JTree tree)
  {    
    // The existing renderer is reused only when it is a JLabel, so the wrapper always has a
    // label-based renderer to decorate.
    TreeCellRenderer baseRenderer = tree.getCellRenderer();
    if (!(baseRenderer instanceof JLabel))
    {
      baseRenderer = new DefaultTreeCellRenderer();
    }
    return new XmlTreeCellRenderer(this, baseRenderer);
  }
  /**
   * {@inheritDoc}
   * <br>Overridden to update the JTree.
   */
  @Override
  protected void handleModelChangeEventImpl(XmlModelEvent event)
  {
    // Tree state may only be changed on the Swing event thread, so any other caller fails fast
    // with the GUI and the event in the message.
    if (!SwingUtilities.isEventDispatchThread())
    {
      throw new IllegalStateException("Explorer GUI called off the event thread!\n" +
                                      "gui=" + this + "\n" +
                                      "event=" + event);
    }

    // The new validity is read before the base class processes the event so that each tree's
    // enabled state can be updated after the model changes.
    Boolean validityChangedValue = null;
    PropertyChange validityChange = event.getDomDocumentValidPropertyChange();
    if (validityChange != null)
    {
      validityChangedValue = (Boolean) validityChange.getNewValue();
    }

    // The folder path from before the change is needed to record whether each tree had the errors
    // folder open.
    TreePath oldErrorFolderPath = getTreeModel().getErrorsFolderTreePathIfVisible();

    int treeCount = _trees.size();

    // These arrays are indexed in parallel with _trees, using the tree count taken before the
    // change.
    SavedExpansionState[] savedExpansion = new SavedExpansionState[treeCount];
    Rectangle[] oldScroll = new Rectangle[treeCount];
    for (int i = 0; i < treeCount; i++)
    {
      JTree tree = (JTree) _trees.get(i);
      savedExpansion[i] = SavedExpansionState.saveState(this, tree);
      // The visible rectangle is captured only when the hook allows it; a null entry later means
      // the scroll position is left alone.
      if (shouldRestoreOldScrollPosition(event))
        oldScroll[i] = tree.getVisibleRect();
      else
        oldScroll[i] = null;

      // Stores the folder's expanded state on the tree as a client property, since the folder's
      // path may change during the update.
      _setWasErrorsFolderExpanded(tree, oldErrorFolderPath);
    }

    // Turn off the lead selection path listener while the selection
    // is cleared and the model change is processed.
    _ignoreLeadSelectionPathChange = true;

    // Clear lead selections in the JTree whose nodes are no longer
    // in the model document hierarchy.
    for (int i = 0; i < treeCount; i++)
    {
      JTree tree = (JTree) _trees.get(i);

      // A lead path whose node has left the model's document hierarchy is cleared. Because the
      // ignore flag is set, this clearing is not written back as a null cursor.
      TreePath path = tree.getLeadSelectionPath();
      if (path != null)
      {
        Object lastComp = path.getLastPathComponent();
        if (lastComp instanceof Node)
        {
          Node node = getTreeModel().pathToSourceDom(path);
          if (node == null ||
            !getView().isInModelDocumentHierarchy(node))
          {
            tree.setLeadSelectionPath(null);
          }
        }
      }
    }

    // The base class updates the shared tree model and the selection while lead path changes are
    // still being ignored.
    super.handleModelChangeEventImpl(event);

    _ignoreLeadSelectionPathChange = false;

    // The newly selected paths are computed once and then applied to every tree.
    boolean shouldScrollToPaths = shouldScrollNewlySelectedPathsToVisible(event);
    List scrollToPaths;
    if (shouldScrollToPaths)
      scrollToPaths = _getNewlySelectedPaths(event);
    else
      scrollToPaths = Collections.EMPTY_LIST;

    // The folder path is read again because it may differ after the model update, or may have
    // become null.
    TreePath newErrorFolderPath = getTreeModel().getErrorsFolderTreePathIfVisible();

    for (int j = 0; j < treeCount; j++)
    {
      JTree tree = (JTree) _trees.get(j);

      if (validityChangedValue != null)
      {
        _setEnabledStatus(tree, validityChangedValue.booleanValue());
      }

      // Expansion is restored before the old rectangle is scrolled to, so rows are laid out as
      // before. Newly selected paths are scrolled last, so they take precedence over the old
      // scroll position.
      savedExpansion[j].restore();
      // The errors folder is reopened only if this tree had it expanded before the change.
      if (newErrorFolderPath != null && _wasErrorsFolderExpanded(tree))
        tree.expandPath(newErrorFolderPath);
      if (oldScroll[j] != null)
        tree.scrollRectToVisible(oldScroll[j]);

      if (!scrollToPaths.isEmpty())
        _scrollPathsToVisible(scrollToPaths, tree);

      // Cursor and drop location syncing runs after the scroll restore so that scrolling to the
      // cursor can override it.
      _handleDropAndCursorChange(event, tree, shouldScrollToPaths);

      // Layout is invalidated only when the DOM structure changed; a repaint still happens for
      // every event.
      if (event.isDomTreeChanged())
        tree.invalidate();
      tree.repaint();
    }
  }

  /**
   * Override to present a different popup menu.
   * @param me the mouse event
   * @param clickedPath the clicked path
   */
  protected void showPopupMenu(MouseEvent me, TreePath clickedPath)
  {
    // disallow right-clicking on error nodes and the nodeless folder
    if (clickedPath != null &&
        getTreeModel().pathToSourceDom(clickedPath) != null)
    {
      // Only paths that map to a DOM node get a context menu, built from the component that
      // received the click.
      ContextMenuListener cml = new ContextMenuListener((Component) me.getSource(), this);
      cml.mouseReleased(me);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected boolean invokeDefaultAction(InputEvent e, TreePath eventPath)
  {
    // Runs the enabled "customizeNode" action with the node as the event source. It returns true
    // only when that action ran, which tells the Enter key listener to consume the key.
    Node node = getTreeModel().pathToSourceDom(eventPath);
    if (node != null)
    {
      Action action = getAction("customizeNode");
      if (action != null && action.isEnabled())
      {
        ActionEvent ae = new ActionEvent(node,
                                         ActionEvent.ACTION_PERFORMED,
                                         "customizeNode",
                                         e.getWhen(),
                                         e.getModifiers());
        action.actionPerformed(ae);
        return true;
      }
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Action translateViewAction(Action viewAction)
  {
    // Only the view's copy action is wrapped, so that selected error messages can also be copied
    // as text.
    if (viewAction != null && "copy".equals(viewAction.getValue(Action.ACTION_COMMAND_KEY)))
    {
      return new CopyActionProxy(viewAction);
    }
    return super.translateViewAction(viewAction);
  }

  /**
   * Determines whether the viewport's old scroll position should be restored when the tree
   * is changed in response to an XmlModelEvent. By default this returns true.
   *
   * @param event the model change event that was fired.
   * @return true if if the view's old scroll position should be restored; false otherwise.
   */
  protected boolean shouldRestoreOldScrollPosition(XmlModelEvent event)
  {
    return true;
  }

  /**
   * Determines whether newly selected paths are scrolled into view in response to an
   * XmlModelEvent. The default implementation is to return true if and only if the
   * specified event does not represent a document load or unload. Subclasses can
   * override to add additional conditions.
   *
   * @param event the model change event that was fired.
   * @return true if newly selected paths should be scrolled into view;
   *  false otherwise.
   * @see XmlModelEvent#getDomDocumentPropertyChange()
   */
  protected boolean shouldScrollNewlySelectedPathsToVisible(XmlModelEvent event)
  {
    // A non-null document property change marks a load or unload, and in that case newly selected
    // paths are not scrolled to.
    return event.getDomDocumentPropertyChange() == null;
  }

  /**
   * Wires a new tree and registers it. The tree is added to _trees only at the end, so it takes
   * part in model event handling only once it is fully set up.
   */
  private void _setupTree(JTree tree)
  {
    ToolTipManager.sharedInstance().registerComponent(tree);

    TreeCellRenderer cellRenderer = createTreeCellRenderer(tree);
    tree.setCellRenderer(cellRenderer);

    // Compute the row height from the renderer's preferred height,
    // using the UI default row height if that is larger.
    Component bogus = cellRenderer.getTreeCellRendererComponent(tree, "bogus", false, false, true, 0, false);
    int rendererHeight = bogus.getPreferredSize().height;
    int uiHeight = UIManager.getInt("Tree.rowHeight");

    tree.setRowHeight(Math.max(rendererHeight, uiHeight));
    
    // tune up the JTree
    tree.setLargeModel(true);

    // Ensure we have the read lock on the view for the access of the tree model below
    // which requires the read lock.
    getView().acquireReadLock();
    try
    {
      // The tree model requires the read lock while the tree reads from it.
      tree.setModel(getTreeModel());
    }
    finally
    {
      getView().releaseReadLock();
    }

    tree.setExpandsSelectedPaths(true);
    tree.setShowsRootHandles(true);
    // With the root hidden and root handles shown, the document's children appear as the top-level
    // rows.
    tree.setRootVisible(false);

    tree.setSelectionModel(createTreeSelectionModel());
    // A non-positive toggle click count means that mouse clicks never expand or collapse rows, so
    // clicks are left to set the cursor instead.
    tree.setToggleClickCount(-1);
    tree.addPropertyChangeListener(_treePropertyChangeListener);
    tree.addMouseListener(_treePropertyChangeListener);

    // The drop handler is kept as a client property so that disposeJTree can find it and remove it
    // from the drop target.
    ExplorerDropHandler edh = new ExplorerDropHandler(this);
    tree.putClientProperty(_DROP_HANDLER_PROPERTY, edh);
    tree.setDropTarget(new DropTarget(tree, DnDConstants.ACTION_COPY_OR_MOVE, edh, true));
    // Binds the shared explorer commands listed in _EXPLORER_COMMANDS into this tree's input and
    // action maps.
    ActionUtils.addInputMappings(tree, _EXPLORER_COMMANDS, this);

    _fixEnterKeystroke(tree);

    // Makes every selected row visible by expanding its parent path.
    TreePath[] selectedPaths = tree.getSelectionModel().getSelectionPaths();
    if (selectedPaths != null)
    {
      for (int i = 0; i < selectedPaths.length; i++)
      {
        tree.expandPath(selectedPaths[i].getParentPath());
      }
    }

    // Because the root is hidden, each top-level child of the document is expanded so that the
    // first level of content is visible right away.
    getView().acquireReadLock();
    try
    {
      TreeTraversal traversal = getView().getTreeTraversal();
      Document doc = getView().getDocument();
      if (doc != null)
      {
        XmlTreeModel model = getTreeModel();
        for(Node child = traversal.getFirstChild(doc); child != null;
            child = traversal.getNextSibling(child))
        {
          tree.expandPath(model.getPathForDomElement(child));
        }
      }
    }
    finally
    {
      getView().releaseReadLock();
    }

    _trees.add(tree);

    // A newly created tree starts with the same enabled state that model events would give it.
    _setEnabledStatus(tree, getView().getBaseModel().isDocumentValid());
  }

  private void _fixEnterKeystroke(JTree tree)
  {
    // Remove the tree's Enter binding; Enter is handled by the key listener instead
    KeyStroke enterStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    // Removing the tree's own Enter binding lets the key listener turn Enter into the default
    // action instead.
    tree.getInputMap().remove(enterStroke);
    tree.addKeyListener(_enterKeyListener);
  }

  private void _setEnabledStatus(JTree tree, boolean modelValidity)
  {
    // The tree is disabled only when the model is invalid and the view requires a valid model.
    boolean newEnabled = modelValidity || !getView().requiresValidModel();

    Logger log = getLogger();
    if (log.isLoggable(Level.FINE))
    {
      log.log(Level.FINE, "Set tree enabled status from {0} to {1}",
              new Object[]{String.valueOf(tree.isEnabled()), String.valueOf(newEnabled)});
    }

    tree.setEnabled(newEnabled);
  }

  private Rectangle _getNodeBounds(Component component, Node node)
  {
    // Assumes the component is a JTree. Callers treat a null result as meaning there is no row to
    // position against.
    TreePath nodePath = getTreeModel().getPathForDomElement(node);
    return ((JTree) component).getPathBounds(nodePath);
  }

  private List _getNewlySelectedPaths(XmlModelEvent event)
  {
    // Added nodes that have no path in the tree model are skipped, and no added nodes gives an
    // empty immutable list.
    Set addedSelectionNodes = event.getSelectionsAdded();
    List ret;

    if (!addedSelectionNodes.isEmpty())
    {
      ret = new ArrayList(addedSelectionNodes.size());
      Iterator itor = addedSelectionNodes.iterator();
      while (itor.hasNext())
      {
        Node node = (Node)itor.next();
        TreePath path = getTreeModel().getPathForDomElement(node);
        if (path != null)  // could be null
        {
          ret.add(path);
        }
      }
    }
    else
    {
      ret = Collections.EMPTY_LIST;
    }

    return ret;
  }

  private void _scrollPathsToVisible(List pathList, JTree tree)
  {
    // Scrolls to the union of the path bounds, taking at most four paths: the pre-increment makes
    // the check fail once count reaches 5, and because hasNext is tested first, a fifth element is
    // never consumed.
    Rectangle union = null;

    int count = 0;
    Iterator itor = pathList.iterator();
    while (itor.hasNext() && ++count < 5)
    {
      TreePath path = (TreePath)itor.next();
      Rectangle one = tree.getPathBounds(path);
      if (union == null)
      {
        union = one;
      }
      else
      {
        union = union.union(one);
      }
    }

    if (union != null)
    {
      tree.scrollRectToVisible(union);
    }
  }

  private void _handleDropAndCursorChange(XmlModelEvent event, JTree tree, boolean shouldScrollToPaths)
  {
    // Only property change events can move the cursor or the drop location.
    if (event.isPropertyChanged())
    {
      Selection selection = getView().getSelection();

      PropertyChange dropChange = null;
      // The drop location is followed only by the GUI that is currently the drop target.
      if (getGuiContext().getDropTargetGui() == this)
        dropChange = event.getDropLocationPropertyChange();

      PropertyChange cursorChange = event.getCursorLocationPropertyChange();

      if (dropChange != null || cursorChange != null)
      {
        if (cursorChange != null)
        {
          TreePath newLeadSelection = null;

          DomPosition currentCursorLocation = selection.getCursorLocation();
          if (currentCursorLocation != null)
          {
            newLeadSelection = getTreeModel().getPathForDomElement(currentCursorLocation.getTargetNode());
          }

          TreePath currLeadSelectionPath = tree.getLeadSelectionPath();

          // Turn off the lead selection listener while setting the lead
          // selection from the cursor, then turn it back on.
          if (!_ignoreXmlCursorChange &&
              (newLeadSelection != currLeadSelectionPath))
          {
            _ignoreLeadSelectionPathChange = true;
            tree.setLeadSelectionPath(newLeadSelection);
            _ignoreLeadSelectionPathChange = false;
            if (newLeadSelection != null)
            {
              // Expanding the parent makes the new lead row visible; scrolling to it follows the
              // same rule as for newly selected paths.
              tree.expandPath(newLeadSelection.getParentPath());
              if (shouldScrollToPaths)
              {
                tree.scrollPathToVisible(newLeadSelection);
              }
            }
          }
        }

        if (dropChange != null)
        {
          DomPosition currentDropLocation = selection.getDropLocation();
          if (currentDropLocation != null)
          {
            TreePath path = getTreeModel().getPathForDomElement(currentDropLocation.getTargetNode());
            if (path != null)
            {
              // The drop target node's parent is expanded so that the drop indicator has a visible
              // row.
              tree.expandPath(path.getParentPath());
              if (shouldScrollToPaths)
              {
                tree.scrollPathToVisible(path);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Does nothing while the view has no document. Otherwise it sets the cursor inside a non-DOM
   * mutation transaction, and a null position clears the cursor.
   */
  private void _setXmlCursor(final DomPosition position)
  {
    final XmlView view = getView();
    view.acquireReadLock();
    try
    {
      if (view.getDocument() == null)
      {
        return;
      }
    }
    finally
    {
      view.releaseReadLock();
    }

    // While the task runs, cursor change events handled in that time do not move any tree's lead
    // selection; the finally block always resets the flag.
    _ignoreXmlCursorChange = true;
    try
    {
      new NonDomMutationTransactionTask()
      {
        @Override
        protected void performTask(AbstractModel model)
        {
          model.getSelection().setCursorLocation(position);
        }
      }
        .run(view);
    }
    finally
    {
      _ignoreXmlCursorChange = false;
    }
  }

  private Icon _getIcon(String[] keys, Icon[] icons, int idx)
  {
    // Loads each icon on first request and caches it in a static array that is shared by all
    // instances.
    if (icons[idx] == null)
    {
      Image image = ImageUtils.getImageResource(getClass(), keys[idx]);
      icons[idx] = new ImageIcon(image);
    }
    return icons[idx];
  }

  private Icon _getErrorsFolderIcon(boolean isWarningsMode)
  {
    int idx = 0;
    return _getIcon(_FOLDER_ICON_KEYS, _FOLDER_ICONS, idx);
  }

  private Icon _getErrorIcon(boolean isWarning)
  {
    // Error and warning icons come from the shared common icons rather than from the local cache.
    return isWarning ? CommonIconsUtils.getWarningIcon() : CommonIconsUtils.getErrorIcon();
  }

  private boolean _wasErrorsFolderExpanded(JTree tree)
  {
    // Reads the flag written by _setWasErrorsFolderExpanded; a missing value counts as not
    // expanded.
    Object obj = tree.getClientProperty(_WAS_ERROR_FOLDER_EXPANDED_KEY);
    if (obj instanceof Boolean)
      return ((Boolean) obj).booleanValue();
    return false;
  }

  private void _setWasErrorsFolderExpanded(JTree tree, TreePath folderPath)
  {
    // When the folder was not visible, the previous flag on the tree is left unchanged.
    if (folderPath != null)
    {
      boolean val = tree.isExpanded(folderPath);
      tree.putClientProperty(_WAS_ERROR_FOLDER_EXPANDED_KEY, val);
    }
  }

  /**
   * With one tree, that tree is returned whether or not it has focus. With several, the focused
   * one is returned, or null if none has focus, and with no trees the result is null.
   */
  private JTree _getSingleOrFocusedJTree()
  {
    int numTrees = _trees.size();
    if (numTrees == 1)
    {
      return (JTree) _trees.get(0);
    }
    else if (numTrees > 1)
    {
      for (int i = 0; i < numTrees; i++)
      {
        JTree tree = (JTree) _trees.get(i);
        if (tree.hasFocus())
        {
          return tree;
        }
      }
      return null;
    }
    else
    {
      return null;
    }
  }

  private void initialize()
  {
    // Creates the tree list, the finder and the shared listeners, which every tree set up later
    // reuses.
    _trees = new ArrayList(1);
    _finder = new ExplorerPointToModelFinder();
    _enterKeyListener = new EnterKeyListener();
    _treePropertyChangeListener = new TreePropChangeListener();
    _ignoreLeadSelectionPathChange = false;
    _ignoreXmlCursorChange = false;
  }

  /**
   * Maps points in a tree to DOM nodes and insertion positions by using the tree's own
   * XmlTreeModel.
   */
  private class ExplorerPointToModelFinder implements PointToModelFinder
  {

    /**
     * {@inheritDoc}
     */
    public Node getNodeAt(
      Component component,
      int x,
      int y)
    {
      JTree tree = (JTree) component;
      XmlTreeModel model = (XmlTreeModel) tree.getModel();
      return model.pathToSourceDom(tree.getPathForLocation(x, y));
    }

    /**
     * {@inheritDoc}
     */
    public DomPosition getClosestPosition(
      Component component,
      Node nearNode,
      int x,
      int y)
    {
      // The whole lookup runs under the read lock. A null near node means the position goes inside
      // the document, or is null when there is no document.
      getView().acquireReadLock();
      
      try
      {
        if (nearNode == null)
        {
          Document doc = getView().getDocument();
          if (doc != null)
          {
            return DomPositionFactory.inside(doc);
          }
        }
        else
        {
          DomPosition pos;

          // For nodes that accept children, the middle 70% of the row means inside or after, and
          // the outer bands choose relative positions 1 or 2. For example, a height of 20 gives
          // betweenSize 6, so the inner band runs from offset 3 to offset 17; offset 1 gives 1,
          // and offset 18 gives 2 unless the row under the point is expanded.
          if (getView().getXmlMetadataResolver().canAddChild(nearNode))
          {
            int relPos = 0;
            Rectangle cellBounds = _getNodeBounds(component, nearNode);
            if (cellBounds != null)
            {
              int betweenSize = (int) (cellBounds.height * 0.3);
              cellBounds.y += betweenSize / 2;
              cellBounds.height -= betweenSize;
              if (!cellBounds.contains(x, y))
              {
                if (y < cellBounds.y)
                  relPos = 1;
                else
                {
                  JTree tree = (JTree) component;
                  if (!tree.isExpanded(tree.getPathForLocation(x, y)))
                    relPos = 2;
                }
              }
            }

            if (relPos == 0)
              pos = DomPositionFactory.createInsideOrAfterPosition(nearNode);
            else
              pos = DomPositionFactory.createDomPosition(nearNode, relPos);
          }
          else
            pos = getNearestSiblingPosition(component, nearNode, y);

          // Let the view convert the position into an insertion position.
          return getView().convertInsertionPosition(pos);
        }

        return null;
      
      }
      finally
      {
        getView().releaseReadLock();
      }
    }
  }

  private class EnterKeyListener extends KeyAdapter
  {
    public void keyPressed(KeyEvent e)
    {
      JTree tree = (JTree) e.getComponent();
      // Enter runs the default action on the lead path and is consumed only when that action
      // actually ran.
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
      {
        boolean consume = invokeDefaultAction(e, tree.getLeadSelectionPath());
        if (consume)
          e.consume();
      }
    }
  }

  /**
   * One object serves both as the mouse listener and as the property listener for every registered
   * tree.
   */
  private class TreePropChangeListener extends MouseAdapter implements PropertyChangeListener
  {
    public void mouseClicked(MouseEvent e)
    {
      // A single left click on a node sets the cursor at the position closest to the click, using
      // the same rules as a drop.
      if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1)
      {
        Node node = _finder.getNodeAt(e.getComponent(), e.getX(), e.getY());
        if (node != null)
        {
          DomPosition pos = _finder.getClosestPosition(e.getComponent(), node, e.getX(), e.getY());
          _setXmlCursor(pos);
        }
      }
    }

    public void propertyChange(PropertyChangeEvent e)
    {
      // Lead path changes made by this class set the ignore flag, so only changes made by the user
      // reach the model.
      if (!_ignoreLeadSelectionPathChange &&
        "leadSelectionPath".equals(e.getPropertyName()))
      {
        DomPosition cursor;
        TreePath newPath = (TreePath) e.getNewValue();
        if (newPath == null)
        {
          // No lead selection removes the cursor.
          cursor = null;
        }
        else
        {
          // Paths with no DOM node, such as message rows, clear the cursor rather than set it.
          Node cursorNode = getTreeModel().pathToSourceDom(newPath);
          if (cursorNode == null)
          {
            cursor = null;
          }
          else
          {
            cursor = DomPositionFactory.createInsideOrAfterPosition(cursorNode);
          }
        }
        _setXmlCursor(cursor);
      }
    }
  }

  /**
   * Extends copy so that a selection made up only of error messages can be copied, even when the
   * base copy action is disabled.
   */
  private class CopyActionProxy extends XmlGui.GuiActionProxy
  {
    public CopyActionProxy(Action base)
    {
      super(base);
    }

    @Override
    public boolean isEnabled()
    {
      if (super.isEnabled())
        return true;
      return _getPathsIfAllErrors() != null;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
      if (isEnabled())
      {
        // When every selected row is a message, the messages are copied even if the base action is
        // enabled. For example, two rows A and B become the text "A\nB".
        TreePath[] paths = _getPathsIfAllErrors();
        if (paths != null)
        {
          StringBuffer buf = new StringBuffer();
          for (int i = 0; i < paths.length; i++)
          {
            if (i > 0)
            {
              buf.append('\n');
            }
            XmlModelMessage message = (XmlModelMessage)paths[i].getLastPathComponent();
            buf.append(message.getLongDescription());
          }

          AugmentableTransferable trans = TransferUtils.createTransferable();
          trans.augment(DataFlavor.stringFlavor, buf.toString(), 1.0f, null);
          // The text is placed on the GUI context's clipboard manager as a string flavor.
          getGuiContext().getClipboardManager().setContents(trans);
        }
        else
        {
          super.actionPerformed(event);
        }
      }
    }

    private TreePath[] _getPathsIfAllErrors()
    {
      // Returns the selected paths only when there is at least one and every path ends in an
      // XmlModelMessage; a mixed or empty selection gives null.
      JTree tree = _getSingleOrFocusedJTree();
      if (tree != null)
      {
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null && paths.length > 0)
        {
          for (int i = 0; i < paths.length; i++)
          {
            if (!(paths[i].getLastPathComponent() instanceof XmlModelMessage))
              return null;
          }
          return paths;
        }
      }
      return null;
    }
  }
  /**
   * The registered trees in creation order; index 0 is the tree that getJTree returns.
   */
  private ArrayList _trees;
  private PointToModelFinder _finder;
  private KeyListener _enterKeyListener;
  private TreePropChangeListener _treePropertyChangeListener;
  /**
   * Set while this class changes lead paths itself, so that propertyChange does not write those
   * changes to the cursor.
   */
  private boolean _ignoreLeadSelectionPathChange;
  /**
   * Set while _setXmlCursor runs, so that the resulting cursor event does not reset the trees'
   * lead paths.
   */
  private boolean _ignoreXmlCursorChange;

  /**
   * Client property key under which each tree keeps its ExplorerDropHandler.
   */
  private static final String _DROP_HANDLER_PROPERTY = "SwingExplorerGui.DROP_HANDLER";

  /**
   * Command names that _setupTree binds into each tree's input and action maps.
   */
  private static final String[] _EXPLORER_COMMANDS = {
    "cut", "copy", "paste", "clear", "customizeNode"
  };
  private static final String[] _FOLDER_ICON_KEYS = {
    "/oracle/bali/xml/gui/swing/icons/folder.png"
  };

  /**
   * Lazily filled cache that parallels _FOLDER_ICON_KEYS, shared across all instances.
   */
  private static final Icon[] _FOLDER_ICONS = new Icon[_FOLDER_ICON_KEYS.length];
  /**
   * Client property key for the errors folder's expanded state, saved before a model change and
   * read afterwards.
   */
  private static final Object _WAS_ERROR_FOLDER_EXPANDED_KEY = "was-error-folder-expanded";
}
