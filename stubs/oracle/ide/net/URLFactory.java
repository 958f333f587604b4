// Stand-in for the IDE host (JDeveloper): makes URLs from specs, paths and parts, with the IDE's protocol handlers.
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Makes URLs.  Protocols the JDK does not know are served by the handlers
 * of {@link IdeURLStreamHandlerFactory}.  Methods return null for a URL
 * that cannot be made.
 */
public class URLFactory
{
  private URLFactory()
  {
  }

  /**
   * @param spec a URL spec (with a protocol of two letters or more) or a
   *        platform path
   * @return the URL; for a path, a file URL, ending with "/" if the path
   *         does or names an existing directory
   */
  public static URL newURL(String spec)
  {
    int colon = spec.indexOf(':');
    if (colon > 1)
    {
      try
      {
        return new URL(null, spec,
          IdeURLStreamHandlerFactory.findHandler(spec.substring(0, colon)));
      }
      catch (MalformedURLException e)
      {
        // not a URL: a path
      }
    }
    return (spec.endsWith("/") || spec.endsWith(File.separator))
      ? newDirURL(spec) : _fileURL(new File(spec));
  }

  /**
   * @param directory a directory URL (with or without its final "/")
   * @param name a relative spec, e.g. a file name
   * @return the URL of the name within the directory
   */
  public static URL newURL(URL directory, String name)
  {
    String spec = directory.toExternalForm();
    try
    {
      return new URL(spec.endsWith("/") ? directory
                                        : new URL(directory, spec + "/"),
                     name);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * @param protocol the protocol
   * @param userInfo the user info, or null
   * @param host the host, or null
   * @param port the port, or -1
   * @param path the path
   * @param query the query, or null
   * @param ref the reference (fragment), or null
   * @return the URL
   */
  public static URL newURL(String protocol, String userInfo, String host,
                           int port, String path, String query, String ref)
  {
    String authority = (host == null) ? null :
      (userInfo == null) ? host : userInfo + "@" + host;
    String file = (query == null) ? path : path + "?" + query;
    if (ref != null)
    {
      file = file + "#" + ref;
    }
    try
    {
      return new URL(protocol, authority, port, file,
                     IdeURLStreamHandlerFactory.findHandler(protocol));
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * @param directory the platform path of a directory
   * @return its file URL, ending with "/"
   */
  public static URL newDirURL(String directory)
  {
    URL url = _fileURL(new File(directory));
    String spec = url.toExternalForm();
    return spec.endsWith("/") ? url : newURL(spec + "/");
  }

  /**
   * @param archive a jar or zip file
   * @param entry the path of an entry in it
   * @return the jar URL of the entry
   */
  public static URL newJarURL(File archive, String entry)
  {
    return newURL("jar:" + _fileURL(archive).toExternalForm() + "!/" + entry);
  }

  /**
   * @param url a URL
   * @return an equal, separate URL
   */
  public static URL copyURL(URL url)
  {
    try
    {
      return new URL(url, url.toExternalForm());
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * @param directory a directory URL
   * @param names the generator of the names to try
   * @return the URL of the first generated name in the directory that
   *         does not exist
   */
  public static URL newUniqueURL(URL directory, DefaultNameGenerator names)
  {
    URL url;
    do
    {
      url = newURL(directory, names.nextName());
    }
    while (URLFileSystem.exists(url));
    return url;
  }

  private static URL _fileURL(File file)
  {
    try
    {
      return file.getAbsoluteFile().toURI().toURL();
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }
}
