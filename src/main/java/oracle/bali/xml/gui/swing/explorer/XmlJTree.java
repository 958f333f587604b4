/*
 * A JTree whose mouse input goes first to an ExplorerDragHandler, which hands events back to the
 * standard JTree handling through MouseDelegate, so the handler can hold a press while it decides
 * whether a drag begins. Painting holds the view's read lock while the gui's background, the
 * normal tree painting and the gui's selection are drawn in that order. A listener added on top
 * opens the gui's popup menu on the platform popup trigger and sends left double-clicks to the
 * gui's default action. After dispose, mouse events are dropped and painting falls back to plain
 * JTree painting.
 */
package oracle.bali.xml.gui.swing.explorer;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.text.MultiLineToolTip;
import oracle.bali.xml.model.XmlView;

public class XmlJTree extends JTree
{
  protected XmlJTree(SwingExplorerGui gui)
  {
    if (gui == null) throw new IllegalArgumentException("Gui required");

    // guarantee that processMouseEvent & friends will be called
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | 
                 AWTEvent.MOUSE_MOTION_EVENT_MASK);
    _gui = gui;
    // The delegate must be set here, before any event arrives, because the drag handler passes
    // events on to it.
    _dragHandler = new ExplorerDragHandler(_gui, this);
    _dragHandler.setDelegatee(new MouseDelegate());
    // AWT notifies this listener from the inherited processMouseEvent, so it only runs for events
    // the drag handler has passed back.
    addMouseListener(new ExtraMouseListener());
  }

  public void dispose()
  {
    // Once both fields are null, _dragListener returns null, so _handleMouse drops every mouse
    // event and paintComponent takes its plain branch.
    _gui = null;
    
    if (_dragHandler != null)
    {
      _dragHandler.dispose();
      _dragHandler = null;
    }
  }

  @Override
  public JToolTip createToolTip()
  {
    return (new MultiLineToolTip());
  }
    
  protected final SwingExplorerGui getGui()
  {
    return _gui;
  }
  
  @Override
  protected void paintComponent(Graphics g)
  {    
    // This may get called before we're ready
    if (_gui == null)
    {
      super.paintComponent(g);
    }
    else
    {
      XmlView view = _gui.getView();
      // The lock covers all three painting steps and is released in finally even if painting
      // throws.
      view.acquireReadLock();
      try
      {
        _gui.paintBackground(this, g);
        super.paintComponent(g); 
        if (_gui != null)
        {
          _gui.paintSelection(this, g);
        }
      }
      finally
      {
        view.releaseReadLock();
      }
    }
  }
  
  @Override
  protected void processMouseMotionEvent(MouseEvent e)
  {
    _handleMouse(e);
  }

  @Override
  protected void processMouseEvent(MouseEvent e)
  {
    // A right press on an unselected row makes that row the only selection, so a popup applies to
    // it. A right press on an already selected row keeps a multi-row selection intact.
    if (isEnabled() &&
        (e.getID() == MouseEvent.MOUSE_PRESSED) &&
        SwingUtilities.isRightMouseButton(e))
    {
      TreePath clickedPath = getPathForLocation(e.getX(), e.getY());
      
      if ((clickedPath != null) && (!isPathSelected(clickedPath)))
        setSelectionPath(clickedPath);
    }
        
    // Every event, including the right press above, then goes to the drag handler rather than
    // straight to the inherited processing.
    _handleMouse(e);
  }

  /**
   * Package-level entry points that let callers outside the class reach the standard JTree
   * handling without going back through the overrides.
   */
  void __regularProcessMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
  }

  void __regularProcessMouseMotionEvent(MouseEvent e)
  {
    super.processMouseMotionEvent(e);
  }

  /**
   * 
   * Delegate mouse events to put them back into the queue. This is helpful
   * when our drag handler needs to delay processing of a mouse event so it
   * can decide whether or not to begin dragging. 
   *
   */
  private class MouseDelegate implements MouseInputListener
  {
    public void mouseClicked(MouseEvent e)
    {
      // XmlJTree.super skips the overrides, which would send the event back to the drag handler
      // and loop.
      XmlJTree.super.processMouseEvent(e);
    }

    public void mouseEntered(MouseEvent e)
    {
      XmlJTree.super.processMouseEvent(e);
    }

    public void mouseExited(MouseEvent e)
    {
      XmlJTree.super.processMouseEvent(e);
    }

    public void mousePressed(MouseEvent e)
    {
      XmlJTree.super.processMouseEvent(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      XmlJTree.super.processMouseEvent(e);
    }

    public void mouseDragged(MouseEvent e)
    {
      XmlJTree.super.processMouseMotionEvent(e);
    }

    public void mouseMoved(MouseEvent e)
    {
      XmlJTree.super.processMouseMotionEvent(e);
    }
  }

  /**
   * Redispatch all mouse events to our drag handler.
   */      
  private void _handleMouse(MouseEvent e)
  {
    MouseInputListener l = _dragListener();
    if (l == null)
      return;

    switch (e.getID())
    {
      case MouseEvent.MOUSE_CLICKED:
        l.mouseClicked(e);
        break;
      case MouseEvent.MOUSE_PRESSED:
        l.mousePressed(e);
        break;
      case MouseEvent.MOUSE_RELEASED:
        l.mouseReleased(e);
        break;
      case MouseEvent.MOUSE_MOVED:
        l.mouseMoved(e);
        break;
      case MouseEvent.MOUSE_ENTERED:
        l.mouseEntered(e);
        break;
      case MouseEvent.MOUSE_EXITED:
        l.mouseExited(e);
        break;
      case MouseEvent.MOUSE_DRAGGED:
        l.mouseDragged(e);
        break;
    }
  }
  
  
  private class ExtraMouseListener extends MouseAdapter
  {
    @Override
    public void mousePressed(MouseEvent e)
    {
      _considerPopup(e);
    }
    
    @Override
    public void mouseReleased(MouseEvent e)
    {
      _considerPopup(e);
    }
    
    @Override
    public void mouseClicked(MouseEvent e)
    {
      // The path may be null when the click is off every row. The event is consumed only when the
      // gui reports it handled the action.
      if (SwingUtilities.isLeftMouseButton(e) &&
          e.getClickCount() == 2 &&
          !e.isConsumed())
      {
        TreePath clickedPath = getPathForLocation(e.getX(), e.getY());
        boolean consume = _gui.invokeDefaultAction(e, clickedPath);
        if (consume)
          e.consume();
      }
    }

    private void _considerPopup(MouseEvent e)
    {
      // Popup triggers are checked on both press and release because platforms differ in which one
      // reports isPopupTrigger.
      if (!e.isPopupTrigger() || e.isConsumed())
      {
        return;
      }

      TreePath clickedPath = getPathForLocation(e.getX(), e.getY());          
      _gui.showPopupMenu(e, clickedPath);
    }
  }
        
  /*
   * Returns the mouse input listener of our drag handler, or null once
   * the tree has been disposed.
   */
  private MouseInputListener _dragListener()
  {
    if (_dragHandler == null)
      return null;

    return _dragHandler.getMouseInputListener();
  }
    
  private SwingExplorerGui _gui;
  private ExplorerDragHandler _dragHandler;
}
