// Stand-in for the IDE host (JDeveloper): the class and package browser, a field for the name to choose.
package oracle.jdeveloper.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import oracle.ide.model.Project;
import oracle.jdeveloper.controls.classpick.Filter;
import oracle.jdeveloper.java.JavaManager;

/**
 * Chooses a class or package. The IDE browses the project's packages; the
 * stand-in has a field for the fully qualified name, and the selection is
 * the name if the filters accept it.
 */
public class ClassPackageBrowserV2 extends JComponent
{
  /**
   * Creates a browser for classes.
   */
  public ClassPackageBrowserV2()
  {
    setLayout(new BorderLayout(6, 6));
    add(new JLabel("Name:"), BorderLayout.WEST);
    add(_field, BorderLayout.CENTER);
  }

  /**
   * Shows a browser in a modal dialog.
   * @param parent the dialog's parent
   * @param project the project whose classes are browsed
   * @param mode what to choose (see setMode)
   * @param multiSelection unused: the stand-in chooses one name
   * @param filter the filter, null for none
   * @return the chosen name, or null if the dialog was cancelled or the
   *   name is not accepted
   */
  public static String[] browseClassOrPackage(Component parent,
                                              Project project, int mode,
                                              boolean multiSelection,
                                              ClassPackageBrowserFilterV2 filter)
  {
    ClassPackageBrowserV2 browser = new ClassPackageBrowserV2();
    browser.setMode(mode);
    browser._browserFilter = filter;
    if (project != null)
      browser.setJavaManager(JavaManager.getJavaManager(project));
    int answer = JOptionPane.showConfirmDialog(parent, browser, "Browse",
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.PLAIN_MESSAGE);
    String selection = browser.getSelection();
    return (answer == JOptionPane.OK_OPTION && selection != null)
      ? new String[] { selection } : null;
  }

  /**
   * @param mode what to choose: the IDE's mode flags (2: classes)
   */
  public void setMode(int mode)
  {
    _mode = mode;
  }

  /**
   * @param manager the Java manager that gives the classes to filter
   */
  public void setJavaManager(JavaManager manager)
  {
    _javaManager = manager;
  }

  /**
   * @param filter the filter of the classes, null for all
   */
  public void setFilter(Filter filter)
  {
    _filter = filter;
  }

  /**
   * @param name the fully qualified name shown as chosen
   */
  public void setSelection(String name)
  {
    _field.setText(name);
  }

  /**
   * @return the fully qualified name chosen, or null if none is or the
   *   filters do not accept it
   */
  public String getSelection()
  {
    String name = _field.getText().trim();
    if (name.length() == 0)
      return null;
    int dot = name.lastIndexOf('.');
    String packageName = (dot == -1) ? "" : name.substring(0, dot);
    if (_browserFilter != null &&
        !_browserFilter.acceptClassName(packageName, name.substring(dot + 1)))
      return null;
    if (_filter != null && _javaManager != null &&
        !_filter.acceptClass(_javaManager.getClass(name)))
      return null;
    return name;
  }

  private final JTextField _field = new JTextField(30);
  private int _mode;
  private JavaManager _javaManager;
  private Filter _filter;
  private ClassPackageBrowserFilterV2 _browserFilter;
}
