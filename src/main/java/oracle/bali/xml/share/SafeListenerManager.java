package oracle.bali.xml.share;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A list of listeners that is safe to change while it is being iterated:
 * iterator() walks a snapshot, so listeners may add or remove listeners
 * while an event is delivered.  The same listener may be added more than
 * once.
 */
public class SafeListenerManager
{
  /**
   * Adds a listener.
   */
  public synchronized void addListener(Object listener)
  {
    List copy = new ArrayList(_listeners.size() + 1);
    copy.addAll(_listeners);
    copy.add(listener);
    _listeners = copy;
  }

  /**
   * Removes one registration of the listener.
   */
  public void removeListener(Object listener)
  {
    removeListener(listener, false);
  }

  /**
   * Removes the listener.
   * @param listener the listener
   * @param all true to remove every registration of the listener, false
   *  to remove one
   */
  public synchronized void removeListener(Object listener, boolean all)
  {
    List copy = new ArrayList(_listeners);
    boolean removed = false;
    while (copy.remove(listener))
    {
      removed = true;
      if (!all)
        break;
    }
    if (removed)
      _listeners = copy;
  }

  /**
   * Returns true if there is no listener.
   */
  public boolean isEmpty()
  {
    return _listeners.isEmpty();
  }

  /**
   * Returns the number of listener registrations.
   */
  public int size()
  {
    return _listeners.size();
  }

  /**
   * Returns a read-only iterator over the listeners registered now.
   */
  public Iterator iterator()
  {
    return Collections.unmodifiableList(_listeners).iterator();
  }

  // replaced, never changed, on each modification
  private volatile List _listeners = Collections.EMPTY_LIST;
}
