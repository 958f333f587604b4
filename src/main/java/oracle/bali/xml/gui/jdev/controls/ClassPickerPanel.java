package oracle.bali.xml.gui.jdev.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.share.util.IntegerUtils;
import oracle.bali.xml.gui.swing.controls.TrimmedJTextField;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.jdeveloper.controls.classpick.ClassPickerFactory;
import oracle.jdeveloper.controls.classpick.TextFieldAdapter;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;

/**
 * ClassPickerPanel is used to select or enter a Java class name.
 *
 * <p>ClassPickerPanel features a text field for the Java class name and,
 * when a project is given, a browse button that opens up a single-select
 * ClassPackageBrowser dialog window.
 * You may get or set the class name with the getClassName() and setClassName()
 * methods, respectively.</p>
 */
public class ClassPickerPanel extends Box
{
  public ClassPickerPanel(Project project)
  {
    this(project, null);
  }

  /**
   * Creates a ClassPickerPanel; the browse button is only added when a
   * project is given.
   * @param project the project used for completion and browsing
   * @param filterClassName name of a Java class to filter out results
   * in ClassPackageBrowser
   */
  public ClassPickerPanel(Project project, String filterClassName)
  {
    super(BoxLayout.X_AXIS);
    setAlignmentX(Component.LEFT_ALIGNMENT);

    // create a blank text field
    _textField = new TrimmedJTextField(20);
    add(_textField);

    // listen for text changes
    _textField.getDocument().addDocumentListener(
      new DocumentListener()
      {
        public void insertUpdate(DocumentEvent e)
        {
          // The old value is always null, so the event fires on every edit, even when the trimmed
          // name is unchanged.
          firePropertyChange("className", null, getClassName());
        }

        public void removeUpdate(DocumentEvent e)
        {
          firePropertyChange("className", null, getClassName());
        }

        public void changedUpdate(DocumentEvent e)
        {
          firePropertyChange("className", null, getClassName());
        }
      });

    // A java.lang.Object filter is treated as no filter, since every class would pass it.
    if (filterClassName != null && !"java.lang.Object".equals(filterClassName))
    {
      _filter = new DualFilter(project, new String[] { filterClassName });
    }

    if (project != null)
    {
      _project = project;

      Context context = Context.newIdeContext();
      context.setProject(project);

      // add the auto-completion plugin
      TextFieldAdapter tfa = ClassPickerFactory.attach(_textField, context,
        27);

      // restrict completion to classes derived from the given filter-class
      if (_filter != null)
      {
        tfa.setFilter(_filter);
      }

      // add a little room between the field and the button
      add(Box.createHorizontalStrut(12));

      // the browse button
      JButton button = new JButton(new BrowseAction());
      // The button is added last; getButtonComponent relies on that order.
      add(button);
    }
  }

  public Component getLabelComponent()
  {
    return _textField;
  }

  public Component getButtonComponent()
  {
    // Without a project no button is ever added, so there is nothing to return.
    if (_project == null)
      return null;
    else
      return getComponent(getComponentCount()-1);
  }

  public void setEnabled(boolean enable)
  {
    super.setEnabled(enable);
    // Disabling the box alone leaves its children enabled, so each child is set as well.
    for (int i = 0; i < getComponentCount(); i++)
    {
      getComponent(i).setEnabled(enable);
    }
  }

  /**
   * Sets the className.
   *
   * @param className a String representing a fully qualified Java class name
   */
  public void setClassName(String className)
  {
    // Null or empty input is ignored, so this method cannot clear the field.
    if (className != null && !"".equals(className))
    {
      _textField.setText(className);
    }
  }

  /**
   * Gets the className.
   *
   * @return className a String representing a fully qualified Java class name
   */
  public String getClassName()
  {
    // Trimmed, so surrounding whitespace never reaches callers; a blank field gives "".
    return _textField.getText().trim();
  }

  /**
   * Sets the name of action. Strips the mnemonic from the
   * given name for use when setting this action's name.
   *
   * @param action the action whose name we need to set
   * @param actionName the name whose mnemonic we need to strip
   */
  private void _setActionName(
    Action action,
    String actionName)
  {
    String strippedString = StringUtils.stripMnemonic(actionName);
    // Taken from the unstripped name, where the mnemonic marker is still present.
    int mnemonicKeyCode = StringUtils.getMnemonicKeyCode(actionName);

    action.putValue(Action.NAME, strippedString);
    action.putValue(Action.MNEMONIC_KEY,
                    IntegerUtils.getInteger(mnemonicKeyCode));
  }

  private static String _getTranslatedString(String key)
  {
    ResourceBundle rb = null;
    try
    {
      rb =
        ResourceBundle
          .getBundle("oracle.bali.xml.gui.jdev.resource.JDevBundle");
    }
    catch (MissingResourceException mre)
    {
      // A missing bundle or key gives a visible placeholder label instead of an exception, so the
      // panel is still built.
      return "bundle not found oracle.bali.xml.gui.jdev.resource.JDevBundle";
    }

    try
    {
      return rb.getString(key);
    }
    catch (MissingResourceException mre)
    {
      // For example, a missing BROWSE_LABEL key yields "## BROWSE_LABEL ##".
      return "## " + key + " ##";
    }
  }

  /**
   * Action that opens the class browser dialog.
   * This is done here so Mnemonics get defined properly.
   *
   * @see #_setActionName
   */
  private class BrowseAction extends AbstractAction
  {
    public BrowseAction()
    {
      _setActionName(this,
                     _getTranslatedString("BROWSE_LABEL"));
      setEnabled(true);
    }

    public void actionPerformed(
      ActionEvent e)
    {
      String[] cls =
        ClassPackageBrowserV2.browseClassOrPackage(ClassPickerPanel.this,
          _project, 2, false, _filter);

      // Only a single selection is used; null or any other count leaves the field unchanged.
      if (cls != null && ((String[]) cls).length == 1)
      {
        // setText goes through the document listener, which fires the className change.
        _textField.setText(((String[]) cls)[0]);
      }
    }
  }

  private JTextField _textField;

  private Project _project;

  private DualFilter _filter;

  private static final String _BUNDLE =
    "oracle.bali.xml.gui.jdev.resource.JDevBundle";
}
