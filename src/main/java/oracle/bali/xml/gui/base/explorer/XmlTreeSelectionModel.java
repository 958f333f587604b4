package oracle.bali.xml.gui.base.explorer;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.bali.xml.share.SafeListenerManager;
import oracle.bali.xml.share.UnmodifiableArrayList;
import oracle.bali.xml.util.XmlModelUtils;

import org.w3c.dom.Node;

/**
 * A TreeSelectionModel that keeps the tree selection in sync with
 * the Selection instance of the gui's XmlView.
 */
final class XmlTreeSelectionModel implements TreeSelectionModel {

  /**
   * Used by _changeSelectionFromTree().
   */

  private LinkedHashSet _pendingAddPaths;

  /**
   * Used by _changeSelectionFromTree().
   */

  private LinkedHashSet _pendingRemovePaths;

  /**
   * The lead path: the last path in _selectedPaths, or null if
   * nothing is selected.
   */

  private TreePath _leadSelectionPath;

  /**
   * Set to true while an XmlModelEvent is being processed, so that
   * changes coming from the tree are ignored meanwhile.
   */

  private boolean _processingModelChange;

  /**
   * The set of TreePaths which are currently selected.  This needs
   * to be a data structure which preserves order.  This set is
   * maintained incrementally, rather than calculated explicitly
   * when ever needed.
   */

  private LinkedHashSet _selectedPaths;

  // Everything remaining in this section is information cached
  // from calls from TreeUI to methods of this TreeSelectionModel.
  // XmlTreeSelectionModel itself does not use any of it.  But our
  // implementation of the various get-row methods will need it.
  // This information will need to be invalidated in one of two ways:
  // 1.) When our own selection is modified in a user gesture or
  // non-user gesture. 2.) When setRowMapper() is called, or
  // resetRowSelection() is called.

  /**
   * True if the row info caches need to be recomputed.
   */

  private boolean _rowInfoDirty;

  /**
   * Caches the value of getLeadSelectionRow(), an int a la the
   * <CODE>rows</CODE> parameter to setSelectionPaths().
   */

  private int _leadSelectionRow;

  /**
   * Caches the value of getSelectionRows(), an int[] in the format
   * of the <CODE>rows</CODE> parameter to setSelectionPaths().
   */

  private int[] _selectedRows;

  /**
   * Caches the value of getMinSelectionRow(), an int a la the
   * <CODE>rows</CODE> parameter to setSelectionPaths().
   */

  private int _minSelectionRow;

  /**
   * Caches the value of getMaxSelectionRow(), an int a la the
   * <CODE>rows</CODE> parameter to setSelectionPaths().
   */

  private int _maxSelectionRow;

  /**
   * Caches which rows are selected, for isRowSelected().
   */

  private BitSet _isRowSelectedBitSet;

  /**
   * The RowMapper, if any.  We must pass in getSelectionPaths()
   * to this on each computation of the row information cache.
   */

  private RowMapper _rowMapper;

  /**
   * My XmlGui, which I need for getting at the view/document
   * hierarchy.
   */

  private final BaseExplorerGui _gui;

  /**
   * The sole purpose of this is to manage the listeners added
   * via addTreeSelectionListener/removeTreeSelectionListener.
   */

  private SafeListenerManager _selectionListeners;


  /**
   * Our logger. Never null.
   */

  private static final Logger _LOGGER =
    Logger.getLogger(
      ( (XmlTreeSelectionModel._thisClass != null) ?
        XmlTreeSelectionModel._thisClass :
        (XmlTreeSelectionModel._thisClass = classForName(
          "oracle.bali.xml.gui.base.explorer.XmlTreeSelectionModel" ))
      ).getName() );

  /**
   * Creates a new instance.
   */

  public XmlTreeSelectionModel( BaseExplorerGui gui ) {

    // NOTE:  *ALL* member initialization code for new members
    // should go in initFields().

    initFields();

    // Assigned after initFields(), which never touches _gui.
    _gui = gui;
  }

  /*
   * Method implementing javax.swing.tree.TreeSelectionModel.
   * Javadoc is copied from that interface.
   */

  /**
   * Only supports a value of DISCONTIGUOUS_TREE_SELECTION, though
   * that is the default.
   */

  public void setSelectionMode( int newMode ) {
    // Any other mode fails at once instead of being silently ignored.
    if ( newMode != DISCONTIGUOUS_TREE_SELECTION ) {
      throw new UnsupportedOperationException( getClass() +
        " only supports discontinuous selection mode!" );
    }
  }

  /**
   * Always returns DISCONTIGUOUS_TREE_SELECTION, since the selection
   * mode of this class cannot be changed.
   */

  public int getSelectionMode() {
    return DISCONTIGUOUS_TREE_SELECTION;
  }

  /**
   * Sets the selection to path.
   */

  public void setSelectionPath( TreePath path ) {
    if ( path == null ) {
      clearSelection();
    } else {
      // A null path is treated as clearing the selection.
      _setSelectionFromTree( _list( path ) );
    }
  }

  /**
   * Sets the selection to paths.
   */

  public void setSelectionPaths( TreePath[] paths ) {

    // Setting null or no paths is the same as clearSelection().
    if ( paths == null || paths.length == 0 ) {
      clearSelection();
    } else {
      _setSelectionFromTree( _list( paths ) );
    }
  }

  /**
   * Adds path to the current selection.
   */

  public void addSelectionPath( TreePath path ) {
    // Null is ignored.
    if ( path != null ) {
      _addSelectionPaths( _list( path ) );
    }
  }

  /**
   * Adds paths to the current selection.
   */

  public void addSelectionPaths( TreePath[] paths ) {
    // Null or empty input is ignored.
    if ( paths != null && paths.length > 0 ) {
      _addSelectionPaths( _list( paths ) );
    }
  }

  /**
   * Removes path from the selection.
   */

  public void removeSelectionPath( TreePath path ) {
    if ( path != null ) {
      // Removal never clears the XML selection first.
      _changeSelectionFromTree(
        Collections.EMPTY_LIST, _list( path ), false );
    }
  }

  /**
   * Removes paths from the selection.
   */

  public void removeSelectionPaths( TreePath[] paths ) {
    // Null or empty input is ignored.
    if ( paths != null && paths.length > 0 ) {
      _changeSelectionFromTree(
        Collections.EMPTY_LIST, _list( paths ), false );
    }
  }

  /**
   * Returns the first path in the selection.
   */

  public TreePath getSelectionPath() {
    if ( _selectedPaths.isEmpty() ) {
      return null;
    } else {
      // First in insertion order, whereas the lead path is the last.
      return (TreePath) _selectedPaths.iterator().next();
    }
  }

  /**
   * Returns the paths in the selection.
   */

  public TreePath[] getSelectionPaths() {
    TreePath[] ret = new TreePath[ _selectedPaths.size() ];
    // toArray() fills ret in place, since it has exactly the right size.
    ret = (TreePath[]) _selectedPaths.toArray( ret );
    return ret;
  }

  /**
   * Returns the number of paths in the selection.
   */

  public int getSelectionCount() {
    return _selectedPaths.size();
  }

  /**
   * Returns true if path is in the selection.
   */

  public boolean isPathSelected( TreePath path ) {
    return _selectedPaths.contains( path );
  }

  /**
   * Returns true if the selection is currently empty.
   */

  public boolean isSelectionEmpty() {
    return getSelectionCount() == 0;
  }

  /**
   * Not supported; does nothing.
   */

  public void addPropertyChangeListener( PropertyChangeListener listener ) {
  }

  /**
   * Not supported; does nothing.
   */

  public void removePropertyChangeListener( PropertyChangeListener l ) {
  }


  /**
   * Adds x to the list of listeners that are notified each time
   * the set of selected TreePaths changes.
   *
   * @param x the new listener to be added
   */

  public void addTreeSelectionListener( TreeSelectionListener x ) {
     _selectionListeners.addListener( x );
  }

  /**
   * Removes x from the list of listeners that are notified each time
   * the set of selected TreePaths changes.
   *
   * @param x the listener to be removed
   */

  public void removeTreeSelectionListener( TreeSelectionListener x ) {
     _selectionListeners.removeListener( x, false );
  }

  /**
   * Removes all selection.
   */

  public void clearSelection() {
    _changeSelectionFromTree(
      Collections.EMPTY_LIST, Collections.EMPTY_LIST, true );
  }

  /**
   * Sets the RowMapper instance.  This instance is used to
   * calculate the rows from an array of paths.
   */

  public void setRowMapper( RowMapper newMapper ) {
    _rowMapper = newMapper;
    // Rows depend on the mapper, so the caches must be recomputed.
    _markRowInfoDirty();
  }

  /**
   * Returns the RowMapper instance that is able to calculate the rows
   * from an array of paths.
   */

  public RowMapper getRowMapper() {
    return _rowMapper;
  }

  /**
   * Returns all of the currently selected rows.
   */

  public int[] getSelectionRows() {

    _ensureRowInfoUpToDate();

    if ( _selectedRows == null ) {
      return null;
    } else {
      // A clone, so callers cannot alter the cached rows.
      return (int[]) _selectedRows.clone();
    }
  }

  /**
   * Returns the smallest selected row, or -1.
   */

  public int getMinSelectionRow() {
    _ensureRowInfoUpToDate();
    return _minSelectionRow;
  }

  /**
   * Returns the largest selected row, or -1.
   */

  public int getMaxSelectionRow() {
    _ensureRowInfoUpToDate();
    return _maxSelectionRow;
  }

  /**
   * Returns if the node identified by row is selected.
   */

  public boolean isRowSelected( int row ) {

    _ensureRowInfoUpToDate();

    final boolean value;
    // BitSet.get() throws on a negative index, so negative rows are answered here.
    if ( row < 0 ) {
      value = false;
    } else {
      value = _isRowSelectedBitSet.get( row );
    }

    return value;
  }

  /**
   * Updates all of the rows in the receiver to match.
   */

  public void resetRowSelection() {
    // Only marks the caches dirty. Rows are recomputed on the next query.
    _markRowInfoDirty();
  }

  /**
   * Returns the row of the lead path.
   */

  public int getLeadSelectionRow() {
    _ensureRowInfoUpToDate();
    return _leadSelectionRow;
  }

  /**
   * Returns the lead path.
   */

  public TreePath getLeadSelectionPath() {
    return _leadSelectionPath;
  }

  // End of methods implementing javax.swing.tree.TreeSelectionModel


  /**
   * Sets up the XmlTreeSelectionModel to match the current
   * selection state of the Selection instance in the associated
   * XmlView instance.  This method does not cause a DOM transaction.
   */

  void __initializeFromView() {

    XmlTreeModel treeModel = _treeModel();

    XmlView view = _gui.getView();
    // Only reads are done, so a read lock is enough. No transaction and no event result.
    view.acquireReadLock();

    try {
      Iterator nodeItor = view.getSelection().getSelectedNodes();
      while ( nodeItor.hasNext() ) {
        Node node = (Node) nodeItor.next();
        TreePath path = treeModel.getPathForDomElement( node );
        if ( path != null ) {
          // Paths are added to whatever is already selected, and nodes without a tree path are
          // skipped.
          _selectedPaths.add( path );
        }
      }
    } finally {
      view.releaseReadLock();
    }

    _updateLeadPath();
    // No listener is notified here.
    _markRowInfoDirty();
  }

  /**
   * Flag the XmlTreeSelectionModel as processing an XmlModelEvent.
   * If the event matters, clear the selection directly; it is
   * restored by __handleEventAfterTreeModel() once the tree model
   * has handled the event.
   */

  void __handleEventBeforeTreeModel( XmlModelEvent event ) {
    _processingModelChange = true;
    if ( _modelEventMatters( event ) ) {
      // Cleared before the tree model sees the event, so no path from before the event survives.
      // The after-handler rebuilds the selection from the view's Selection.
      _clearSelectionDirectly();
    }
  }

  /**
   * If the event matters, restores the tree selection from the
   * Selection instance of the view.  Always ends the processing
   * started by __handleEventBeforeTreeModel().
   */

  void __handleEventAfterTreeModel( XmlModelEvent event ) {

    try{

      if ( _modelEventMatters( event ) ) {

        Selection sel = _gui.getView().getSelection();

        // Add a tree path for each selected node that has one.

        if ( !sel.isEmpty() ) {

          Iterator nodeItor = sel.getSelectedNodes();
          LinkedList pathsToAdd = new LinkedList();
          while ( nodeItor.hasNext() ) {
            Node node = (Node) nodeItor.next();
            TreePath nodePath = _treeModel().getPathForDomElement( node );
            if ( nodePath != null ) {
              pathsToAdd.add( nodePath );
            }
          }
          if ( !pathsToAdd.isEmpty() ) {

            // While a change from the tree is in progress, fold
            // these paths into its pending additions.

            if ( _pendingAddPaths != null ) {
              _pendingAddPaths.addAll( pathsToAdd );
            } else {
              _updateAndDeliverChangeFromXmlModel( pathsToAdd, true );
            }
          }
        }
      }
    } finally {
      // Reset in finally so that an exception cannot leave every later tree change ignored.
      _processingModelChange = false;
    }
  }

  // Helper.

  /**
   * Returns whether the event matches the flags this model
   * reacts to.
   */

  private boolean _modelEventMatters( XmlModelEvent event ) {
    return event.matchesFlags( 223 );
  }

  /**
   * Convenience method.
   */

  private XmlTreeModel _treeModel() {
    return _gui.getTreeModel();
  }

  /**
   * Adds the passed in TreePaths to the list of selected
   * TreePaths.  If nothing was selected, the XML selection
   * is cleared first.
   */

  private void _addSelectionPaths( List paths ) {

    // When the tree had nothing selected, the XML Selection is replaced rather than extended.
    boolean shouldClear = _selectedPaths.isEmpty();
    _changeSelectionFromTree(
      paths, Collections.EMPTY_LIST, shouldClear );
  }

  /**
   * Empty the selection directly, updating row info and
   * firing any events as necessary.  Does not alter the
   * underlying XML selection, or attempt to do a transaction
   * with it.
   */

  private void _clearSelectionDirectly() {

    // Already empty: no event is fired.
    if ( _selectedPaths.isEmpty() ) return;

    TreePath[] paths = getSelectionPaths();
    TreePath oldLead = getLeadSelectionPath();
    _selectedPaths.clear();
    _updateLeadPath();
    _markRowInfoDirty();

    if ( !_selectionListeners.isEmpty() ) {

      TreeSelectionEvent event =
        new TreeSelectionEvent( this, paths,
          _boolArray( paths.length, false ), oldLead, null );
      _fireEvent( event );
    }
  }

  /**
   * Convenience array-maker.
   */

  private boolean[] _boolArray( int size, boolean value ) {
    boolean[] ret = new boolean[size];
    Arrays.fill( ret, value );
    return ret;
  }

  /**
   * A copy, because _selectedPaths can be cleared and refilled while the change is being applied.
   */
  private void _setSelectionFromTree( List listToSet ) {
    _changeSelectionFromTree(
      listToSet, new ArrayList( _selectedPaths ), true );
  }

  /**
   * Updates the list of selected TreePaths from a change made in
   * the tree.  Ignored while an XmlModelEvent is being processed.
   *
   * pathsToAdd and pathsToRemove must be List instances.
   */

  private void _changeSelectionFromTree(
        final List pathsToAddList,
        final List pathsToRemoveList,
        final boolean clearSelection ) {

    // While an XmlModelEvent is being processed, every change coming from the tree is dropped,
    // clears included, so tree calls made while the tree model handles the event never reach the
    // Selection.
    if (_processingModelChange)
      return;

    // A clear with two empty lists still proceeds, because it empties the Selection.
    if ( !clearSelection &&
         pathsToAddList.isEmpty() &&
         pathsToRemoveList.isEmpty() ) {
      return;
    }

    if ( _LOGGER.isLoggable( Level.FINE ) ) {
      _LOGGER.log( Level.FINE,
        "TreeSelModel updating from tree: toAdd={0} toRemove={1} beforeSelected={2}", // NLS-OFF
        new Object[] { _dbg( pathsToAddList ), _dbg( pathsToRemoveList ),
                   _dbg( _selectedPaths ) } );
    }

     final XmlView view = _gui.getView();

    // The read lock is held only to test for a document. The transaction below runs after it is
    // released.
    boolean canChangeDom = false;
    view.acquireReadLock();
    try {
      canChangeDom = (view.getDocument() != null);
    } finally {
      view.releaseReadLock();
    }

    if ( canChangeDom ) {

      // Change the XML selection inside a non-DOM-mutation
      // transaction on the view.

      new NonDomMutationTransactionTask() {
        protected void performTask( AbstractModel model ) {
          _doChangeDirectlyAndCalculatePendingPaths(
            pathsToAddList, pathsToRemoveList, true, clearSelection );
        }
      }.run( view );

    } else {

      // There is no document in the view, so only the
      // tree selection is changed.

      _doChangeDirectlyAndCalculatePendingPaths(
        pathsToAddList, pathsToRemoveList, false, clearSelection );
    }

    // Calculate total number of paths.

    int numChangedPaths =
      _pendingAddPaths.size() + _pendingRemovePaths.size();

    // Nothing changed in the tree selection: clear the pending sets and fire no event.
    if ( numChangedPaths == 0 ) {
      _pendingAddPaths = null;
      _pendingRemovePaths = null;
      return;
    }

    // Captured before _selectedPaths changes, for the event's old lead.
    TreePath oldLead = getLeadSelectionPath();

    // Build the event paths and a parallel array telling
    // which of them were added.

    TreePath[] changedPaths = new TreePath[ numChangedPaths ];
    boolean[] isAddedPath = new boolean[ numChangedPaths ];

    // Combine paths to add and paths to remove

    int i = 0;
    // Added paths come first and removed ones after, with isAddedPath kept parallel to
    // changedPaths.
    Iterator addItor = _pendingAddPaths.iterator();
    while ( addItor.hasNext() ) {
      TreePath path = (TreePath) addItor.next();
      changedPaths[i] = path;
      isAddedPath[i] = true;
      i++;
    }
    Iterator removeItor = _pendingRemovePaths.iterator();
    while ( removeItor.hasNext() ) {
      TreePath path = (TreePath) removeItor.next();
      changedPaths[i] = path;
      isAddedPath[i] = false;
      i++;
    }

    // Add and remove the selected paths.

    _selectedPaths.addAll( _pendingAddPaths );
    _selectedPaths.removeAll( _pendingRemovePaths );

    _pendingAddPaths = null;
    _pendingRemovePaths = null;

    _updateLeadPath();
    _markRowInfoDirty();

    // Deliver the event.
    if ( !_selectionListeners.isEmpty() ) {

      TreeSelectionEvent event = new TreeSelectionEvent( this,
        changedPaths, isAddedPath, oldLead, getLeadSelectionPath() );
      _fireEvent( event );
    }
  }

  /**
   * Applies the change to the XML Selection (if canChangeDom is
   * true) and records in _pendingAddPaths and _pendingRemovePaths
   * the paths without a source node, which must be changed in the
   * tree selection directly.
   *
   * This method does not update the GUI in any way.
   */

  private void _doChangeDirectlyAndCalculatePendingPaths(
    final List pathsToAddList,
    final List pathsToRemoveList,
    final boolean canChangeDom,
    final boolean clearSelection ) {

    // Fresh sets on every call. While they are non-null, __handleEventAfterTreeModel folds
    // model-driven additions into them instead of firing its own event, so every exit of
    // _changeSelectionFromTree after this point must null them again.
    _pendingAddPaths = new LinkedHashSet();
    _pendingRemovePaths = new LinkedHashSet();

    Iterator pathsToAdd = pathsToAddList.iterator();
    Iterator pathsToRemove = pathsToRemoveList.iterator();
    XmlView view = _gui.getView();
    Selection selection = view.getSelection();
    XmlTreeModel treeModel = _treeModel();

    // The Selection is touched only when the view has a document. Otherwise only source-less paths
    // change anything.
    if ( canChangeDom && clearSelection ) {
      selection.clear();
    }

    // Remove whatever needs to be removed.
    // Selected paths without a source node are removed from the
    // tree selection directly; the others are removed from the
    // Selection.

    while ( pathsToRemove.hasNext() ) {

      TreePath path = (TreePath) pathsToRemove.next();
      // Paths that are not currently selected are ignored, so removing them yields no event.
      if ( _selectedPaths.contains( path ) ) {

        Node node = treeModel.pathToSourceDom( path );
        if ( node == null ) {
          _pendingRemovePaths.add( path );
          continue;
        }
        // With clearSelection the Selection was already emptied above, so removing single nodes
        // again is skipped.
        if ( canChangeDom && !clearSelection ) {
          selection.remove( node );
        }
      }
    }

    // Add whatever needs to be added.

    while ( pathsToAdd.hasNext() ) {

      TreePath path = (TreePath) pathsToAdd.next();
      Node node = treeModel.pathToSourceDom( path );
      // Paths without a source node cannot live in the Selection. They change only the tree
      // selection, whether or not the DOM can be changed.
      if ( node == null ) {
        // An add cancels a pending removal of the same source-less path. So _setSelectionFromTree,
        // which removes every current path, keeps such a path selected when it is also in the new
        // list.
        _pendingRemovePaths.remove( path );
        _pendingAddPaths.add( path );
        continue;
      }
      if ( canChangeDom ) {
        selection.add( node );
      }
    }
  }

  /**
   * Called prior to any row-info calls to make sure that row
   * information is up to date.  The row information is only
   * recomputed if it has been marked dirty.
   */

  private void _ensureRowInfoUpToDate() {

    // Calculate all of the row information which is contained in
    // selectedRows as well as several other pieces of information.
    // If there is no rowMapper, then just leave everything null.

    if ( _rowInfoDirty ) {

      // Cleared first. Without a RowMapper the caches keep the null/-1/empty values set by
      // _markRowInfoDirty().
      _rowInfoDirty = false;

      if ( _rowMapper != null ) {

        TreePath[] selectedPaths = getSelectionPaths();
        // RowMapper returns one row per path, -1 for a path that has no visible row.
        _selectedRows = _rowMapper.getRowsForPaths( selectedPaths );

        // Rows of -1 are counted here and dropped from
        // _selectedRows afterwards.

        int minusOneCount = 0;

        for ( int i=0; i < _selectedRows.length; i++ ) {
          int cur = _selectedRows[i];
          // Identity comparison works because the lead path is taken from the same set that
          // getSelectionPaths() copies. If the lead maps to row -1, the lead row stays -1.
          if ( _leadSelectionPath == selectedPaths[i] ) {
            _leadSelectionRow = cur;
          }
          if ( cur == -1 ) {
            minusOneCount++;
          } else {
            // i equals minusOneCount only at the first entry that is not -1, which seeds min and
            // max. Example: rows [-1, 5, 2] give min 2 and max 5, and _selectedRows becomes [5,
            // 2].
            if ( i == minusOneCount ) {
              _minSelectionRow = cur;
              _maxSelectionRow = cur;
            } else {
              _minSelectionRow = Math.min( _minSelectionRow, cur );
              _maxSelectionRow = Math.max( _maxSelectionRow, cur );
            }
            _isRowSelectedBitSet.set( cur );
          }
        }
        if ( minusOneCount > 0 )
          _selectedRows = _removeMinusOnes( _selectedRows, minusOneCount );
      }
    }
  }

  /**
   * Returns a copy of the input without its -1 entries.
   */

  private int[] _removeMinusOnes( int[] input, int minusOneCount ) {

    // If and only if all entries are -1, this condition will
    // be triggered.  In this case we are supposed to return
    // null instead of an empty array.

    int fixedSize = input.length - minusOneCount;
    if ( fixedSize == 0 ) return null;

    int[] fixed = new int[ fixedSize ];

    int fixedIndex = 0;
    // input is always _selectedRows here, so both lengths are equal.
    for ( int i=0; i < _selectedRows.length; i++ ) {
      int cur = input[i];
      if ( cur == -1 ) continue;
      fixed[ fixedIndex ] = cur;
      fixedIndex++;
    }

    return fixed;
  }

  /**
   * Mark that the row-selection data is out of date.  This just
   * means that any time we need it, we should call
   * ensureRowInfoUpToDate().
   */

  private void _markRowInfoDirty() {
    // Attempt to detect redundant calls to this method:
    if ( !_rowInfoDirty ) {
      // The caches are reset at once, so a query made without a RowMapper reports no rows.
      _rowInfoDirty = true;
      _selectedRows = null;
      _leadSelectionRow = -1;
      _minSelectionRow = -1;
      _maxSelectionRow = -1;
      _isRowSelectedBitSet.clear();
    }
  }

  /**
   * Makes the last selected path the lead path, or null if
   * nothing is selected.
   */

  private void _updateLeadPath() {

    _leadSelectionPath = null;

    TreePath[] selectedPaths = getSelectionPaths();
    if ( selectedPaths == null || selectedPaths.length == 0 ) return;

    int leadIndex = selectedPaths.length - 1;
    // The lead is the last path in insertion order. Re-adding a path already in the LinkedHashSet
    // does not move it.
    _leadSelectionPath = selectedPaths[ leadIndex ];
  }

  /**
   * Applies a change coming from the XML model to the selected
   * paths:
   *
   *   * (isAdd == true):  new = set-add( oldPaths, changedPaths )
   *   * (isAdd == false): new = set-remove( oldPaths, changedPaths )
   *
   * and notifies any tree selection listeners.
   */

  private void _updateAndDeliverChangeFromXmlModel( List changedPaths,
                                                    boolean isAdd ) {

    if ( _LOGGER.isLoggable( Level.FINE ) ) {
      _LOGGER.log( Level.FINE,
        "TreeSelModel updating from model: " + // NLS-OFF
        "changedPath={0} isAdd={1} oldPaths={2}", // NLS-OFF
        new Object[] { _dbg( changedPaths ), Boolean.valueOf( isAdd ),
                   _dbg( _selectedPaths ) } );
    }

    // Update the locally-cached list of selected TreePaths. and
    // deliver change events back through the tree.

    TreePath oldLead = getLeadSelectionPath();

    // A LinkedHashSet ignores duplicates, so already-selected paths keep their position.
    if ( isAdd ) {
      _selectedPaths.addAll( changedPaths );
    } else {
      _selectedPaths.removeAll( changedPaths );
    }

    _updateLeadPath();
    _markRowInfoDirty();

    // Deliver the event to interested listeners.
    if ( !_selectionListeners.isEmpty() ) {

      // The event lists the paths as passed, even ones that did not change the set.
      TreePath[] pathArray = new TreePath[ changedPaths.size() ];
      pathArray = (TreePath[]) changedPaths.toArray( pathArray );

      TreeSelectionEvent event =
        new TreeSelectionEvent( this, pathArray,
           _boolArray( pathArray.length, isAdd ),
           oldLead, getLeadSelectionPath() );

      _fireEvent( event );
    }
  }

  /**
   * Deliver a TreeSelectionEvent to interested listeners.
   */

  private void _fireEvent( TreeSelectionEvent event ) {

    // Rechecked so that direct callers also skip work when nobody listens.
    if ( !_selectionListeners.isEmpty() ) {

      if ( _LOGGER.isLoggable( Level.FINE ) ) {
        _LOGGER.log( Level.FINE,
          "Delivering event: gui={0} paths={1}", // NLS-OFF
          new Object[] { _gui, _dbg( event.getPaths() ) } );
      }

      Iterator itor = _selectionListeners.iterator();

      while ( itor.hasNext() ) {
        TreeSelectionListener l = (TreeSelectionListener) itor.next();
        try {
          l.valueChanged( event );
        } catch ( ThreadDeath td ) {
          throw td;
        } catch ( Throwable t ) {
          _LOGGER.log( Level.SEVERE,
            "Exception notifying tree selection listener " + l + // NLS-OFF
            " of event " + event, t ); //NLS-OFF
        }
      }
    }
  }

  /**
   * Convenience method giving us a List from a single TreePath.
   */

  private List _list( TreePath path ) {
    // A single-element list that cannot be modified.
    return Collections.singletonList( path );
  }

  /**
   * Convenience method giving us a List from an array of TreePaths.
   */

  private List _list( TreePath[] paths ) {
    return new UnmodifiableArrayList( paths );
  }

  /**
   * Returns a kind-of-meaningful StringBuffer from a Collection of
   * TreePaths.
   */

  private StringBuffer _dbg( Collection col ) {
    Iterator itor = col.iterator();
    StringBuffer buf = new StringBuffer();
    buf.append( '[' );
    while ( itor.hasNext() ) {
      TreePath path = (TreePath) itor.next();
      // Components that are not DOM Nodes are printed with their own toString().
      Object val = path.getLastPathComponent();
      if ( val instanceof Node ) {
        val = XmlModelUtils.getDisplayName(
                _gui.getView(), (Node)val );
      }
      buf.append( val );
      if ( itor.hasNext() ) {
        buf.append( ' ' );
      }
    }
    buf.append( ']' );
    return buf;
  }

  /**
   * Returns a kind-of-meaningful StringBuffer from an array of
   * TreePaths.
   */

  private StringBuffer _dbg( TreePath[] array ) {
    return _dbg( new UnmodifiableArrayList( array ) );
  }

  /**
   * Initializes all fields except _gui.
   */

  private void initFields() {
    {
      _pendingAddPaths = null;
    }
    {
      _pendingRemovePaths = null;
    }
    {
      _leadSelectionPath = null;
    }
    {
      _processingModelChange = false;
    }
    {
      // Insertion order matters: the first path is getSelectionPath(), the last is the lead.
      _selectedPaths = new LinkedHashSet();
    }
    {
      // Starts dirty, so the first row query computes the caches.
      _rowInfoDirty = true;
    }
    {
      _leadSelectionRow = -1;
    }
    {
      _minSelectionRow = -1;
    }
    {
      _maxSelectionRow = -1;
    }
    {
      _isRowSelectedBitSet = new BitSet();
    }
    {
      _rowMapper = null;
    }
    {
      _selectionListeners = new SafeListenerManager();
    }
  }

  /**
   * Loads the named class, turning a ClassNotFoundException
   * into a NoClassDefFoundError.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing class becomes an Error, so the static logger setup needs no checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Caches this class, for use in the initialization of _LOGGER.
  private static Class _thisClass;

}
