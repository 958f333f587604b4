// Stand-in for the IDE host (JDeveloper): the component palette, an ordered list of pages with an active one.
package oracle.ide.palette;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The component palette: its pages in order, one of them active.
 */
public class Palette
{
  /**
   * Creates a palette without pages.
   */
  public Palette()
  {
  }

  /**
   * Creates a page and appends it; see {@link PalettePage#PalettePage}.
   * @return the page
   */
  public PalettePage addPage(String name, String types, String type,
                             boolean persistent, boolean canShow,
                             boolean canRemove)
  {
    PalettePage page = new PalettePage(name, types, type, persistent, canShow,
                                       canRemove);
    add(page);
    return page;
  }

  /**
   * @param page a page to append
   */
  public void add(PalettePage page)
  {
    _pages.add(page);
  }

  /**
   * @param page a page to remove; the active page is then none
   */
  public void remove(PalettePage page)
  {
    _pages.remove(page);
    if (page == _activePage)
    {
      _activePage = null;
    }
  }

  /**
   * @param name the name of a page to remove, if there is one
   */
  public void removePage(String name)
  {
    PalettePage page = getPalettePage(name);
    if (page != null)
    {
      remove(page);
    }
  }

  /**
   * @param name a page name
   * @return the first page of that name, or null
   */
  public PalettePage getPalettePage(String name)
  {
    for (Iterator i = _pages.iterator(); i.hasNext(); )
    {
      PalettePage page = (PalettePage)i.next();
      if (page.getName().equals(name))
      {
        return page;
      }
    }
    return null;
  }

  /**
   * @return an iterator over a copy of the pages, in order
   */
  public Iterator getChildren()
  {
    return new ArrayList(_pages).iterator();
  }

  /**
   * @return the active page, or null
   */
  public PalettePage getActivePage()
  {
    return _activePage;
  }

  /**
   * @param page the page to make active
   */
  public void setActivePage(PalettePage page)
  {
    _activePage = page;
  }

  private final List _pages = new ArrayList();
  private PalettePage _activePage;
}
