package oracle.bali.xml.gui.swing.dnd;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * Interprets mouse events and generates drag gesture events.  This class should be registered on
 * the component on which you wish to start a drag operation.  Use the release trigger pattern to
 * return select behavior when start dragging on already selected items.
 */
public abstract class DragGestureIdentifier
{
  /**
   * Registers the listener that is resposible for firing a drag gesture.
   */
  public void registerListeners(Component component)
  {
    // The same Listener instance is used for both registrations, so unregisterListeners removes
    // both.
    component.addMouseListener(getMouseInputListener());
    component.addMouseMotionListener(getMouseInputListener());
  }

  /**
   * Retrieves the listeners responsible for interpreting gestures, which will fire
   * drag gestures when appropriate.
   */
  public MouseInputListener getMouseInputListener()
  {
    if(_listener == null)
    {
      // Created lazily, and one per identifier, so add and remove calls always refer to the same
      // object.
      _listener = new Listener();
    }

    return _listener;
  }

  /**
   * Removes the listeners responsible for interpreting gestures.
   */
  public void unregisterListeners(Component component)
  {
    component.removeMouseListener(getMouseInputListener());
    component.removeMouseMotionListener(getMouseInputListener());
  }

  /**
   * Allow the default mouse input listener handling to be delegated to some other MouseInputListener.  This
   * method allows a drag gesture identifier to handle gestures and allow some other listener to handle
   * other mouse events.
   */
  public void setDelegatee(MouseInputListener listener)
  {
    _delegatee = listener;
  }

  /**
   * Get the listener to which gesture recognition is delegated.
   */
  public MouseInputListener getDelegatee()
  {
    return _delegatee;
  }

  /**
   * Subclasses can override this method to pre-approve drag events.  For example, a JTree might check
   * to see if the hot-spot is on a node.  Subclasses can return false to prevent drags from
   * being initiated.
   */
  protected abstract boolean isDragPossible(MouseEvent e);

  /**
   * Initiates a drag.  Called with the mouse event that exceeded the drag threshold and the
   * mouse event that armed the drag.
   */
  protected abstract void startDrag(MouseEvent dragEvent, MouseEvent armingEvent);

  protected final MouseEvent getArmingEvent()
  {
    return _armingEvent;
  }


  private class Listener implements MouseInputListener
  {
    public void mouseClicked(MouseEvent e)
    {
      _getDelegatee().mouseClicked(e);
    }

    public void mousePressed(MouseEvent e)
    {
      // Reset on every press so a buffered flag left over from an earlier press is never replayed.
      _hasBufferedPressEvent = false;

      if(_isDragPossibleInternal(e))
      {
        // We want to buffer the mouse pressed until we know if it's a drag or not.
        _hasBufferedPressEvent = true;
        _armingEvent = e;
        // The delegatee does not see this press yet. It is replayed on release if no drag starts.
        e.consume();
      }
      else 
      {
        // Then again, if it's not a potential drag event we want the others listeners to behave exactly as they 
        // would if we removed ourselves.
        // FORWARD TO NEXT LISTENER
        _getDelegatee().mousePressed(e);

        // Rechecked after the delegatee handled the press, because handling may make a drag
        // possible, for example by selecting the item. The press is already delivered here, so it
        // is only armed, not buffered.
        if(_isDragPossibleInternal(e))
        {
          // This looks like a drag, use the release trigger pattern and wait until we know for sure before
          // tossing out a passive mouse-pressed event.
          _armingEvent = e;
          e.consume();
        }
      }
    }

    public void mouseReleased(MouseEvent e)
    {
      // _armingEvent is null once startDrag has run, so a press is replayed only when no drag
      // began.
      if(_hasBufferedPressEvent && _armingEvent != null)
      {
        // Nothing was dragged, so push an artificial press onto the event stream to re-register the press.
        final MouseEvent bufferedEvent = _armingEvent;
        // A fresh copy of the buffered press, because the original was consumed.
        final MouseEvent fakeEvent = new MouseEvent(bufferedEvent.getComponent(),
                                                    bufferedEvent.getID(),
                                                    bufferedEvent.getWhen(),
                                                    bufferedEvent.getModifiers(),
                                                    bufferedEvent.getX(),
                                                    bufferedEvent.getY(),
                                                    bufferedEvent.getClickCount(),
                                                    bufferedEvent.isPopupTrigger(),
                                                    bufferedEvent.getButton());
        // FORWARD TO NEXT LISTENER
        _getDelegatee().mousePressed(fakeEvent);
        _hasBufferedPressEvent = false;
      }

      // Every release disarms, whether or not a drag started.
      _armingEvent = null;

      // FORWARD TO NEXT LISTENER
      _getDelegatee().mouseReleased(e);
    }

    public void mouseEntered(MouseEvent e)
    {
      _getDelegatee().mouseEntered(e);
    }

    public void mouseExited(MouseEvent e)
    {
      _getDelegatee().mouseExited(e);
    }

    public void mouseDragged(MouseEvent e)
    {
      // While armed, drag events below the threshold are not forwarded to the delegatee.
      if(_armingEvent != null)
      {
        int dx = Math.abs(e.getX() - _armingEvent.getX());
        int dy = Math.abs(e.getY() - _armingEvent.getY());

        // The move must exceed the threshold. With 5, moving 6 pixels on either axis starts a drag
        // and 5 does not.
        if(dx > _DRAG_THRESHOLD || dy > _DRAG_THRESHOLD)
        {
          startDrag(e, _armingEvent);
          // Disarming sends later drags in the same press to the delegatee.
          _armingEvent = null;
        }
      }
      else
      {
        _getDelegatee().mouseDragged(e);
      }
    }

    public void mouseMoved(MouseEvent e)
    {
      _getDelegatee().mouseMoved(e);
    }
  }    // End of private class Listener

  private MouseEvent _armingEvent;

  // The threshold is read from the DnD.gestureMotionThreshold desktop property; a default of 5 is used
  // if the property can't be read.

  /**
   * The number of pixels the mouse must move after being pressed.
   */
  private static int _DRAG_THRESHOLD;

  private Listener _listener;
  private MouseInputListener _delegatee;
  private boolean _hasBufferedPressEvent;
  private static final MouseInputListener _DEFAULT_DELEGATE;
  private void initFields()
  {
    _hasBufferedPressEvent = false;
  }

  public DragGestureIdentifier()
  {
    super();
    initFields();
  }
  static
  {
    try
    {
      _DRAG_THRESHOLD =
        ((Integer)(Toolkit.getDefaultToolkit().getDesktopProperty("DnD.gestureMotionThreshold"))).intValue();

    }
    catch(Exception e)
    {
      _DRAG_THRESHOLD = 5;
    }
  }
  private MouseInputListener _getDelegatee()
  {
    if(_delegatee != null)
    {
      return _delegatee;
    }
    else
    {
      // Used when setDelegatee was never called or was given null.
      return _DEFAULT_DELEGATE;
    }
  }

  private boolean _isDragPossibleInternal(MouseEvent e)
  {
    // A backslash separator is taken to mean Windows, where any mouse button can arm a drag.
    boolean needsAdaptation = File.separatorChar == '\\';  // Must be Windows
    return (needsAdaptation || (e.getButton() == MouseEvent.BUTTON1)) &&  isDragPossible(e);
  }
  static
  {
    // A no-op adapter, so forwarding never needs a null check.
    _DEFAULT_DELEGATE =  new MouseInputAdapter(){};
  }
}
