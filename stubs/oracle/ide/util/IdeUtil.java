// Stand-in for the IDE host (JDeveloper): IDE helpers: the IDE's encoding, running code after repaints.
package oracle.ide.util;

import java.nio.charset.Charset;

import javax.swing.SwingUtilities;

/**
 * Helpers of the IDE.
 */
public class IdeUtil
{
  private IdeUtil()
  {
  }

  /**
   * Runs code on the event thread after the pending events (repaints).
   * @param runnable the code
   */
  public static void invokeAfterRepaint(Runnable runnable)
  {
    SwingUtilities.invokeLater(runnable);
  }

  /**
   * @return the IANA name of the IDE's encoding: the JDK's default one
   */
  public static String getIdeIanaEncoding()
  {
    return Charset.defaultCharset().name();
  }
}
