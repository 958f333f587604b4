// Stand-in for the IDE host (JDeveloper): file operations on URLs (file URLs on the local disk, others read-only).
package oracle.ide.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * File operations on URLs.  File URLs are files of the local disk; other
 * URLs (e.g. jar entries) can only be read.
 */
public class URLFileSystem
{
  private URLFileSystem()
  {
  }

  /**
   * @param url a URL
   * @return a stream of its content
   */
  public static InputStream openInputStream(URL url) throws IOException
  {
    return _isFile(url) ? new FileInputStream(_toFile(url)) : url.openStream();
  }

  /**
   * Opens a file URL for writing, making its directory if needed.
   * @param url a file URL
   * @return a stream replacing the file's content
   */
  public static OutputStream openOutputStream(URL url) throws IOException
  {
    if (!_isFile(url))
    {
      throw new IOException("Cannot write " + url);
    }
    File file = _toFile(url);
    file.getAbsoluteFile().getParentFile().mkdirs();
    return new FileOutputStream(file);
  }

  /**
   * @param url a URL
   * @return true if it names an existing file or a readable resource
   */
  public static boolean exists(URL url)
  {
    if (_isFile(url))
    {
      return _toFile(url).exists();
    }
    try
    {
      url.openStream().close();
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /**
   * @param url a URL
   * @return true if it is a file URL naming a directory
   */
  public static boolean isDirectory(URL url)
  {
    return _isFile(url) && _toFile(url).isDirectory();
  }

  /**
   * @param url a URL
   * @return true if it cannot be written: a non-file URL, or an existing
   *         file that is not writable
   */
  public static boolean isReadOnly(URL url)
  {
    if (!_isFile(url))
    {
      return true;
    }
    File file = _toFile(url);
    return file.exists() && !file.canWrite();
  }

  /**
   * @param url a file URL
   * @return true if the URL names a writable directory, or one that can be
   *         made in a writable directory
   */
  public static boolean canCreate(URL url)
  {
    if (!_isFile(url))
    {
      return false;
    }
    File file = _toFile(url).getAbsoluteFile();
    while (!file.exists())
    {
      file = file.getParentFile();
      if (file == null)
      {
        return false;
      }
    }
    return file.isDirectory() && file.canWrite();
  }

  /**
   * Makes the directory a file URL names, with its parents.
   * @param url a file URL
   */
  public static void mkdirs(URL url)
  {
    _toFile(url).mkdirs();
  }

  /**
   * @param url a URL
   * @return the platform path for a file URL, else the URL spec
   */
  public static String getPlatformPathName(URL url)
  {
    return _isFile(url) ? _toFile(url).getPath() : url.toExternalForm();
  }

  /**
   * @param url a URL
   * @return the extension of its file name, with its dot ("" if none)
   */
  public static String getSuffix(URL url)
  {
    String path = url.getPath();
    String name = path.substring(path.lastIndexOf('/') + 1);
    int dot = name.lastIndexOf('.');
    return (dot < 0) ? "" : name.substring(dot);
  }

  /**
   * @param url a URL
   * @param base a base URL; its last segment is dropped unless it ends
   *        with "/"
   * @return the spec of the URL relative to the base's directory ("../"
   *         allowed), or the URL's own spec if it has another protocol or
   *         authority
   */
  public static String toRelativeSpec(URL url, URL base)
  {
    return toRelativeSpec(url, base, false);
  }

  /**
   * @param url a URL
   * @param base a base URL; its last segment is dropped unless it ends
   *        with "/"
   * @param mustBeDescendant true to accept only URLs within the base's
   *        directory
   * @return the spec of the URL relative to the base's directory, the
   *         URL's own spec if it cannot be relative, or null if it must be
   *         a descendant and is not
   */
  public static String toRelativeSpec(URL url, URL base,
                                      boolean mustBeDescendant)
  {
    String spec = url.toExternalForm();
    String baseSpec = base.toExternalForm();
    String baseDir = baseSpec.substring(0, baseSpec.lastIndexOf('/') + 1);
    if (spec.startsWith(baseDir))
    {
      return spec.substring(baseDir.length());
    }
    if (mustBeDescendant)
    {
      return null;
    }
    if (!url.getProtocol().equals(base.getProtocol()) ||
        !String.valueOf(url.getAuthority()).equals(
          String.valueOf(base.getAuthority())))
    {
      return spec;
    }
    String path = url.getPath();
    String dir = base.getPath().substring(0,
      base.getPath().lastIndexOf('/') + 1);
    StringBuffer up = new StringBuffer();
    while (!path.startsWith(dir))
    {
      dir = dir.substring(0, dir.lastIndexOf('/', dir.length() - 2) + 1);
      up.append("../");
    }
    return up + spec.substring(spec.indexOf(path) + dir.length());
  }

  private static boolean _isFile(URL url)
  {
    return "file".equals(url.getProtocol());
  }

  private static File _toFile(URL url)
  {
    try
    {
      return new File(url.toURI().getPath());
    }
    catch (URISyntaxException e)
    {
      // not an encoded URL (e.g. a path with spaces): take it as it is
      return new File(url.getPath());
    }
  }
}
