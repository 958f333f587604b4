package oracle.bali.xml.model;

import java.util.EventListener;

/**
 * Listener of the events of an XML model or view.
 */
public interface XmlModelListener extends EventListener
{
  /**
   * Called when the listener is added to the model, with an event describing
   * the whole current state of the model.
   */
  void listenerAttached(XmlModelEvent event);

  /**
   * Called when the listener is removed from the model, with an event
   * describing the whole state of the model going away.
   */
  void listenerDetached(XmlModelEvent event);

  /**
   * Called when the data the listener caches must be dropped at once,
   * before the change itself is delivered.
   */
  void invalidate(XmlModelEvent event);

  /**
   * Called after a change to the model was committed.
   */
  void modelChanged(XmlModelEvent event);
}
