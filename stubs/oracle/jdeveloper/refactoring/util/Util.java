// Stand-in for the IDE host (JDeveloper): helpers of the refactoring: class names and the node of a URL.
package oracle.jdeveloper.refactoring.util;

import java.net.URL;

import oracle.ide.model.NodeFactory;

/**
 * Helpers of the refactoring.
 */
public class Util
{
  /**
   * @param url a file's URL
   * @return the IDE node of the file, or null if none can be made
   */
  public static Object getTextNode(URL url)
  {
    try
    {
      return NodeFactory.findOrCreate(url);
    }
    catch (IllegalAccessException e)
    {
      return null;
    }
    catch (InstantiationException e)
    {
      return null;
    }
  }

  /**
   * @param fqClassName a fully qualified class name
   * @return the class name without its package
   */
  public static String getClassName(String fqClassName)
  {
    return fqClassName.substring(fqClassName.lastIndexOf('.') + 1);
  }

  private Util()
  {
  }
}
