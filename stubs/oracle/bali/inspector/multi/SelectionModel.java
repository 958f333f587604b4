// Replacement for the outside library oracle.bali.inspector: the objects selected for a MultiObjectModel.
package oracle.bali.inspector.multi;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The selected objects that a MultiObjectModel shows together: each item
 * is a PropertyModel.  Change listeners hear of every new selection.
 */
public class SelectionModel
{
  /**
   * Creates an empty selection.
   */
  public SelectionModel()
  {
    this(new Object[0]);
  }

  /**
   * Creates a selection of the items.
   */
  public SelectionModel(Object[] items)
  {
    _items = items;
  }

  /**
   * Returns the number of selected items.
   */
  public int getSelectedItemCount()
  {
    return _items.length;
  }

  /**
   * Returns a selected item.
   */
  public Object getSelectedItem(int index)
  {
    return _items[index];
  }

  /**
   * Selects the items and tells the listeners.
   */
  public void setSelectedItems(Object[] items)
  {
    _items = items;
    fireStateChanged();
  }

  /**
   * Returns a new SelectionModel holding the items selected now; it does
   * not follow later changes of this one.
   */
  public SelectionModel copyContents()
  {
    Object[] items = new Object[getSelectedItemCount()];
    for (int i = 0; i < items.length; i++)
    {
      items[i] = getSelectedItem(i);
    }
    return new SelectionModel(items);
  }

  /**
   * Adds a listener told of each change of the selection.
   */
  public void addChangeListener(ChangeListener listener)
  {
    _listeners.add(ChangeListener.class, listener);
  }

  /**
   * Removes a listener added by addChangeListener.
   */
  public void removeChangeListener(ChangeListener listener)
  {
    _listeners.remove(ChangeListener.class, listener);
  }

  /**
   * Tells the listeners that the selection changed.
   */
  protected void fireStateChanged()
  {
    ChangeListener[] listeners =
      (ChangeListener[])_listeners.getListeners(ChangeListener.class);
    ChangeEvent event = new ChangeEvent(this);
    for (int i = 0; i < listeners.length; i++)
    {
      listeners[i].stateChanged(event);
    }
  }

  private Object[] _items;
  private final EventListenerList _listeners = new EventListenerList();
}
