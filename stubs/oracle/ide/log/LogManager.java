// Stand-in for the IDE host (JDeveloper): the log window: its Messages page and the other pages shown.
package oracle.ide.log;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.layout.ViewId;

/**
 * The log window of the IDE: the Messages page and the pages extensions
 * show in it.
 */
public class LogManager
{
  private LogManager()
  {
    _pages.add(_msgPage);
  }

  /**
   * @return the log manager
   */
  public static LogManager getLogManager()
  {
    return _sINSTANCE;
  }

  /**
   * @return true if the log window is showing
   */
  public synchronized boolean isLogVisible()
  {
    return _visible;
  }

  /**
   * Shows the log window.
   */
  public synchronized void showLog()
  {
    _visible = true;
  }

  /**
   * @return the Messages page
   */
  public DefaultLogPage getMsgPage()
  {
    return _msgPage;
  }

  /**
   * Shows a page in the log window (and the window).
   * @param page the page
   */
  public synchronized void showPage(DefaultLogPage page)
  {
    if (!_pages.contains(page))
    {
      _pages.add(page);
    }
    _visible = true;
  }

  /**
   * Removes a page from the log window.
   * @param page the page
   */
  public synchronized void removePage(DefaultLogPage page)
  {
    _pages.remove(page);
  }

  /**
   * @return the pages of the log window, the Messages page first
   */
  public synchronized List getPages()
  {
    return new ArrayList(_pages);
  }

  private final DefaultLogPage _msgPage =
    new DefaultLogPage(new ViewId("MessagesPage", "Messages"), null, false)
    {
    };
  private final List _pages = new ArrayList();
  private boolean _visible;

  private static final LogManager _sINSTANCE = new LogManager();
}
