// Stand-in for the IDE host (JDeveloper): an ordered list of URLs (a source or class path).
package oracle.ide.net;

import java.net.URL;

/**
 * An ordered list of URLs, e.g. the source path of a project.
 */
public class URLPath
{
  /**
   * @param entries the URLs, in order
   */
  public URLPath(URL[] entries)
  {
    _entries = (URL[])entries.clone();
  }

  /**
   * @return the first URL, or null if the path is empty
   */
  public URL getFirstEntry()
  {
    return (_entries.length == 0) ? null : _entries[0];
  }

  /**
   * @return the URLs, in order
   */
  public URL[] getEntries()
  {
    return (URL[])_entries.clone();
  }

  private final URL[] _entries;
}
