// Replacement for the outside library oracle.javatools.dialogs: a modal dialog showing an exception with its stack trace.
package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal error dialog showing a message and the stack trace of an
 * exception.
 */
public final class ExceptionDialog
{
  private ExceptionDialog()
  {
  }

  /**
   * Shows the dialog and waits until the user closes it.
   * @param parent the component the dialog belongs to, or null
   * @param t the exception
   * @param title the dialog title
   * @param message the message, or null for the exception's message
   * @param helpTopic the id of a help topic, or null; not shown here
   */
  public static void showExceptionDialog(Component parent, Throwable t,
                                         String title, String message,
                                         Object helpTopic)
  {
    StringWriter trace = new StringWriter();
    t.printStackTrace(new PrintWriter(trace));
    JTextArea details = new JTextArea(trace.toString());
    details.setEditable(false);
    JScrollPane scroll = new JScrollPane(details);
    scroll.setPreferredSize(new Dimension(500, 200));
    Object[] content = {
      new JLabel((message != null) ? message : t.getLocalizedMessage()),
      scroll
    };
    JOptionPane.showMessageDialog(parent, content, title,
                                  JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Shows the dialog without a help topic.
   * @see #showExceptionDialog(Component, Throwable, String, String, Object)
   */
  public static void showExceptionDialog(Component parent, Exception e,
                                         String title, String message)
  {
    showExceptionDialog(parent, e, title, message, null);
  }
}
