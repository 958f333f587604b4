// Stand-in for the IDE host (JDeveloper): makes file choosers offering the URL filters addins registered.
package oracle.ide.dialogs;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;

/**
 * Makes the IDE's file choosers; each offers the URL filters registered
 * by the addins.
 */
public class DialogUtil
{
  private DialogUtil()
  {
  }

  /**
   * Registers a filter offered by every file chooser made later.
   * @param filter the filter
   */
  public static void addURLFilter(DefaultURLFilter filter)
  {
    _sFilters.add(filter);
  }

  /**
   * @param url the URL to start at
   * @return a new file chooser over the whole file system (no root
   *         restriction) offering the registered filters
   */
  public static URLChooser newURLChooser(URL url)
  {
    URLChooser chooser = new URLChooser(null, url);
    for (Iterator i = _sFilters.iterator(); i.hasNext(); )
    {
      chooser.addChooseableURLFilter((DefaultURLFilter)i.next());
    }
    return chooser;
  }

  private static final List _sFilters = new ArrayList();
}
