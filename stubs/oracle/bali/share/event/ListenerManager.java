// Replacement for the outside library oracle.bali.share: keeps a list of event listeners.
package oracle.bali.share.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.List;

/**
 * Keeps event listeners; enumerating them is safe while listeners are
 * added or removed.
 */
public class ListenerManager
{
  /**
   * Adds a listener.
   */
  public synchronized void addListener(EventListener l)
  {
    _listeners.add(l);
  }

  /**
   * Removes a listener.
   */
  public synchronized void removeListener(EventListener l)
  {
    _listeners.remove(l);
  }

  /**
   * Returns the listeners registered now.
   */
  public synchronized Enumeration getListeners()
  {
    return Collections.enumeration(new ArrayList(_listeners));
  }

  private final List _listeners = new ArrayList();
}
