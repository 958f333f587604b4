/*
 * Delivers an event to each registered listener unless the old and new values are equal and
 * non-null; a listener that throws is logged and the rest are still notified.
 */
package oracle.bali.xml.share;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A PropertyChangeSupport that goes on notifying the other listeners when
 * one of them throws: the exception is logged.
 */
public class SafePropertyChangeSupport extends PropertyChangeSupport
{
  /**
   * Creates the support.
   * @param source the bean whose properties change
   */
  public SafePropertyChangeSupport(Object source)
  {
    super(source);
  }

  public void firePropertyChange(PropertyChangeEvent event)
  {
    Object oldValue = event.getOldValue();
    Object newValue = event.getNewValue();
    // Two nulls do not count as equal here, so old null with new null still fires, while old "a"
    // with new "a" returns at once.
    if (oldValue != null && newValue != null && oldValue.equals(newValue))
      return;

    String name = event.getPropertyName();
    PropertyChangeListener[] listeners = getPropertyChangeListeners();
    for (int i = 0; i < listeners.length; i++)
    {
      PropertyChangeListener listener = listeners[i];
      if (listener instanceof PropertyChangeListenerProxy)
      {
        PropertyChangeListenerProxy proxy =
          (PropertyChangeListenerProxy)listener;
        // A listener registered for one property gets only events of that exact name, so an event
        // with a null name reaches only unnamed listeners.
        if (name == null || !name.equals(proxy.getPropertyName()))
          continue;
        listener = (PropertyChangeListener)proxy.getListener();
      }
      try
      {
        listener.propertyChange(event);
      }
      catch (ThreadDeath td)
      {
        // ThreadDeath is rethrown so a stopped thread ends instead of being logged.
        throw td;
      }
      catch (Throwable t)
      {
        _LOGGER.log(Level.SEVERE, "Exception notifying property change " +
                    "listener " + listener + " of " + event, t);
      }
    }
  }

  private static final Logger _LOGGER =
    Logger.getLogger(SafePropertyChangeSupport.class.getName());
}
