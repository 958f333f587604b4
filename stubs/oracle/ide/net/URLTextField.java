// Stand-in for the IDE host (JDeveloper): a text field holding a URL, with a browse action choosing a directory.
package oracle.ide.net;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field showing a URL (the platform path of a file URL).  As an
 * action listener (e.g. of a Browse button) it lets the user choose a
 * directory.
 */
public class URLTextField extends JComponent implements ActionListener
{
  /**
   * @param url the URL to show, or null
   */
  public URLTextField(URL url)
  {
    _field = new JTextField(
      (url == null) ? "" : URLFileSystem.getPlatformPathName(url));
    setLayout(new BorderLayout());
    add(_field, BorderLayout.CENTER);
  }

  /**
   * @return the document of the text field
   */
  public Document getDocument()
  {
    return _field.getDocument();
  }

  /**
   * @return the URL the field holds (see {@link URLFactory#newURL(String)}),
   *         or null if it is empty
   */
  public URL getURL()
  {
    String text = _field.getText().trim();
    return (text.length() == 0) ? null : URLFactory.newURL(text);
  }

  /**
   * Lets the user choose a directory and shows it in the field.
   * @param e the event
   */
  public void actionPerformed(ActionEvent e)
  {
    JFileChooser chooser = new JFileChooser(_field.getText());
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
    {
      File dir = chooser.getSelectedFile();
      _field.setText(dir.getPath());
    }
  }

  private final JTextField _field;
}
