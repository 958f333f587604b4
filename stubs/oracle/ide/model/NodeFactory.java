// Stand-in for the IDE host (JDeveloper): makes and caches the node of each URL.
package oracle.ide.model;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.net.URLFileSystem;

/**
 * Keeps one node per URL (per file, for file URLs).  A new node gets the
 * class the {@link Recognizer} maps the URL's extension to, a plain
 * {@link TextNode} if there is none.
 */
public class NodeFactory
{
  private NodeFactory()
  {
  }

  /**
   * @param url a URL
   * @return the node made for the URL, or null if none was made
   */
  public static synchronized Node find(URL url)
  {
    return (Node)_sNodes.get(_key(url));
  }

  /**
   * Returns the node of a URL, making it if there is none.
   * @param url the URL
   * @return the node
   * @throws InstantiationException, IllegalAccessException if the node
   *         class has no public no-argument constructor
   */
  public static synchronized Node findOrCreate(URL url)
    throws IllegalAccessException, InstantiationException
  {
    Node node = find(url);
    if (node == null)
    {
      Class nodeClass = Recognizer.getClassForExtension(
        URLFileSystem.getSuffix(url));
      node = (Node)((nodeClass != null) ? nodeClass : TextNode.class)
        .newInstance();
      node.setURL(url);
      _sNodes.put(_key(url), node);
    }
    return node;
  }

  // a file's key is its path, however its URL is encoded
  private static String _key(URL url)
  {
    return "file".equals(url.getProtocol())
      ? URLFileSystem.getPlatformPathName(url) : url.toExternalForm();
  }

  private static final Map _sNodes = new HashMap();
}
