// Replacement for the outside library oracle.javatools.dialogs: modal message dialogs.
package oracle.javatools.dialogs;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Modal message dialogs.
 */
public final class MessageDialog
{
  private MessageDialog()
  {
  }

  /**
   * Shows an error message and waits until the user closes it.
   * @param parent the component the dialog belongs to, or null
   * @param message the message
   * @param title the dialog title
   * @param helpTopic the id of a help topic, or null; not shown here
   */
  public static void error(Component parent, String message, String title,
                           Object helpTopic)
  {
    JOptionPane.showMessageDialog(parent, message, title,
                                  JOptionPane.ERROR_MESSAGE);
  }
}
