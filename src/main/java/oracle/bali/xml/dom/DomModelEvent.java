package oracle.bali.xml.dom;

import java.util.Collections;
import java.util.EventObject;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * A change of a DomModel: a DOM tree change below a change root and/or
 * changes of named properties (old and new values).
 */
public class DomModelEvent extends EventObject
{
  /**
   * Creates an event.
   * @param model the changed model
   * @param changeRoot the lowest node containing every tree change, or null
   *        when the tree did not change
   * @param propertyChanges property name to a two-element array
   *        {old value, new value}; may be null
   */
  public DomModelEvent(DomModel model, Node changeRoot, Map propertyChanges)
  {
    super(model);
    _changeRoot = changeRoot;
    _changes = (propertyChanges == null) ? Collections.EMPTY_MAP : propertyChanges;
  }

  /**
   * Returns the changed model.
   */
  public DomModel getDomModel()
  {
    return (DomModel) getSource();
  }

  /**
   * Returns true if the DOM tree changed.
   */
  public boolean isDomTreeChanged()
  {
    return _changeRoot != null;
  }

  /**
   * Returns the lowest node containing every tree change, or null.
   */
  public Node getChangeRoot()
  {
    return _changeRoot;
  }

  /**
   * Returns true if the named property changed.
   */
  public boolean containsPropertyChange(String name)
  {
    return _changes.containsKey(name);
  }

  /**
   * Returns the old value of a changed property, or null.
   */
  public Object getOldValue(String name)
  {
    Object[] change = (Object[]) _changes.get(name);
    return (change == null) ? null : change[0];
  }

  /**
   * Returns the new value of a changed property, or null.
   */
  public Object getNewValue(String name)
  {
    Object[] change = (Object[]) _changes.get(name);
    return (change == null) ? null : change[1];
  }

  public String toString()
  {
    return "DomModelEvent[root=" + _changeRoot + ", properties=" +
           _changes.keySet() + "]";
  }

  private final Node _changeRoot;
  private final Map _changes;
}
