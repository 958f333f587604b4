package oracle.bali.xml.gui.jdev.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.gui.swing.controls.ModelessEditorTextField;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.jdeveloper.controls.classpick.ClassPickerFactory;
import oracle.jdeveloper.controls.classpick.TextFieldAdapter;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;

/**
 * ModelessClassPicker is used to select or enter a java class name.
 * When a project is given, a browse button lets the user select a java
 * class from the project.
 * Most often you will use the getClassName() and setClassName() methods.
 */
public class ModelessClassPicker extends Box
{
  /**
   * Property name carried by every change event this picker fires.
   */
  public static final String PROPERTY_CLASS_NAME = "className";

  public ModelessClassPicker()
  {
    this(null);
  }

  public ModelessClassPicker(Project project)
  {
    this(project, null);
  }

  public ModelessClassPicker(Project project, String classNameFilter)
  {
    this(project, classNameFilter, null);
  }

  /**
   * Creates a ModelessClassPicker; the browse button is only added when a
   * project is given.
   *
   * @param project the context to use when defining the subclass filter
   * @param classNameFilter the name of a Java class to filter the results
   * @param className the default class to show
   */
  public ModelessClassPicker(Project project, String classNameFilter, String className)
  {
    super(BoxLayout.X_AXIS);
    this.setAlignmentX(Component.LEFT_ALIGNMENT);

    // create a blank text field
    _textField = new ModelessEditorTextField(className);
    this.add(_textField);

    // watch the "text" property of the field for changes
    _textField.addPropertyChangeListener("text", new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        // Change events follow the field's "text" property, not its document.
        _fireChange();
      }
    });

    // Unlike ClassPickerPanel, the filter is built only when a project is given; without one,
    // _filter stays null.
    if (project != null)
    {
      _project = project;

      // create the subclass filter if needed
      if (classNameFilter != null && !"java.lang.Object".equals(classNameFilter))
      {
        _filter = new DualFilter(project, new String[] { classNameFilter });
      }

      Context context = Context.newIdeContext();
      context.setProject(project);

      // add the auto-completion plugin
      TextFieldAdapter tfa =
        ClassPickerFactory.attach(_textField, context, 27);

      // restrict completion to classes derived from the given filter-class
      if (_filter != null)
      {
        tfa.setFilter(_filter);
      }

      // add a little room between the field and the button
      this.add(Box.createHorizontalStrut(12));

      // the browse button
      _button = new JButton(new BrowseAction());
      this.add(_button);
    }
  }

  public Component getComponentForLabel()
  {
    return _textField;
  }

  /**
   * Sets the className.
   *
   * @param className a String representing a fully qualified Java class name
   */
  public void setClassName(String className)
  {
    // Unlike ClassPickerPanel, null and empty values are passed straight to the field.
    _textField.setText(className);
  }

  /**
   * Gets the className.
   *
   * @return className a String representing a fully qualified Java class name
   */
  public String getClassName()
  {
    // Returned untrimmed, unlike ClassPickerPanel.
    return _textField.getText();
  }

  /**
   * Sets whether this component is editable or not.
   *
   * @param editable the flag for the edibility
   */
  public void setEditable(boolean editable)
  {
    _textField.setEditable(editable);
    // there is no button without a project
    if (_button != null)
    {
      // A read-only picker also disables browsing, because a pick would overwrite the text.
      _button.setEnabled(editable);
    }
  }

  /**
   * Gets whether this component is editable or not.
   *
   * @return the flag for the edibility
   */
  public boolean isEditable()
  {
    return _textField.isEditable();
  }

  private void _fireChange()
  {
    // The old value is null, so listeners see every change, even when the same name is set again.
    firePropertyChange(PROPERTY_CLASS_NAME, null, getClassName());
  }

  /**
   * Sets the name of action. Strips the mnemonic from the
   * given name for use when setting this action's name.
   *
   * @param action the action whose name we need to set
   * @param actionName the name whose mnemonic we need to strip
   */
  private void _setActionName(Action action, String actionName)
  {
    String strippedString = StringUtils.stripMnemonic(actionName);
    // Only the name is set; unlike ClassPickerPanel, no mnemonic key is registered.
    action.putValue(Action.NAME, strippedString);
  }

  private static String _getTranslatedString(String key)
  {
    ResourceBundle rb = null;
    try
    {
      rb = ResourceBundle.getBundle(_BUNDLE);
    }
    catch (MissingResourceException mre)
    {
      // A missing bundle or key gives a placeholder string instead of an exception, so the button
      // still gets a label.
      return "bundle not found " + _BUNDLE;
    }

    try
    {
      return rb.getString(key);
    }
    catch (MissingResourceException mre)
    {
      return "## " + key + " ##";
    }
  }

  /**
   * Action that opens the class browser dialog.
   *
   * @see #_setActionName
   */
  private class BrowseAction extends AbstractAction
  {
    public BrowseAction()
    {
      _setActionName(this, _getTranslatedString("BROWSE_LABEL"));
      setEnabled(true);
    }

    public void actionPerformed(ActionEvent e)
    {
      String[] cls = ClassPackageBrowserV2.browseClassOrPackage(ModelessClassPicker.this, _project, 
                                                 2, false, _filter);

      // A null result or any count other than one leaves the field unchanged.
      if (cls != null && cls.length == 1)
      {
        _textField.setText(cls[0]);
        // Fired explicitly, in addition to any "text" property change that setText reports.
        _fireChange();
      }
    }
  }

  private ModelessEditorTextField _textField;
  private JButton _button;

  private Project _project;

  private DualFilter _filter;

  private static final String _BUNDLE =
    "oracle.bali.xml.gui.jdev.resource.JDevBundle";
}
