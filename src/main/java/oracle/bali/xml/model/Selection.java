package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import oracle.bali.xml.dom.position.DomPosition;

import org.w3c.dom.Node;

/**
 * The selected nodes, the cursor location and the drop location of a model
 * or view.  The selections of an XmlModel and of its views move together: a
 * change of one is made to all (through the views' node mapping).  Every
 * change is fired by each owner as an XmlModelEvent, at once or when the
 * running transaction commits.
 */
public class Selection
{
  Selection(AbstractModel owner)
  {
    _owner = owner;
  }

  /**
   * Returns the first selected node (in selection order), or null.
   */
  public synchronized Node getFirstSelectedNode()
  {
    return _nodes.isEmpty() ? null : (Node) _nodes.iterator().next();
  }

  /**
   * Returns the node selected last, or null.
   */
  public synchronized Node getLatestSelectedNode()
  {
    Node latest = null;
    for (Iterator itor = _nodes.iterator(); itor.hasNext();)
      latest = (Node) itor.next();
    return latest;
  }

  /**
   * Returns true if no node is selected.
   */
  public synchronized boolean isEmpty()
  {
    return _nodes.isEmpty();
  }

  /**
   * Returns the number of selected nodes.
   */
  public synchronized int size()
  {
    return _nodes.size();
  }

  /**
   * Returns true if the node is selected.
   */
  public synchronized boolean contains(Node node)
  {
    return _nodes.contains(node);
  }

  /**
   * Iterates over a snapshot of the selected nodes, in selection order.
   */
  public Iterator getSelectedNodes()
  {
    return getSelectedNodesList().iterator();
  }

  /**
   * Returns the selected nodes in selection order, or null if none is.
   */
  public synchronized Node[] getSelectedNodesArray()
  {
    return _nodes.isEmpty() ? null : (Node[]) _nodes.toArray(new Node[0]);
  }

  /**
   * Returns a snapshot of the selected nodes, in selection order.
   */
  public synchronized Collection getSelectedNodesList()
  {
    return Collections.unmodifiableList(new ArrayList(_nodes));
  }

  /**
   * Adds a node to the selection.
   */
  public void add(Node node)
  {
    if (node == null || contains(node))
      return;
    Set nodes = _nodesCopy();
    nodes.add(node);
    _setNodes(nodes);
  }

  /**
   * Removes a node from the selection.
   */
  public void remove(Node node)
  {
    if (!contains(node))
      return;
    Set nodes = _nodesCopy();
    nodes.remove(node);
    _setNodes(nodes);
  }

  /**
   * Makes the node the only selected one; null clears the selection.
   */
  public void set(Node node)
  {
    _setNodes(node == null ? Collections.EMPTY_SET :
                             Collections.singleton(node));
  }

  /**
   * Removes all nodes from the selection.
   */
  public void clear()
  {
    _setNodes(Collections.EMPTY_SET);
  }

  /**
   * Returns the position where an insertion happens, or null.
   */
  public synchronized DomPosition getCursorLocation()
  {
    return _cursor;
  }

  /**
   * Sets the position where an insertion happens (a DomPosition or null).
   */
  public void setCursorLocation(Object location)
  {
    _owner.getBaseModel().__setSelectionState(
      _owner, _nodesCopy(), (DomPosition) location, getDropLocation());
  }

  /**
   * Returns the position a drag would drop at, or null.
   */
  public synchronized DomPosition getDropLocation()
  {
    return _drop;
  }

  /**
   * Sets the position a drag would drop at (null when none).
   */
  public void setDropLocation(DomPosition location)
  {
    _owner.getBaseModel().__setSelectionState(
      _owner, _nodesCopy(), getCursorLocation(), location);
  }

  /**
   * Acquires the read lock of the owning model.
   */
  public void acquireModelReadLock()
  {
    _owner.acquireReadLock();
  }

  /**
   * Releases the read lock of the owning model.
   */
  public void releaseModelReadLock()
  {
    _owner.releaseReadLock();
  }

  public synchronized String toString()
  {
    return "Selection(" + _nodes + ", cursor=" + _cursor + ", drop=" + _drop +
      ")";
  }

  /**
   * Returns the state of this selection, to restore it later.
   */
  synchronized Object[] __getState()
  {
    return new Object[] { new LinkedHashSet(_nodes), _cursor, _drop };
  }

  /**
   * Restores a state returned by __getState without reporting it.
   */
  synchronized void __restoreState(Object[] state)
  {
    _nodes = new LinkedHashSet((Set) state[0]);
    _cursor = (DomPosition) state[1];
    _drop = (DomPosition) state[2];
  }

  /**
   * Sets the state of this selection and reports the differences to the
   * owner.
   */
  void __apply(Set nodes, DomPosition cursor, DomPosition drop)
  {
    Set added;
    Set removed;
    DomPosition oldCursor;
    DomPosition oldDrop;
    synchronized (this)
    {
      added = new LinkedHashSet(nodes);
      added.removeAll(_nodes);
      removed = new LinkedHashSet(_nodes);
      removed.removeAll(nodes);
      if (!added.isEmpty() || !removed.isEmpty())
        _nodes = new LinkedHashSet(nodes);
      oldCursor = _cursor;
      oldDrop = _drop;
      _cursor = cursor;
      _drop = drop;
    }
    if (!added.isEmpty() || !removed.isEmpty())
      _owner.__selectionChanged(added, removed);
    if (!_same(oldCursor, cursor))
      _owner.__propertyChanged(XmlModelEvent.CURSOR_LOCATION_PROPERTY,
                               oldCursor, cursor);
    if (!_same(oldDrop, drop))
      _owner.__propertyChanged(XmlModelEvent.DROP_LOCATION_PROPERTY, oldDrop,
                               drop);
  }

  private synchronized Set _nodesCopy()
  {
    return new LinkedHashSet(_nodes);
  }

  private void _setNodes(Set nodes)
  {
    _owner.getBaseModel().__setSelectionState(_owner, nodes,
                                              getCursorLocation(),
                                              getDropLocation());
  }

  private static boolean _same(Object a, Object b)
  {
    return a == null ? b == null : a.equals(b);
  }

  private final AbstractModel _owner;
  private Set _nodes = new LinkedHashSet();
  private DomPosition _cursor;
  private DomPosition _drop;
}
