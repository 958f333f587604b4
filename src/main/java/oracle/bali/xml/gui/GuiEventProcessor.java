package oracle.bali.xml.gui;

import java.util.logging.Level;

import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.javatools.logging.LogUtils;

/**
 * Processes an event from the model and routes it to the appropriate gui.
 */
public class GuiEventProcessor {

  /**
   * Called when the model generates an event intended for the indicated
   * gui.  The default implementation passes the event directly to the
   * gui.
   *
   * <p>A more sophisticated gui-side implementation of this class might
   * queue events, measure their frequency, and possibly slip some pending
   * events (e.g. selection changes) in their place before delivery.</p>
   */
  public void processEvent(XmlGui gui, XmlModelEvent evt) {
    passEventToGui(gui, evt);
  }

  /**
   * Passes the event directly to the specified gui, then notifies
   * any gui listeners registered with the gui that the model has
   * changed.
   */
  protected final void passEventToGui(XmlGui gui, XmlModelEvent evt) {
    final XmlView view = gui.getView();
    // The read lock covers both the gui's handler and its listeners, so they all see the same view
    // state. The finally releases it even when a handler throws.
    view.acquireReadLock();
    try {
      gui.handleModelChangeEvent(evt);
      gui.__notifyGuiListenersModelChange(evt);
    } catch (Throwable t) {
      // Any Throwable is logged here and not rethrown, so a failing gui never passes an exception
      // back to processEvent's caller. If handleModelChangeEvent throws, the gui listeners are not
      // notified of that event.
      LogUtils.log(gui.getLogger(), Level.WARNING, "Exception dispatching " +
                   "event to gui {0}. Event={1}", new Object[] {gui, evt}, t);
    } finally {
      view.releaseReadLock();
    }
  }

}
