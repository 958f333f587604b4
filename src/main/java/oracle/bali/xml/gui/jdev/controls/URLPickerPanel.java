/*
 * Builds a horizontal Swing box for entering a URL path. With a project, it shows an editable
 * combo box and a browse button. The combo box is filled with the paths of the project's children
 * of the given node types, each made relative to the project's HTML root and prefixed with a
 * slash. The button opens a URL chooser rooted at that HTML root and writes the chosen path back
 * through setURL. Without a project, it shows a trimmed text field instead. Each edit or selection
 * fires a PROPERTY_URL change carrying getURL(), with a null old value so the event is not dropped
 * as unchanged.
 */
package oracle.bali.xml.gui.jdev.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.share.util.IntegerUtils;
import oracle.bali.xml.gui.swing.controls.TrimmedJTextField;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.J2eeSettings;

/**
 * A panel which contains an editable combo box that accepts a relative URL
 * and a button which brings up a URL Picker dialog.  The path specified in
 * the combo box will be relative to the value returned by
 * J2eeSettings.getHtmlRootDirectory().  Without a project, a plain text
 * field is shown instead.
 */
public class URLPickerPanel extends Box 
{
  /**
   * Property name used by every change event this panel fires; listeners register for it to follow
   * the current URL text.
   */
  public static final String PROPERTY_URL = "URL";

  /**
   * Resource bundle read by _getTranslatedString for the browse button's label.
   */
  private static final String _BUNDLE = 
    "oracle.bali.xml.gui.jdev.resource.JDevBundle";


  public URLPickerPanel(Project project, 
                        Class[] nodeTypes, 
                        boolean directories, 
                        String filterDescription,
                        String[] extensions, 
                        String title)
  {
    this(project, nodeTypes, directories, filterDescription, extensions, title,
         null);
  }

  /**
   * nodeTypes may be null, which gives an empty list, and defaultItem, when given, is appended
   * after the project paths. The chooser settings are kept in fields because BrowseAction reads
   * them later, on each click.
   */
  public URLPickerPanel(Project project, 
                        Class[] nodeTypes, 
                        boolean directories, 
                        String filterDescription, 
                        String[] extensions, 
                        String title, 
                        String defaultItem)
  {
    super(BoxLayout.X_AXIS);
    setAlignmentX(Component.LEFT_ALIGNMENT);

    _project = project;
    _directories = directories;
    _filterDescription = filterDescription;
    _extensions = extensions;
    _title = title;

    // Make a list of all URLs in the project
    if (project != null)
    {
      URL hroot = J2eeSettings.getInstance(project).getHtmlRootDirectory();
    
      DefaultComboBoxModel model = new DefaultComboBoxModel();
      
      int count = (nodeTypes == null ? 0 : nodeTypes.length);
      for (int i = 0; i < count; i++)
      {
        Class type = nodeTypes[i]; 
        
        Iterator iter = project.findChildren(type);
        while (iter.hasNext())
        {
          // Get the path part of the URL.
          Node n = (Node) iter.next();
          // The spec relative to the HTML root gets a leading slash, so every listed entry reads
          // as a path rooted there.
          String s = '/' + URLFileSystem.toRelativeSpec(n.getURL(), hroot, true);
          if (s != null)
            model.addElement(s);
        }
      }

      if (defaultItem != null)
      {
        // defaultItem is added without checking whether a project path already equals it.
        model.addElement(defaultItem);
      }

      _cp = new JComboBox(model);
      // Clearing the selection leaves the editor empty so no project path is preselected; getURL
      // then returns an empty string until the user types or picks.
      _cp.setSelectedItem(null);
      // Make the prototype value as long as we need to show 
      // (combobox width doesn't grow nor shrink with value changes)
      _cp.setPrototypeDisplayValue("/oracle/jdevimpl/webapp/faces");
      // turn on editing
      _cp.setEditable(true);
      // Also runs for selections made programmatically by setURL, so browsing notifies listeners
      // the same way as picking from the list.
      _cp.addItemListener(new ItemListener() 
        {
          public void itemStateChanged(ItemEvent e)
          {
            firePropertyChange(PROPERTY_URL, null, getURL());
          }
        });
      
      add(_cp);
      add(Box.createHorizontalStrut(12));
      
      JButton button = new JButton(new BrowseAction());
      // JComboBox is itself an ActionListener that takes the editor's text as its selected item,
      // so a button click also commits any typed text.
      button.addActionListener(_cp);
      add(button);
    }
    else
    {
      // without a project, fall back to a plain text field
      _textField = new TrimmedJTextField(20);
      add(_textField);
      _textField.getDocument().addDocumentListener
        (new DocumentListener()
          {
            public void insertUpdate(DocumentEvent e)
            {
              // fire property change 
              firePropertyChange(PROPERTY_URL, null, getURL());
            }
            public void removeUpdate(DocumentEvent e)
            {
              // fire property change 
              firePropertyChange(PROPERTY_URL, null, getURL());
            }
            public void changedUpdate(DocumentEvent e) {
              // fire property change 
              firePropertyChange(PROPERTY_URL, null, getURL());
            }
          });
    }
 }
  
  /**
   * Pushes the enabled state down to each child (combo box and button, or the text field), since
   * disabling the box alone leaves its children usable.
   */
  public void setEnabled(boolean isEnabled)
  {
    super.setEnabled(isEnabled);
    for (int i = 0; i < getComponentCount(); i++)
    {
      getComponent(i).setEnabled(isEnabled);
    }
  }
  
  /**
   * Returns whichever input control was built, so a label can be associated with it.
   */
  public Component getLabelComponent()
  {
    return _cp != null ? (Component)_cp : (Component)_textField;
  }
  
  /**
   * Null or empty input is ignored, so this cannot clear the value. In combo mode, a value not yet
   * in the list is added once and then selected, which fires PROPERTY_URL through the item
   * listener; in text mode, the document listener fires it.
   */
  public void setURL(String url)
  {
    if (url != null && !"".equals(url))
    {
      if (_cp != null)
      {
        boolean found = false;
        for (int i = 0; i < _cp.getModel().getSize(); i++)
        {
          Object o = _cp.getModel().getElementAt(i);
          if (o.equals(url))
          {
            found = true;
            break;
          }
        }
        
        if (!found)
        {
          _cp.addItem(url);
        }
        
        _cp.setSelectedItem(url);
      }
      else
      {
        _textField.setText(url);
      }
    }    
  }
  /**
   * Combo mode returns the selection trimmed, or "" when nothing is selected; text mode returns
   * the field's text as it stands.
   */
  public String getURL()
  {
    if (_cp == null)
    {
      return _textField.getText();
    }
    
    String name = (String) _cp.getSelectedItem();
    if (name == null) 
        name = "";
    return name.trim();
  }
  
  /**
   * Splits a label containing a mnemonic marker into its display text and key code, and stores
   * both on the action so the button shows the text and responds to the key.
   */
  private void _setActionName(Action action, String actionName)
  {
    String strippedString = StringUtils.stripMnemonic(actionName);
    int mnemonicKeyCode = StringUtils.getMnemonicKeyCode(actionName);
    action.putValue(Action.NAME, strippedString);
    action.putValue(Action.MNEMONIC_KEY, 
                    IntegerUtils.getInteger(mnemonicKeyCode));
  }
  
  /**
   * Missing resources never throw here: a missing bundle or key yields a visible placeholder
   * string, so the button still gets a label.
   */
  private static String _getTranslatedString(String key)
  {
    ResourceBundle rb = null;
    try 
    {
      rb = ResourceBundle.getBundle(_BUNDLE);
    }
    catch (MissingResourceException mre)
    {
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
   * Builds a fresh chooser rooted at the project's HTML root on each click; it is only created in
   * combo mode, where _project is non-null.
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
      URL hroot = J2eeSettings.getInstance(_project).getHtmlRootDirectory();
      URLChooser url = new URLChooser(new URL[] { hroot }, hroot);
      url.setSelectionMode(0);
      url.setShowJarsAsDirs(false);
      // _directories picks which scope value the chooser gets; a file filter is installed only
      // when both the description and the extensions are given.
      int scope = _directories ? 2 : 0;
      url.setSelectionScope(scope);
      if (_filterDescription != null && _extensions != null)
        url.setURLFilter(new DefaultURLFilter(_filterDescription, _extensions));
      
      // 0 means the dialog was approved
      if (url.showOpenDialog(URLPickerPanel.this, _title) == 0) 
      {
        // Get the URL.
        URL selected = url.getSelectedURL();
        
        // Get the path part of the URL.
        String s = '/' + URLFileSystem.toRelativeSpec(selected, hroot, true);
        // A chosen directory gets a trailing '*', so a path such as /images becomes /images*, and
        // the result replaces the combo selection through setURL.
        if (URLFileSystem.isDirectory(selected))
          s = s + '*'; 

        if (s != null)    
          URLPickerPanel.this.setURL(s);
      }
    }
  }
  
  private JComboBox _cp;
  private JTextField _textField;
  private Project _project;
  private boolean _directories;
  private String _filterDescription;
  private String[] _extensions;
  private String _title;
}
