// Stand-in for the IDE host (JDeveloper): the registry of key stroke contexts.
package oracle.ide.keyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the key stroke contexts of the extensions.
 */
public class KeyStrokeContextRegistry
{
  /**
   * Creates an empty registry.
   */
  public KeyStrokeContextRegistry()
  {
  }

  /**
   * @param context a context to keep
   */
  public synchronized void addContext(XMLKeyStrokeContext context)
  {
    _contexts.add(context);
  }

  private final List _contexts = new ArrayList();
}
