// Stand-in for the IDE host (JDeveloper): the component palette's manager: the palette, its window, item use.
package oracle.ide.palette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.model.Element;

/**
 * The manager of the component palette: the palette and its window, the
 * item pressed, and the palette listeners.  Using an item invokes the
 * {@link Invokable} handler the item names.
 */
public class PaletteManager
{
  private PaletteManager()
  {
  }

  /**
   * @return the palette manager
   */
  public static PaletteManager getPaletteManager()
  {
    return _sINSTANCE;
  }

  /**
   * @return the palette
   */
  public Palette getPalette()
  {
    return _palette;
  }

  /**
   * @return the palette window
   */
  public PaletteWindow getPaletteWindow()
  {
    return _window;
  }

  /**
   * @param name a page name
   * @return the page of the palette with that name, or null
   */
  public PalettePage getPage(String name)
  {
    return _palette.getPalettePage(name);
  }

  /**
   * @param label the label of an item
   * @param pageName the name of a page
   * @return the first item with that label on that page, or null
   */
  public PaletteItem getItemFromPage(String label, String pageName)
  {
    PalettePage page = getPage(pageName);
    if (page != null)
    {
      for (Iterator i = page.getChildren(); i.hasNext(); )
      {
        PaletteItem item = (PaletteItem)i.next();
        if (label.equals(item.getShortLabel()))
        {
          return item;
        }
      }
    }
    return null;
  }

  /**
   * Makes the page with that name the active one.
   * @param name a page name
   */
  public void showPalettePage(String name)
  {
    _palette.setActivePage(getPage(name));
  }

  /**
   * Uses an item as a click (or with "DND" as third parameter, a drag)
   * on it: it becomes the pressed item, the listeners are told, and its
   * handler is invoked with a copy of the context selecting the item.
   * @param item the item
   * @param context the current context
   * @param params the parameters for the handler
   * @return what the handler returns
   */
  public boolean invokeItem(PaletteItem item, Context context, String[] params)
  {
    _pressedItem = item;
    PaletteEvent event = new PaletteEvent(this);
    Object[] listeners = _listeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      ((PaletteListener)listeners[i]).itemPressed(event);
    }
    Invokable handler = (Invokable)_handlers.get(item.getEditor());
    if (handler == null)
    {
      try
      {
        handler = (Invokable)Class.forName(item.getEditor()).newInstance();
      }
      catch (Exception e)
      {
        throw new IllegalArgumentException("cannot create " + item.getEditor(), e);
      }
      _handlers.put(item.getEditor(), handler);
    }
    context.setSelection(new Element[] { item });
    return handler.invoke(context, params);
  }

  /**
   * Releases the pressed item.
   */
  public void resetPalette()
  {
    _pressedItem = null;
  }

  /**
   * @param listener a palette listener
   */
  public void removePaletteListener(PaletteListener listener)
  {
    _listeners.remove(listener);
  }

  private final Palette _palette = new Palette();
  private final PaletteWindow _window = new PaletteWindow(_palette);
  private final List _listeners = new ArrayList();
  private final Map _handlers = new HashMap();
  private PaletteItem _pressedItem;

  private static final PaletteManager _sINSTANCE = new PaletteManager();
}
