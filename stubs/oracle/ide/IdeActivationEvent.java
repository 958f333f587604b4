// Stand-in for the IDE host (JDeveloper): the IDE became active or inactive.
package oracle.ide;

import java.util.EventObject;

/**
 * Tells {@link IdeActivationListener}s that the IDE's main window gained
 * or lost the focus of the desktop.
 */
public class IdeActivationEvent extends EventObject
{
  /**
   * @param source the main window
   */
  public IdeActivationEvent(Object source)
  {
    super(source);
  }
}
