// Stand-in for the IDE host (JDeveloper): error and information messages, in a dialog or printed when headless.
package oracle.ide.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Shows error and information messages in a modal dialog; without a
 * display they are printed to System.out.
 */
public class MessageDialog
{
  private MessageDialog()
  {
  }

  /**
   * Shows an error message.
   * @param parent the component the dialog belongs to, or null
   * @param message the message
   * @param title the title
   * @param helpTopic the id of a help topic, or null; not shown
   */
  public static void error(Component parent, String message, String title,
                           Object helpTopic)
  {
    _show(parent, message, title, JOptionPane.ERROR_MESSAGE, "Error");
  }

  /**
   * Shows an information message.
   * @param parent the component the dialog belongs to, or null
   * @param message the message
   * @param title the title
   * @param helpTopic the id of a help topic, or null; not shown
   */
  public static void information(Component parent, String message,
                                 String title, Object helpTopic)
  {
    _show(parent, message, title, JOptionPane.INFORMATION_MESSAGE,
          "Information");
  }

  private static void _show(Component parent, String message, String title,
                            int type, String kind)
  {
    if (GraphicsEnvironment.isHeadless())
    {
      System.out.println(kind + ": " + title + ": " + message);
    }
    else
    {
      JOptionPane.showMessageDialog(parent, message, title, type);
    }
  }
}
