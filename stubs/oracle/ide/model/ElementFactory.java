// Stand-in for the IDE host (JDeveloper): the registry of element recognizers.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered element recognizers.
 */
public class ElementFactory
{
  private ElementFactory()
  {
  }

  /**
   * @param recognizer a recognizer to keep
   */
  public static synchronized void addRecognizer(ElementRecognizer recognizer)
  {
    _sRecognizers.add(recognizer);
  }

  private static final List _sRecognizers = new ArrayList();
}
