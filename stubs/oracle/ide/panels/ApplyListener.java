// Stand-in for the IDE host (JDeveloper): a settings panel told when its dialog is confirmed or cancelled.
package oracle.ide.panels;

/**
 * A settings panel told when its dialog is confirmed (after every panel's
 * onExit) or cancelled.
 */
public interface ApplyListener
{
  /**
   * @param event the dialog was confirmed
   */
  void apply(ApplyEvent event);

  /**
   * @param event the dialog was cancelled
   */
  void cancel(ApplyEvent event);
}
