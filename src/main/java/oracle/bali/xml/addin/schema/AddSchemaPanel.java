/*
 * Dialog panel where the user types or browses for a schema location and enters the file extension
 * it applies to. A caller sets the starting text with setURL, setExtention and setEditing, then
 * opens the dialog with showAddDialog. After a true return it reads the result through getURL and
 * getExtension, which read the text fields directly. The cached _fileText and _extText carry
 * values between those calls, and the static _lastURL carries the last browsed file across every
 * panel instance.
 */
package oracle.bali.xml.addin.schema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

final class AddSchemaPanel
  extends JPanel
  implements ActionListener
{
  private static final String _FILTER_KEY =
    "SCHEMAADDIN.SETTING_NAME";

  private static final String _KEY_ADD_TITLE =
    "SCHEMAADDIN.ADD_SCHEMA_TITLE";             //NOI18N
  private static final String _KEY_ADD_LABEL =
    "SCHEMAADDIN.ADD_SCHEMA_LABEL";             //NOI18N
  private static final String _KEY_ADD_EXT_LABEL =
    "SCHEMAADDIN.ADD_SCHEMA_EXTLABEL";          //NOI18N
  private static final String _KEY_BROWSE =
    "SCHEMAADDIN.ADD_SCHEMA_BROWSE";

  private static final String _KEY_EDIT_TITLE =
    "SCHEMAADDIN.EDIT_SCHEMA_TITLE";             //NOI18N
  private static final String _KEY_EDIT_LABEL =
    "SCHEMAADDIN.EDIT_SCHEMA_LABEL";             //NOI18N

  private JTextField _fileField;
  private JTextField _extField;
  private String _fileText;
  private String _extText;
  /**
   * Static, so the starting folder of the next Browse is shared by all panels.
   */
  private static URL _lastURL;
  private boolean _editing;
  private JLabel _addEditLabel;

  public AddSchemaPanel()
  {
    HelpUtils.setHelpID(this, "f1_prefaddschema_html");
    _init();
  }

  public static String getTranslatedString(String key)
  {
    return SchemaRegistryAddin.getTranslatedString(key);
  } 

  /**
   * Builds a new dialog on each call and returns false at once if none could be created; otherwise
   * it returns whether the user confirmed. The fields keep their text after the dialog is
   * disposed, so getURL and getExtension still work afterward.
   */
  public boolean showAddDialog(Component invoker)
  {
    String title = _editing?getTranslatedString(_KEY_EDIT_TITLE):
      getTranslatedString(_KEY_ADD_TITLE);

    JEWTDialog d = JEWTDialog.createDialog(invoker, title, 7);

    if ( d == null ) 
      return false;

    d.setInitialFocus(_fileField); 

    // A file URL is shown as the platform path name that URLFileSystem gives for it. Text that
    // does not parse as a URL, such as an already plain path, is shown unchanged.
    try 
    {
     URL currentURL = new URL(_fileText);
     if ("file".equals(currentURL.getProtocol())) //NOI18N
       _fileText = URLFileSystem.getPlatformPathName(currentURL);
    }
    catch (MalformedURLException e)
    {
    }
   
    _fileField.setText(_fileText);
    _extField.setText(_extText);

    d.setContent(this);

    boolean okPressed = d.runDialog();
    d.dispose();

    return okPressed;
  }

  /**
   * Trims the field and also refreshes _fileText; blank or all-space text gives null rather than a
   * URL.
   */
  public URL getURL()
  {
    _fileText = _fileField.getText();
    _fileText = _fileText.trim();
    return "".equals(_fileText)?null:URLFactory.newURL(_fileText); 
  }

  public String getExtension()
  {
    _extText = _extField.getText();
    return _extText;
  }

  public void setURL(String fileText) 
  {
    _fileText = fileText;
    if ( _fileField != null) 
      _fileField.setText(_fileText);
  }

  public void setExtention(String extensionText) 
  {
    _extText = extensionText;
    if ( _extField != null )
      _extField.setText(_extText);
  }

  /**
   * Switches the label between the add and edit wording at once; showAddDialog picks the matching
   * title from the same flag.
   */
  public void setEditing(boolean editing)
  {
    _editing = editing;
   _setAddEditLabel();
  }

  /**
   * Only the Browse button's "BROWSE" command is handled. The chooser starts at the default
   * location and offers only an .xsd filter. When it returns zero, the chosen URL is written into
   * the field in URL form and remembered in _lastURL; a null selection clears the field.
   */
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();

    if ( "BROWSE".equals(cmd) )
    {
      URL url        = _getDefaultFileUrl();

      URLChooser fileChooser = DialogUtil.newURLChooser(url);
      
      fileChooser.setSelectionMode(0);

      String desc = getTranslatedString(_FILTER_KEY);
      String ext  = ".xsd";
      DefaultURLFilter filter = new DefaultURLFilter(desc, ext);
      fileChooser.addChooseableURLFilter(filter);
      fileChooser.setURLFilter(filter);
      int result = fileChooser.showOpenDialog(this);
      
      if ( result == 0 )
      {
        url      = fileChooser.getSelectedURL();
        _lastURL = url;   // save for next time
                     
        String text = null;
                     
        if ( url != null )  
          text = url.toString();
        _fileField.setText(text);
      }
    }
  }

  /**
   * Starting point for Browse, tried in order: the URL typed in the field, the last URL chosen in
   * any panel, the active project's base directory, then the user's home directory.
   */
  private URL _getDefaultFileUrl()
  {
    URL fileURL = getURL();
    if ( fileURL != null ) return fileURL;

    if ( _lastURL != null ) return _lastURL;

    if ( Ide.getActiveProject() != null )
      return URLFactory.newDirURL(Ide.getActiveProject().getBaseDirectory());
    else
      return URLFactory.newDirURL(Ide.getUserHomeDirectory());
  }

  /**
   * The translated string carries a mnemonic marker, which is stripped for display and turned into
   * the label's mnemonic key.
   */
  private void _setAddEditLabel()
  { 
    String labelString = _editing?
      getTranslatedString(_KEY_EDIT_LABEL):
      getTranslatedString(_KEY_ADD_LABEL);

    _addEditLabel.setText(StringUtils.stripMnemonic(labelString));
    _addEditLabel.setDisplayedMnemonic
      (StringUtils.getMnemonicKeyCode(labelString));
  }

  /**
   * Lays out a top part holding the add/edit label above a row with the file field and Browse
   * button, and a bottom part with the extension label and a narrow field. Each label is bound
   * with setLabelFor, so its mnemonic moves focus to its field.
   */
  private void _init()
  {

    String browseString  = getTranslatedString(_KEY_BROWSE);
    String extString     = getTranslatedString(_KEY_ADD_EXT_LABEL);

    _addEditLabel = new JLabel();
    // Must follow the label's creation, since _setAddEditLabel writes to it.
    _setAddEditLabel();

    JTextField fileField  = new JTextField();
    fileField.setColumns(50);
    
    _addEditLabel.setLabelFor(fileField); 

    JButton browseButton = new JButton
      (StringUtils.stripMnemonic(browseString));
    browseButton.setMnemonic(StringUtils.getMnemonicKeyCode(browseString));
    browseButton.setActionCommand("BROWSE");
    browseButton.addActionListener(this);

    JLabel extLabel     = new JLabel(StringUtils.stripMnemonic(extString));
    extLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(extString));

    JTextField extField  = new JTextField();
    extField.setColumns(5);

    extLabel.setLabelFor(extField);

    JPanel panel = this;
    panel.setLayout(new BorderLayout(3, 3));
        
    JPanel url = new JPanel(new BorderLayout(3, 3));
    url.add(BorderLayout.CENTER, _addEditLabel);
    
     JPanel browsePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 3));
     browsePanel.add(fileField);
     browsePanel.add(browseButton);

    JPanel topPanel = new JPanel(new BorderLayout(3, 3));
    topPanel.add(BorderLayout.CENTER, url);
    topPanel.add(BorderLayout.SOUTH, browsePanel);
    panel.add(BorderLayout.NORTH, topPanel);

    JPanel middlePanel = new JPanel(new BorderLayout(3, 3));
    middlePanel.add(BorderLayout.WEST, extLabel);

    JPanel middleRightPanel = new JPanel(new BorderLayout(3, 3));
    middleRightPanel.add(BorderLayout.WEST, extField);

    middlePanel.add(BorderLayout.CENTER, middleRightPanel);
    panel.add(BorderLayout.SOUTH, middlePanel);

    // The members are assigned only here, at the end of _init; setURL and setExtention check them
    // for null.
    _fileField = fileField;
    _extField  = extField;
  }
}
