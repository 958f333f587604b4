package oracle.bali.xml.gui.swing.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.bali.xml.gui.GuiEventProcessor;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlModelEvent;

/**
 * A processor for GUI events that ensures GUIs get these events on the
 * Swing event dispatch thread. Getting GUI's on their own thread, especially
 * Swing components, is necessary because these components don't support
 * reentrancy or concurrent modification.  For these components, all access
 * must be done on the GUI's thread.
 * <p>
 * Events arriving off the event dispatch thread are merged into a single
 * queued event and delivered later on the event dispatch thread.
 */
public class SwingGuiEventProcessor extends GuiEventProcessor
{
  /**
   * Create a processor delivering events to the given GUI.
   * @param gui - The GUI for this processor to deliver <see>XmlModelEvents</see>
   * .
   */
  public SwingGuiEventProcessor(XmlGui gui)
  {
    super();
    initFields();
    _gui = gui;
  }

  /**
   * {@inheritDoc}
   */
  public void processEvent(XmlGui gui, XmlModelEvent event)
  {
    // We're processing this event for our gui and no other.
    assert (gui == _gui);

    // If we're awt thread we can send the event now.
    if (SwingUtilities.isEventDispatchThread())
    {
      _log("On event thread, sending now.", gui, event);
      // Delivery is synchronous here and skips the queue. A batch queued earlier but not yet run
      // by its Invoker therefore arrives after this event.
      passEventToGui(gui, event);
    }
    else
    {
      // Not on awt thread so queue and schedule delivery later
      // There is no unsynchronized reads/writes from/to _queuedEvent since
      // _queuedEvent reads/writes require other threads to be parked at
      // _queueLock.  This is enforced with a simple no reentrant call rule
      // on _queueLock.
      _log("Adding to queue.", gui, event);
      synchronized(_queueLock)
      {
        // Only the event that starts a batch schedules an Invoker. Later arrivals merge into it,
        // so one invokeLater covers any number of off-thread events.
        boolean nothingQueuedBefore = (_queuedEvent == null);
        if (nothingQueuedBefore)
        {
          // Clone the first event enqueued.  After the first event
          // addModelEvent() will be called to avoid our allocating
          // an event for each XmlModelEvent the queued event picks up.
          _queuedEvent = (XmlModelEvent) event.clone();
        }
        else
        {
          // Merging into the clone leaves the caller's first event unchanged.
          _queuedEvent.addModelEvent(event);
        }

        // Every batch deserves its own runnable.
        if (nothingQueuedBefore)
        {
          _LOGGER.log(Level.FINE, "Invoking later for gui {0}", gui);

          // This event's batch hasn't been dispatched yet so schedule it.
          SwingUtilities.invokeLater(new Invoker());
        }
      }
    }
  }

  private static void _log(String msg, XmlGui gui, XmlModelEvent event)
  {
    if (_LOGGER.isLoggable(Level.FINE))
    {
      _LOGGER.log(Level.FINE,
                  msg + " gui={0} event={1}", new Object[]{gui, event});
    }
  }
  
  private class Invoker implements Runnable
  {
    public void run()
    {
      assert SwingUtilities.isEventDispatchThread();
      XmlModelEvent toDeliver;
      synchronized(_queueLock)
      {
        // Taking the event and nulling the field under the lock means an event arriving afterwards
        // starts a new batch with its own Invoker.
        toDeliver = _queuedEvent;
        _queuedEvent = null;
      }
      _log("Delivering later.", _gui, toDeliver);
      assert toDeliver != null;
      // Preparation and delivery run outside the lock, so off-thread producers are not blocked
      // while the GUI handles the batch.
      toDeliver.prepareForDelivery();
      passEventToGui(_gui, toDeliver);
    }
  }
  
    private void initFields()
    {
        _queuedEvent = null;
        // The lock is created here before the constructor returns, so processEvent always has a
        // lock to synchronize on.
        _queueLock = new Object();
    }


  private XmlModelEvent _queuedEvent; 
  private final XmlGui  _gui;
  
  // Make sure we don't re-enter the _queueLock while holding it
  // to prevent deadlock.
  private Object _queueLock;

  private static final Logger _LOGGER =
    Logger.getLogger(SwingGuiEventProcessor.class.getName());
}
