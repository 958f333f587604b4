// Stand-in for the IDE host (JDeveloper): how the IDE was started.
package oracle.ide;

import java.awt.GraphicsEnvironment;

/**
 * The start-up arguments of the IDE.
 */
public class IdeArgs
{
  IdeArgs()
  {
  }

  /**
   * @return true if the IDE has a user interface: the stand-in has one
   *         whenever there is a display (not headless)
   */
  public boolean getCreateUI()
  {
    return !GraphicsEnvironment.isHeadless();
  }
}
