// Stand-in for the IDE host (JDeveloper): a page of the component palette holding items.
package oracle.ide.palette;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.ide.model.Element;
import oracle.ideimpl.palette.PaletteItemImpl;

/**
 * A page of the {@link Palette}: a name, a type (e.g. the namespace of its
 * items), its items and how it shows.
 */
public class PalettePage implements Element
{
  /**
   * @param name the name of the page
   * @param types the node types the page is for, "" for all
   * @param type the type of the page
   * @param persistent true if it is kept with the user's palette
   * @param canShow true if the page shows
   * @param canRemove true if the user may remove it
   */
  public PalettePage(String name, String types, String type,
                     boolean persistent, boolean canShow, boolean canRemove)
  {
    _name = name;
    _type = type;
    _canShow = canShow;
    _canRemove = canRemove;
  }

  /**
   * @return the name of the page
   */
  public String getName()
  {
    return _name;
  }

  public String getShortLabel()
  {
    return _name;
  }

  /**
   * @return the type of the page
   */
  public String getType()
  {
    return _type;
  }

  /**
   * @return true if the page shows
   */
  public boolean canShow()
  {
    return _canShow;
  }

  /**
   * @param canShow true if the page shows
   */
  public void setCanShow(boolean canShow)
  {
    _canShow = canShow;
  }

  /**
   * @param canRemove true if the user may remove the page
   */
  public void setCanRemove(boolean canRemove)
  {
    _canRemove = canRemove;
  }

  /**
   * @return the class name of the page's {@link PaletteContext}, or null
   */
  public String getPaletteContext()
  {
    return _paletteContext;
  }

  /**
   * @param className the class name of the page's {@link PaletteContext}
   */
  public void setPaletteContext(String className)
  {
    _paletteContext = className;
  }

  /**
   * @param view how the items show, e.g. "list" or "icon"
   */
  public void setView(String view)
  {
    _view = view;
  }

  /**
   * @return an iterator over a copy of the items
   */
  public Iterator getChildren()
  {
    return new ArrayList(_items).iterator();
  }

  /**
   * @return the items themselves, in order
   */
  public ArrayList getPaletteItems()
  {
    return _items;
  }

  /**
   * @param item an item to append
   */
  public void add(PaletteItem item)
  {
    _items.add(item);
  }

  /**
   * Appends a new item (a PaletteItemImpl, which keeps the item's type);
   * see {@link PaletteItem#PaletteItem}.
   */
  public void addPaletteItem(String icon, String classPath, boolean persistent,
                             String longLabel, String shortLabel, String type,
                             String editor, String library)
  {
    add(new PaletteItemImpl(icon, classPath, persistent, longLabel,
                            shortLabel, type, editor, library));
  }

  /**
   * @param item an item to remove
   */
  public void remove(PaletteItem item)
  {
    _items.remove(item);
  }

  /**
   * Removes every item.
   */
  public void removeAll()
  {
    _items.clear();
  }

  public String toString()
  {
    return _name;
  }

  private final String _name;
  private final String _type;
  private final ArrayList _items = new ArrayList();
  private boolean _canShow;
  private boolean _canRemove;
  private String _paletteContext;
  private String _view;
}
