// Stand-in for the IDE host (JDeveloper): a component and dialog choosing file URLs, on a JFileChooser.
package oracle.ide.net;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Chooses URLs of the local disk: embeddable as a component, or shown as
 * an open dialog.  Jar archives are shown as files.
 */
public class URLChooser extends JComponent
{
  /**
   * @param roots the directories to browse from, or null
   * @param current the directory or file to start at, or null for the
   *        first root
   */
  public URLChooser(URL[] roots, URL current)
  {
    if (current == null && roots != null && roots.length > 0)
    {
      current = roots[0];
    }
    _chooser = new JFileChooser();
    if (current != null && "file".equals(current.getProtocol()))
    {
      File file = new File(URLFileSystem.getPlatformPathName(current));
      if (file.isDirectory())
      {
        _chooser.setCurrentDirectory(file);
      }
      else
      {
        _chooser.setSelectedFile(file);
      }
    }
    _chooser.setControlButtonsAreShown(false);
    setLayout(new BorderLayout());
    add(_chooser, BorderLayout.CENTER);
  }

  /**
   * @param mode 0 to select one URL, else several
   */
  public void setSelectionMode(int mode)
  {
    _chooser.setMultiSelectionEnabled(mode != 0);
  }

  /**
   * @param scope 0 files, 1 directories, 2 files and directories
   */
  public void setSelectionScope(int scope)
  {
    _chooser.setFileSelectionMode(scope);
  }

  /**
   * Has no effect: the stand-in always shows jar archives as files.
   * @param showJarsAsDirs true to browse jar archives as directories
   */
  public void setShowJarsAsDirs(boolean showJarsAsDirs)
  {
  }

  /**
   * @param filter a filter the user may choose
   */
  public void addChooseableURLFilter(DefaultURLFilter filter)
  {
    _chooser.addChoosableFileFilter(filter);
  }

  /**
   * @param filter the filter in use
   */
  public void setURLFilter(DefaultURLFilter filter)
  {
    _chooser.setFileFilter(filter);
  }

  /**
   * @param listener told when the selected URL changes
   */
  public void addURLChooserListener(final URLChooserAdapter listener)
  {
    _chooser.addPropertyChangeListener(
      JFileChooser.SELECTED_FILE_CHANGED_PROPERTY,
      new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent e)
        {
          listener.listSelectionChanged(new URLChooserEvent(URLChooser.this));
        }
      });
  }

  /**
   * Shows the chooser in a modal open dialog.
   * @param parent the parent of the dialog
   * @return 0 if the user approved a selection, 1 otherwise
   */
  public int showOpenDialog(Component parent)
  {
    return showOpenDialog(parent, null);
  }

  /**
   * Shows the chooser in a modal open dialog.
   * @param parent the parent of the dialog
   * @param title the title of the dialog, or null
   * @return 0 if the user approved a selection, 1 otherwise
   */
  public int showOpenDialog(Component parent, String title)
  {
    _chooser.setDialogTitle(title);
    _chooser.setControlButtonsAreShown(true);
    int result = _chooser.showOpenDialog(parent);
    return (result == JFileChooser.APPROVE_OPTION) ? 0 : 1;
  }

  /**
   * @return the URL of the selected file or directory, or null
   */
  public URL getSelectedURL()
  {
    File file = _chooser.getSelectedFile();
    return (file == null) ? null : URLFactory.newURL(file.getPath());
  }

  private final JFileChooser _chooser;
}
