// Stand-in for the IDE host (JDeveloper): the registry of element recognizers.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes elements from URLs through the registered recognizers.
 */
public class ElementFactory
{
  private ElementFactory()
  {
  }

  /**
   * @param recognizer a recognizer to ask in {@link #findOrCreate}
   */
  public static synchronized void addRecognizer(ElementRecognizer recognizer)
  {
    _sRecognizers.add(recognizer);
  }

  /**
   * Asks the recognizers, in the order they were added, for the element a
   * URL names; without one, returns the node of the URL.
   * @param url the URL
   * @param project the project, or null
   * @return the element
   */
  public static Element findOrCreate(URL url, Project project)
    throws IllegalAccessException, InstantiationException
  {
    Object[] recognizers;
    synchronized (ElementFactory.class)
    {
      recognizers = _sRecognizers.toArray();
    }
    for (int i = 0; i < recognizers.length; i++)
    {
      try
      {
        return ((ElementRecognizer)recognizers[i]).create(url, project);
      }
      catch (InstantiationException e)
      {
        // not a URL of this recognizer
      }
    }
    return NodeFactory.findOrCreate(url);
  }

  private static final List _sRecognizers = new ArrayList();
}
