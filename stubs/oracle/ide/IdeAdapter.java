// Stand-in for the IDE host (JDeveloper): told when the IDE's main window opens or closes.
package oracle.ide;

/**
 * A listener of the IDE (see {@link Ide#addIdeListener}); its methods do
 * nothing, subclasses override the ones they need.
 */
public abstract class IdeAdapter
{
  /**
   * The main window was opened.
   * @param e the event
   */
  public void mainWindowOpened(IdeEvent e)
  {
  }

  /**
   * The main window is about to close.
   * @param e the event
   */
  public void mainWindowClosing(IdeEvent e)
  {
  }
}
