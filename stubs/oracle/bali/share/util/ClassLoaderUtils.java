// Replacement for the outside library oracle.bali.share: loads classes and resources by name.
package oracle.bali.share.util;

import java.net.URL;

/**
 * Loads classes and resources through the thread's context class loader,
 * or this library's class loader when there is none.
 */
public class ClassLoaderUtils
{
  /**
   * Finds a resource by its '/'-separated path, e.g.
   * "oracle/bali/xml/metadata/XmlMetadata.xsd".
   * @return its URL, or null if absent
   */
  public static URL getResource(String name)
  {
    return _getClassLoader().getResource(name);
  }

  /**
   * Loads a class by its fully qualified name.
   */
  public static Class loadClass(String name) throws ClassNotFoundException
  {
    return Class.forName(name, true, _getClassLoader());
  }

  private static ClassLoader _getClassLoader()
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return (loader != null) ? loader : ClassLoaderUtils.class.getClassLoader();
  }

  private ClassLoaderUtils()
  {
  }
}
