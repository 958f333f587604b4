// Stand-in for the IDE host (JDeveloper): a context menu whose listeners fill it for the context it shows for.
package oracle.ide.controller;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPopupMenu;

import oracle.ide.Context;
import oracle.ide.model.Element;

/**
 * A context menu.  Each time it shows, it is rebuilt: its listeners add
 * their items for the context it shows for.  A listener added for a type
 * is only told when the context's node or a selected element is of that
 * type.
 */
public class ContextMenu extends MenuManager
{
  /**
   * Creates an empty context menu.
   */
  public ContextMenu()
  {
  }

  /**
   * @return the context the menu shows (or last showed) for, or null
   */
  public Context getContext()
  {
    return _context;
  }

  /**
   * @param listener told each time the menu shows
   */
  public void addContextMenuListener(ContextMenuListener listener)
  {
    addContextMenuListener(listener, null);
  }

  /**
   * @param listener told when the menu shows for a context whose node or
   *        selection has an element of the type
   * @param type an element class, or null for every context
   */
  public synchronized void addContextMenuListener(ContextMenuListener listener,
                                                  Class type)
  {
    _listeners.add(new Object[] { listener, type });
  }

  /**
   * Adds an item in the order of its section and weight.
   * @param item the item
   * @param section its section (see {@link MenuConstants})
   */
  public void add(Component item, float section)
  {
    insert(getGUI(true), item, section);
  }

  /**
   * @param create true to make the popup menu if there is none yet
   * @return the popup menu (the items of the last showing), or null
   */
  public JPopupMenu getGUI(boolean create)
  {
    if (_popup == null && create)
    {
      _popup = new JPopupMenu();
    }
    return _popup;
  }

  /**
   * @param popup a popup menu
   * @param commandId a command id
   * @return the index of the popup's item running the action of that id,
   *         or -1
   */
  public int getIndexOfCommandId(JPopupMenu popup, int commandId)
  {
    for (int i = 0; i < popup.getComponentCount(); i++)
    {
      Component item = popup.getComponent(i);
      Action action = (item instanceof AbstractButton)
        ? ((AbstractButton)item).getAction() : null;
      if (action instanceof IdeAction &&
          ((IdeAction)action).getCommandId() == commandId)
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Rebuilds the menu for a context: a new popup menu, filled by the
   * listeners concerned.
   * @param context the context
   * @return the popup menu
   */
  public JPopupMenu prepare(Context context)
  {
    _context = context;
    _popup = new JPopupMenu();
    Set told = new HashSet();
    for (Iterator i = _getListeners(context).iterator(); i.hasNext(); )
    {
      ContextMenuListener listener = (ContextMenuListener)i.next();
      if (told.add(listener))
      {
        listener.menuWillShow(this);
      }
    }
    return _popup;
  }

  /**
   * Rebuilds the menu for a context and, if the context's event is a mouse
   * event, shows it where the mouse is.
   * @param context the {@link Context} to show the menu for
   */
  public void show(Object context)
  {
    Context ideContext = (Context)context;
    JPopupMenu popup = prepare(ideContext);
    if (ideContext.getEvent() instanceof MouseEvent)
    {
      MouseEvent event = (MouseEvent)ideContext.getEvent();
      popup.show(event.getComponent(), event.getX(), event.getY());
    }
  }

  /**
   * @return the listeners, in the order they were added
   */
  public synchronized List getContextMenuListeners()
  {
    List listeners = new ArrayList();
    for (Iterator i = _listeners.iterator(); i.hasNext(); )
    {
      listeners.add(((Object[])i.next())[0]);
    }
    return listeners;
  }

  // the listeners concerned by a context, in the order they were added
  private synchronized List _getListeners(Context context)
  {
    List listeners = new ArrayList();
    for (Iterator i = _listeners.iterator(); i.hasNext(); )
    {
      Object[] entry = (Object[])i.next();
      Class type = (Class)entry[1];
      if (type == null || type.isInstance(context.getNode()) ||
          _selects(context.getSelection(), type))
      {
        listeners.add(entry[0]);
      }
    }
    return listeners;
  }

  private static boolean _selects(Element[] selection, Class type)
  {
    for (int i = 0; selection != null && i < selection.length; i++)
    {
      if (type.isInstance(selection[i]))
      {
        return true;
      }
    }
    return false;
  }

  private final List _listeners = new ArrayList();
  private Context _context;
  private JPopupMenu _popup;
}
