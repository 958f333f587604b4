// Stand-in for the IDE host (JDeveloper): the component palette's state: the type of the pages shown.
package oracle.ideimpl.palette;

/**
 * The component palette's state: the page type shown, which follows the
 * type of the active editor's node (e.g. "xml", "jsp").
 */
public class PaletteImpl
{
  /**
   * @return the palette
   */
  public static PaletteImpl getInstance()
  {
    return _sINSTANCE;
  }

  /**
   * @return the type of the pages shown, or null
   */
  public synchronized String getPageType()
  {
    return _pageType;
  }

  /**
   * @param pageType the type of the pages to show
   */
  public synchronized void setPageType(String pageType)
  {
    _pageType = pageType;
  }

  private PaletteImpl()
  {
  }

  private String _pageType;

  private static final PaletteImpl _sINSTANCE = new PaletteImpl();
}
