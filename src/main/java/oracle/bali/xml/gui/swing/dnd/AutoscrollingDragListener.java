package oracle.bali.xml.gui.swing.dnd;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import oracle.bali.share.util.IntegerUtils;

/**
 * Base class for implementing drag listeners that do autoscrolling during drag
 * operations.  Derive subclasses from this class rather than implementing
 * DropTargetListener directly to avoid the burden of doing autoscrolling
 * yourself.
 * <p>
 * The default autoscrolling behavior is to scroll by the minimum scrolling
 * unit at set intervals while the cursor is within some hysteresis around the
 * last position and is within the region that lies outside the visible rect of
 * the associated drop component but within the viewport.  You may override the
 * saveComponentState, restoreComponentState, updateInsertionLocation, and
 * restoreComponentStateForDrop methods to change the default autoscrolling
 * behavior.
 */
public abstract class AutoscrollingDragListener implements DropTargetListener
{
  /**
   * Performs default initialization of the dragged component information.
   */
  public void dragEnter(DropTargetDragEvent e)
  {
    _init(e);
  }

  /**
   * Maintains the cursor position and updates the autoscroll timer if it moved
   * outside the bounds of the cursor hysteresis.
   */
  public void dragOver(DropTargetDragEvent e)
  {
    // in case we missed the enter event, early return is ok here
    _init(e);

    Point p = e.getLocation();

    // Called on every dragOver, before the timer decision, including the first one after _init.
    updateInsertionLocation(_component, p);

    synchronized(this)
    {
      // Moving more than _hysteresis pixels on either axis stops the timer; staying within starts
      // it. Scrolling runs only while the cursor rests near one spot. With 10, moving from (5,5)
      // to (12,20) stops it.
      if((Math.abs(p.x - _lastPosition.x) > _hysteresis) || (Math.abs(p.y - _lastPosition.y) > _hysteresis))
      {
        // We've moved outside the cursor "dead area", stop the timer (if it's running)
        if(_timer.isRunning()) 
        {
          _timer.stop();
        }
      }
      else
      {
        // We're still in the "dead area", start the timer if it's not running
        if(!_timer.isRunning())
        {
          _timer.start();
        }
      }
    }

    // The next dragOver measures against this point, and the timer tick scrolls toward it.
    _lastPosition = p;
  }

  /**
   * Performs default cleanup for tearing down the drag session.
   */
  public void dragExit(DropTargetEvent e)
  {
    // Runs before _cleanup clears _component, so subclasses still receive the dragged component.
    restoreComponentState(_component);
    _cleanup();
  }

  /**
   * Performs default cleanup for tearing down the drag session.
   */
  public void drop(DropTargetDropEvent e)
  {
    // there is no guarantee that a dragEnter occurred before a drop so we need to initialize here.
    _component = getJComponent(e);
    // _component is set directly here, so this can run without saveComponentState ever having been
    // called.
    restoreComponentStateForDrop(_component);
    _cleanup();
  }

  public void dropActionChanged(DropTargetDragEvent e)
  {
  }

  /**
   * Allow subclasses to manage their GUI state during a drag operation.  This method gets
   * called when the drag session is first initialized.
   */
  protected void saveComponentState(JComponent component)
  {
  }

  /**
   * Allow subclasses to manage their GUI state during a drag operation.  This method gets
   * called during dragExit.
   */
  protected void restoreComponentState(JComponent component)
  {
  }

  /**
   * Allow subclasses to manage their GUI state during a drag operation.  This method gets
   * called during drop.
   */
  protected void restoreComponentStateForDrop(JComponent component)
  {
  }

  /**
   * Allows subclasses to manage their GUI state during a drag operation.  This method gets
   * called during each call to dragOver.
   */
  protected void updateInsertionLocation(JComponent component, Point location)
  {
  }

  /**
   * Allows subclasses to get access to the JComponent associated with this drop target.
   */
  protected final JComponent getDropComponent()
  {
    return _component;
  }

  /**
   * Gets the component that the provided DropTargetEvent is coming from.
   */
  protected static JComponent getJComponent(DropTargetEvent e)
  {
    // Assumes the drop target's component is a JComponent; any other component raises
    // ClassCastException.
    return ((JComponent)e.getDropTargetContext().getComponent());
  }

  /**
   * Gets the component location given a DropTargetEvent.
   */
  protected static Point getLocation(DropTargetEvent e)
  {
    Point p = null;

    if(e instanceof DropTargetDragEvent)
    {
      p = ((DropTargetDragEvent)e).getLocation();
    }
    else if(e instanceof DropTargetDropEvent)
    {
      p = ((DropTargetDropEvent)e).getLocation();
    }

    // Null for events that carry no location, such as the one passed to dragExit.
    return p;
  }


  private void _init(DropTargetDragEvent e)
  {
    // Only the first dragEnter or dragOver of a session initializes. _cleanup sets _component back
    // to null for the next session.
    if(_component == null)
    {
      _component = getJComponent(e);
      saveComponentState(_component);
      _lastPosition = e.getLocation();
      _updateAutoscrollRegion(_component);

      // The timer and its settings are built once per listener and reused across drag sessions.
      _initPropertiesIfNecessary();
    }
  }

  /**
   * Updates the Rectangles that represent the autoscrolling regions defined in the component. This can be called during the
   * autoscrolling so we can support component's that dynamically change their autoscroll insets.
   */
  private void _updateAutoscrollRegion(JComponent c)
  {
    // The band between the visible rect and the inner rect, one unit increment wide on each side,
    // is the autoscroll zone. A visible rect of 0,0,200,100 with 16-pixel units gives an inner
    // rect of 16,16,168,68.
    _outerRect = c.getVisibleRect();

    int left = 0;
    int right = 0;
    int top = 0;
    int bottom = 0;
    // For a component that is not Scrollable the insets stay 0, so the inner rect equals the
    // visible rect and no position triggers scrolling.
    if(c instanceof Scrollable)
    {
      Scrollable s = (Scrollable) c;
      right = s.getScrollableUnitIncrement(_outerRect, SwingConstants.HORIZONTAL, 1 /* scrolling towards the right */);
      bottom = s.getScrollableUnitIncrement(_outerRect, SwingConstants.VERTICAL, 1 /* scrolling towards the bottom */);
      left = s.getScrollableUnitIncrement(_outerRect, SwingConstants.HORIZONTAL, -1 /* scrolling towards the left */);
      top = s.getScrollableUnitIncrement(_outerRect, SwingConstants.VERTICAL, -1 /* scrolling towards the top */);
    }

    _innerRect.setBounds(_outerRect.x + left,
                         _outerRect.y + top,
                         _outerRect.width - (left + right),
                         _outerRect.height - (top + bottom));
  }


  private void _autoscroll(JComponent c, Point pos)
  {
    if(c instanceof Scrollable)
    {
      Scrollable s = (Scrollable)c;

      // scroll the minimum unit at a time
      Rectangle scrollRect = null;
      // Vertical and horizontal are tested independently, so a corner position scrolls on both
      // axes.
      if(pos.y < _innerRect.y)
      {
        // we're in the region above the viewport
        int dy = s.getScrollableUnitIncrement(_outerRect, SwingConstants.VERTICAL, -1);
        // A strip one unit tall just above the visible area; scrollRectToVisible brings it into
        // view.
        scrollRect = new Rectangle(_innerRect.x, _outerRect.y - dy, _innerRect.width, dy);
      }
      else if(pos.y > _innerRect.y + _innerRect.height)
      {
        // we're in the region below the viewport
        int dy = s.getScrollableUnitIncrement(_outerRect, SwingConstants.VERTICAL, 1);
        scrollRect = new Rectangle(_innerRect.x, _outerRect.y + _outerRect.height, _innerRect.width, dy);
      }

      if(scrollRect != null) c.scrollRectToVisible(scrollRect);

      if(pos.x < _innerRect.x)
      {
        // we're in the region to the left of the viewport
        int dx = s.getScrollableUnitIncrement(_outerRect, SwingConstants.HORIZONTAL, 1);
        scrollRect = new Rectangle(_outerRect.x - dx, _innerRect.y, dx, _innerRect.height);
      }
      else if(pos.x > _innerRect.x + _innerRect.width)
      {
        // we're in the region to the right of the viewport
        int dx = s.getScrollableUnitIncrement(_outerRect, SwingConstants.HORIZONTAL, -1);
        scrollRect = new Rectangle(_outerRect.x + _outerRect.width, _innerRect.y, dx, _innerRect.height);
      }

      if(scrollRect != null) c.scrollRectToVisible(scrollRect);
    }
  }

  /**
   * Initializes the drag scrolling parameters to the platform default values if they haven't already been set.
   */
  private void _initPropertiesIfNecessary()
  {
    if(_timer == null)
    {
      Toolkit t = Toolkit.getDefaultToolkit();

      // The default of 100 ms applies when a desktop property is missing or not an Integer. The
      // cast failure is caught.
      final Integer INITIAL_DELAY = IntegerUtils.getInteger(100);
      Integer initialDelay = INITIAL_DELAY;
      Integer delay = INITIAL_DELAY;

      try
      {
        Integer value = (Integer) t.getDesktopProperty("DnD.Autoscroll.initialDelay");
        if(value != null)
          initialDelay = value;
      }
      catch(Exception ignored)
      {
        // use default value
      }

      try
      {
        Integer value = (Integer) t.getDesktopProperty("DnD.Autoscroll.interval");
        if(value != null)
          delay = value;
      }
      catch(Exception ignored)
      {
        // use default value
      }

      _timer = new Timer(delay.intValue(), new DragScroller());
      // If the event thread falls behind, pending ticks merge into one instead of scrolling in a
      // burst.
      _timer.setCoalesce(true);
      _timer.setInitialDelay(initialDelay.intValue());

      try
      {
        Integer hysteresis = (Integer) t.getDesktopProperty("DnD.Autoscroll.cursorHysteresis");
        // A missing property yields null and a caught NullPointerException, keeping the 10 set in
        // initFields.
        _hysteresis = hysteresis.intValue();
      }
      catch(Exception ignored)
      {
        // use default value
      }
    }
  }

  private void _cleanup()
  {
    // The timer can still be null when drop arrives without any dragEnter or dragOver.
    if(_timer != null) _timer.stop();

    _component = null;
    _lastPosition = null;
  }

  /**
   * Check if the current cursor position requires autoscrolling.  It does iff the current position lies within
   * the visible rect but outside the inner region defined by the component's scroll increments.
   */
  private void _checkForAutoscroll()
  {
    // the visible region of the component may have changed during the drag session, so
    // we need to recheck the autoscrolling regions while scrolling.
    _updateAutoscrollRegion(_component);

    if(_outerRect.contains(_lastPosition) && !_innerRect.contains(_lastPosition))
    {
      _autoscroll(_component, _lastPosition);
    }
  }

  private class DragScroller implements ActionListener
  {
    /**
     * A Swing Timer fires on the event dispatch thread, so component access here is on that
     * thread.
     */
    public synchronized void actionPerformed(ActionEvent e)
    {
      _checkForAutoscroll();
    }
  }

  private Timer _timer;
  private Point _lastPosition;
  private JComponent _component;
  private Rectangle _outerRect;
  private Rectangle _innerRect;
  private int _hysteresis;
  private void initFields()
  {
    _outerRect = new  Rectangle();
    _innerRect = new  Rectangle();
    // Default cursor hysteresis in pixels, used when the desktop property cannot be read.
    _hysteresis = 10;
  }

  public AutoscrollingDragListener()
  {
    super();
    initFields();
  }
}
