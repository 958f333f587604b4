package oracle.bali.xml.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import oracle.bali.xml.share.PropertyChange;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Describes what a committed transaction (or a reparse of the document text)
 * changed in a model: the DOM tree, the model's properties (document,
 * validity, cursor and drop locations, message log) and the selection.
 * <p>
 * Events delivered later may be merged with {@link #addModelEvent}; the
 * receiver calls {@link #prepareForDelivery} before reading a merged event.
 */
public class XmlModelEvent implements Cloneable
{
  /** Flag: nodes of the DOM tree were added, removed or changed. */
  public static final int DOM_TREE_CHANGED = 1;
  /** Flag: the document of the model was replaced. */
  public static final int DOM_DOCUMENT_CHANGED = 2;
  /** Flag: the well-formedness of the document changed. */
  public static final int DOM_DOCUMENT_VALID_CHANGED = 4;
  /** Flag: nodes were added to or removed from the selection. */
  public static final int SELECTION_CHANGED = 8;
  /** Flag: the message log of the model changed. */
  public static final int MODEL_MESSAGE_LOG_CHANGED = 16;
  /** Flag: the cursor location changed. */
  public static final int CURSOR_LOCATION_CHANGED = 32;
  /** Flag: the drop location changed. */
  public static final int DROP_LOCATION_CHANGED = 64;
  /** Flag: the event describes a listener being attached or detached. */
  public static final int LISTENER_ATTACHMENT = 128;

  /** Property: the document of the model. */
  public static final String DOM_DOCUMENT_PROPERTY = "domDocument";
  /** Property: whether the document is well-formed (a Boolean). */
  public static final String DOM_DOCUMENT_VALID_PROPERTY = "domDocumentValid";
  /** Property: the cursor location (a DomPosition). */
  public static final String CURSOR_LOCATION_PROPERTY = "cursorLocation";
  /** Property: the drop location (a DomPosition). */
  public static final String DROP_LOCATION_PROPERTY = "dropLocation";
  /** Property: the message log (an XmlModelMessageLog). */
  public static final String MODEL_MESSAGE_LOG_PROPERTY = "modelMessageLog";

  XmlModelEvent(AbstractModel model)
  {
    _model = model;
  }

  /**
   * Returns the model (or view) that fired this event.
   */
  public AbstractModel getModel()
  {
    return _model;
  }

  /**
   * Returns true if any of the given flags is set on this event.
   */
  public boolean matchesFlags(int flags)
  {
    return (_flags & flags) != 0;
  }

  /**
   * Returns true if nodes of the DOM tree were added, removed or changed.
   */
  public boolean isDomTreeChanged()
  {
    return matchesFlags(DOM_TREE_CHANGED);
  }

  /**
   * Returns true if the document of the model was replaced.
   */
  public boolean isDomDocumentChanged()
  {
    return matchesFlags(DOM_DOCUMENT_CHANGED);
  }

  /**
   * Returns true if the selection changed.
   */
  public boolean isSelectionChanged()
  {
    return matchesFlags(SELECTION_CHANGED);
  }

  /**
   * Returns true if a property of the model (document, validity, cursor or
   * drop location, message log) changed.
   */
  public boolean isPropertyChanged()
  {
    return !_propertyChanges.isEmpty();
  }

  /**
   * Returns the lowest node containing all DOM changes, or null.
   */
  public Node getChangeRoot()
  {
    return _changeRoot;
  }

  /**
   * Returns the nodes added to the selection (never null).
   */
  public Set getSelectionsAdded()
  {
    return Collections.unmodifiableSet(_selectionsAdded);
  }

  /**
   * Returns the nodes removed from the selection (never null).
   */
  public Set getSelectionsRemoved()
  {
    return Collections.unmodifiableSet(_selectionsRemoved);
  }

  /**
   * Returns the change of the model's document, or null.
   */
  public PropertyChange getDomDocumentPropertyChange()
  {
    return getPropertyChange(DOM_DOCUMENT_PROPERTY);
  }

  /**
   * Returns the change of the document's well-formedness (Boolean values),
   * or null.
   */
  public PropertyChange getDomDocumentValidPropertyChange()
  {
    return getPropertyChange(DOM_DOCUMENT_VALID_PROPERTY);
  }

  /**
   * Returns the change of the cursor location, or null.
   */
  public PropertyChange getCursorLocationPropertyChange()
  {
    return getPropertyChange(CURSOR_LOCATION_PROPERTY);
  }

  /**
   * Returns the change of the drop location, or null.
   */
  public PropertyChange getDropLocationPropertyChange()
  {
    return getPropertyChange(DROP_LOCATION_PROPERTY);
  }

  /**
   * Returns the change of the message log (XmlModelMessageLog values), or
   * null.
   */
  public PropertyChange getModelMessageLogPropertyChange()
  {
    return getPropertyChange(MODEL_MESSAGE_LOG_PROPERTY);
  }

  /**
   * Returns the change of the named model property, or null.
   */
  public PropertyChange getPropertyChange(String propertyName)
  {
    return (PropertyChange) _propertyChanges.get(propertyName);
  }

  /**
   * Merges a later event into this one: flags and selection changes are
   * combined, property changes span from this event's old value to the later
   * event's new value, and the change root covers both.
   */
  public void addModelEvent(XmlModelEvent later)
  {
    _flags |= later._flags;
    __addTreeChange(later._changeRoot);
    Iterator itor = later._propertyChanges.entrySet().iterator();
    while (itor.hasNext())
    {
      Map.Entry entry = (Map.Entry) itor.next();
      PropertyChange change = (PropertyChange) entry.getValue();
      __addPropertyChange((String) entry.getKey(), change.getOldValue(),
                          change.getNewValue());
    }
    __addSelectionChange(later._selectionsAdded, later._selectionsRemoved);
  }

  /**
   * Readies a (possibly merged, possibly late) event for delivery: the nodes
   * added to the selection that have left the model's document since are
   * dropped from it.
   */
  public void prepareForDelivery()
  {
    _model.acquireReadLock();
    try
    {
      Iterator itor = _selectionsAdded.iterator();
      while (itor.hasNext())
      {
        if (!_model.isInModelDocumentHierarchy((Node) itor.next()))
          itor.remove();
      }
    }
    finally
    {
      _model.releaseReadLock();
    }
  }

  /**
   * Returns a copy of this event which can be merged with later events
   * without changing this one.
   */
  public Object clone()
  {
    try
    {
      XmlModelEvent copy = (XmlModelEvent) super.clone();
      copy._propertyChanges = new HashMap(_propertyChanges);
      copy._selectionsAdded = new LinkedHashSet(_selectionsAdded);
      copy._selectionsRemoved = new LinkedHashSet(_selectionsRemoved);
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e.toString());
    }
  }

  public String toString()
  {
    return "XmlModelEvent(flags=" + _flags + ", changeRoot=" + _changeRoot +
      ", properties=" + _propertyChanges + ", added=" + _selectionsAdded +
      ", removed=" + _selectionsRemoved + ")";
  }

  /**
   * Returns a copy of this event fired by the given model.
   */
  XmlModelEvent __copyFor(AbstractModel model)
  {
    XmlModelEvent copy = (XmlModelEvent) clone();
    copy._model = model;
    return copy;
  }

  boolean __isEmpty()
  {
    return _flags == 0;
  }

  void __addFlags(int flags)
  {
    _flags |= flags;
  }

  /**
   * Records a DOM change below the given node (null: nothing to record).
   */
  void __addTreeChange(Node changeRoot)
  {
    if (changeRoot == null)
      return;
    _flags |= DOM_TREE_CHANGED;
    _changeRoot = (_changeRoot == null) ?
      changeRoot : _commonAncestor(_changeRoot, changeRoot);
  }

  void __addPropertyChange(String name, Object oldValue, Object newValue)
  {
    PropertyChange earlier = (PropertyChange) _propertyChanges.get(name);
    if (earlier != null)
      oldValue = earlier.getOldValue();
    _propertyChanges.put(name, new PropertyChange(oldValue, newValue));
    _flags |= ((Integer) _PROPERTY_FLAGS.get(name)).intValue();
  }

  void __addSelectionChange(Set added, Set removed)
  {
    if (added.isEmpty() && removed.isEmpty())
      return;
    _flags |= SELECTION_CHANGED;
    _selectionsAdded.removeAll(removed);
    _selectionsRemoved.removeAll(added);
    _selectionsAdded.addAll(added);
    _selectionsRemoved.addAll(removed);
  }

  private static Node _commonAncestor(Node a, Node b)
  {
    Set ancestors = new HashSet();
    for (Node n = a; n != null; n = _parent(n))
      ancestors.add(n);
    for (Node n = b; n != null; n = _parent(n))
    {
      if (ancestors.contains(n))
        return n;
    }
    // unrelated nodes (one of them detached): the document covers both
    return a.getNodeType() == Node.DOCUMENT_NODE ? a : a.getOwnerDocument();
  }

  private static Node _parent(Node node)
  {
    return (node.getNodeType() == Node.ATTRIBUTE_NODE) ?
      ((Attr) node).getOwnerElement() : node.getParentNode();
  }

  private static Map _propertyFlags()
  {
    Map map = new HashMap();
    map.put(DOM_DOCUMENT_PROPERTY, Integer.valueOf(DOM_DOCUMENT_CHANGED));
    map.put(DOM_DOCUMENT_VALID_PROPERTY,
            Integer.valueOf(DOM_DOCUMENT_VALID_CHANGED));
    map.put(CURSOR_LOCATION_PROPERTY, Integer.valueOf(CURSOR_LOCATION_CHANGED));
    map.put(DROP_LOCATION_PROPERTY, Integer.valueOf(DROP_LOCATION_CHANGED));
    map.put(MODEL_MESSAGE_LOG_PROPERTY,
            Integer.valueOf(MODEL_MESSAGE_LOG_CHANGED));
    return map;
  }

  private AbstractModel _model;
  private int _flags;
  private Node _changeRoot;
  private Map _propertyChanges = new HashMap();
  private Set _selectionsAdded = new LinkedHashSet();
  private Set _selectionsRemoved = new LinkedHashSet();

  private static final Map _PROPERTY_FLAGS = _propertyFlags();
}
