// Stand-in for the IDE host (JDeveloper): a page of the log window that lines are written to.
package oracle.ide.log;

/**
 * A page of the log window.
 */
public interface LogPage
{
  /**
   * Writes a line to the page.
   * @param message the line
   */
  void log(String message);
}
