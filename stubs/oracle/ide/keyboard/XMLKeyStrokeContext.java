// Stand-in for the IDE host (JDeveloper): a named set of actions an extension offers for key bindings.
package oracle.ide.keyboard;

import java.util.Set;

/**
 * A named set of actions whose key strokes the user may bind; registered
 * with the {@link KeyStrokeContextRegistry}.
 */
public abstract class XMLKeyStrokeContext
{
  /**
   * @param name the name of the context
   */
  public XMLKeyStrokeContext(String name)
  {
    _name = name;
  }

  /**
   * @return the name of the context
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @param global true for the actions available everywhere, false for the
   *        ones available in the context's views only
   * @return the actions
   */
  public abstract Set getAllActions(boolean global);

  private final String _name;
}
