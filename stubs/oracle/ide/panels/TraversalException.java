// Stand-in for the IDE host (JDeveloper): thrown by a settings panel whose input cannot be accepted.
package oracle.ide.panels;

/**
 * Thrown by {@link DefaultTraversablePanel#onExit} when the input of the
 * panel cannot be accepted; the dialog stays open.
 */
public class TraversalException extends Exception
{
  /**
   * @param message what is wrong
   */
  public TraversalException(String message)
  {
    super(message);
  }
}
