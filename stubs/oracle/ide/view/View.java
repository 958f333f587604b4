// Stand-in for the IDE host (JDeveloper): a view (editor, explorer, tool window) with its context and listeners.
package oracle.ide.view;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.Helpable;

/**
 * A view of the IDE: something with a GUI, the context it shows (node,
 * project, workspace), view listeners told when it is activated,
 * deactivated or closed, and view selection listeners.
 */
public abstract class View implements Helpable
{
  /**
   * @return the GUI of the view
   */
  public abstract Object getGUI();

  /**
   * @return the context the view shows, or null
   */
  public Context getContext()
  {
    return _context;
  }

  /**
   * Sets the context the view shows.
   * @param context the context, or null
   */
  public void setContext(Context context)
  {
    _context = context;
  }

  /**
   * Returns a new context naming this view and an event, with the node,
   * project and workspace the view's context names.
   * @param event the event (e.g. the mouse event of a context menu), or null
   * @return the new context
   */
  public Context getContext(EventObject event)
  {
    Context context = Context.newIdeContext(this, event);
    if (_context != null)
    {
      context.setNode(_context.getNode());
      if (_context.getProject() != null)
      {
        context.setProject(_context.getProject());
      }
      if (_context.getWorkspace() != null)
      {
        context.setWorkspace(_context.getWorkspace());
      }
    }
    return context;
  }

  /**
   * @return the controller asked first to update and handle the commands
   *         run while this view is active; none by default
   */
  public Controller getController()
  {
    return null;
  }

  /**
   * @return the context menu of the view; none by default
   */
  public ContextMenu getContextMenu()
  {
    return null;
  }

  /**
   * @return the help of the view, or null
   */
  public HelpInfo getHelpInfo()
  {
    return _helpInfo;
  }

  /**
   * Sets the help of the view.
   * @param helpInfo the help, or null
   */
  public void setHelpInfo(HelpInfo helpInfo)
  {
    _helpInfo = helpInfo;
  }

  /**
   * @return true if the GUI of the view is a component showing on screen
   */
  public boolean isVisible()
  {
    Object gui = getGUI();
    return (gui instanceof Component) && ((Component)gui).isShowing();
  }

  /**
   * Makes this the active view: tells the view listeners.
   */
  public void activate()
  {
    _fireViewEvent(_ACTIVATED);
  }

  /**
   * Tells the view listeners that this view is no longer active.
   */
  public void deactivate()
  {
    _fireViewEvent(_DEACTIVATED);
  }

  /**
   * Closes the view: tells the view listeners.
   */
  public void close()
  {
    _fireViewEvent(_CLOSED);
  }

  /**
   * @param listener told when the view is activated, deactivated or closed
   */
  public void addViewListener(ViewListener listener)
  {
    _viewListeners.add(listener);
  }

  /**
   * @param listener a listener added by {@link #addViewListener}
   */
  public void removeViewListener(ViewListener listener)
  {
    _viewListeners.remove(listener);
  }

  /**
   * @param listener told when the selection of the view changes
   */
  public void addViewSelectionListener(ViewSelectionListener listener)
  {
    _selectionListeners.add(listener);
  }

  /**
   * @param listener a listener added by {@link #addViewSelectionListener}
   */
  public void removeViewSelectionListener(ViewSelectionListener listener)
  {
    _selectionListeners.remove(listener);
  }

  /**
   * Tells the view selection listeners that the selection changed.
   */
  protected void fireViewSelectionChanged()
  {
    ViewSelectionEvent event = new ViewSelectionEvent(this);
    Object[] listeners = _selectionListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      ((ViewSelectionListener)listeners[i]).viewSelectionChanged(event);
    }
  }

  private void _fireViewEvent(int kind)
  {
    ViewEvent event = new ViewEvent(this);
    Object[] listeners = _viewListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      ViewListener listener = (ViewListener)listeners[i];
      if (kind == _ACTIVATED)
      {
        listener.viewActivated(event);
      }
      else if (kind == _DEACTIVATED)
      {
        listener.viewDeactivated(event);
      }
      else
      {
        listener.viewClosed(event);
      }
    }
  }

  private Context _context;
  private HelpInfo _helpInfo;
  private final List _viewListeners = new ArrayList();
  private final List _selectionListeners = new ArrayList();

  private static final int _ACTIVATED = 0;
  private static final int _DEACTIVATED = 1;
  private static final int _CLOSED = 2;
}
