// Stand-in for the IDE host (JDeveloper): a project's web.xml node, kept in memory.
package oracle.jdeveloper.xml.j2ee.war;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Project;

/**
 * The web.xml of a project: its web-app, and its text as last committed.
 */
public class WebAppNode
{
  /**
   * @param project a project
   * @param create true to create the project's web.xml if it has none
   * @param load unused: the stand-in keeps the web.xml in memory only
   * @return the project's web.xml, or null if it has none and create is
   *   false
   */
  public static synchronized WebAppNode findOrCreateIn(Project project,
                                                       boolean create,
                                                       boolean load)
  {
    WebAppNode node = (WebAppNode)_sNodes.get(project);
    if (node == null && create)
    {
      node = new WebAppNode();
      _sNodes.put(project, node);
    }
    return node;
  }

  /**
   * @return the web-app
   */
  public WebApp getWebApp()
  {
    return _webApp;
  }

  /**
   * Writes the web-app's changes to the node's text.
   */
  public void commit()
  {
    _text = _webApp.toString();
  }

  /**
   * @return the web.xml text as last committed, "" before the first commit
   */
  public String getText()
  {
    return _text;
  }

  private WebAppNode()
  {
  }

  private final WebApp _webApp = new WebApp();
  private String _text = "";

  private static final Map _sNodes = new WeakHashMap();
}
