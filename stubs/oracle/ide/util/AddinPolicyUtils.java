// Stand-in for the IDE host (JDeveloper): the IDE's policy checks on addins (thread creation warnings).
package oracle.ide.util;

/**
 * Policy checks the IDE applies to addins.  The stand-in only keeps the
 * setting; it watches no threads.
 */
public class AddinPolicyUtils
{
  private AddinPolicyUtils()
  {
  }

  /**
   * @param warn true to warn when an addin creates a thread at start-up
   */
  public static void setWarnWhenCreatingThreads(boolean warn)
  {
    _sWarnWhenCreatingThreads = warn;
  }

  private static volatile boolean _sWarnWhenCreatingThreads = true;
}
