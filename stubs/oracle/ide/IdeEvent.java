// Stand-in for the IDE host (JDeveloper): an event of the IDE's main window.
package oracle.ide;

import java.util.EventObject;

/**
 * An event of the IDE's main window (opened, closing), given to
 * {@link IdeAdapter}s.
 */
public class IdeEvent extends EventObject
{
  /**
   * @param source the main window
   */
  public IdeEvent(Object source)
  {
    super(source);
  }
}
