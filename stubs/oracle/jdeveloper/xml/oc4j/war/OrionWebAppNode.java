// Stand-in for the IDE host (JDeveloper): a project's orion-web.xml node, kept in memory.
package oracle.jdeveloper.xml.oc4j.war;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Project;

/**
 * The orion-web.xml of a project: its OC4J settings, and its text as last
 * committed.
 */
public class OrionWebAppNode
{
  /**
   * @param project a project
   * @param create true to create the project's orion-web.xml if it has none
   * @param load unused: the stand-in keeps the orion-web.xml in memory only
   * @return the project's orion-web.xml, or null if it has none and create
   *   is false
   */
  public static synchronized OrionWebAppNode findOrCreateIn(Project project,
                                                            boolean create,
                                                            boolean load)
  {
    OrionWebAppNode node = (OrionWebAppNode)_sNodes.get(project);
    if (node == null && create)
    {
      node = new OrionWebAppNode();
      _sNodes.put(project, node);
    }
    return node;
  }

  /**
   * @return the OC4J settings
   */
  public OrionWebApp getOrionWebApp()
  {
    return _orionWebApp;
  }

  /**
   * Writes the settings' changes to the node's text.
   */
  public void commit()
  {
    _text = _orionWebApp.toString();
  }

  /**
   * @return the orion-web.xml text as last committed, "" before the first
   *   commit
   */
  public String getText()
  {
    return _text;
  }

  private OrionWebAppNode()
  {
  }

  private final OrionWebApp _orionWebApp = new OrionWebApp();
  private String _text = "";

  private static final Map _sNodes = new WeakHashMap();
}
