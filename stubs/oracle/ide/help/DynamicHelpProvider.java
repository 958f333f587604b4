// Stand-in for the IDE host (JDeveloper): something whose help topics change with its state (dynamic help).
package oracle.ide.help;

import java.util.Collection;

/**
 * Something whose related help topics depend on its current state.
 */
public interface DynamicHelpProvider
{
  /**
   * @return the ids (Strings) of the help topics related to its state
   */
  Collection getDynamicHelpIds();
}
