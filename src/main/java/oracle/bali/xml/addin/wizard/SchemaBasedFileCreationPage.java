/*
 * Collects the name and directory for a new XML file and the schema it is based on, then checks
 * the inputs and stores them in a SchemaBasedModel when the wizard validates the page.
 * getPageComponent builds the form and registers the page as listener on the text fields and the
 * built-in schema button, so every edit reruns _updateCanAdvance. FileCreationWizardValidator
 * rejects a bad target file, resolves the schema through _loadGrammarProvider, and cancels the
 * event with an error dialog on any failure. On success it copies filename, directory, schema
 * choice and grammars into the model.
 */
package oracle.bali.xml.addin.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import oracle.bali.ewt.event.Cancelable;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.bali.ewt.wizard.WizardEvent;
import oracle.bali.ewt.wizard.WizardValidateListener;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.addin.XMLSchemaBasedWizard;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.ide.Context;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.net.DefaultNameGenerator;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;

public class SchemaBasedFileCreationPage
  extends BaseWizardPage
  implements ChangeListener, DocumentListener
{
  private JTextField _name;
  private JTextField _schemaLoc;
  private JRadioButton _useBuiltInSchemas;
  private JRadioButton _dontUseBuiltInSchemas;
  private JButton _browseButton;
  private URLTextField _directoryUrl;
  private JLabel _schemaLabel;
  /**
   * Computed once by getInitDirectory from the project base directory, so the default file name,
   * the directory field and the schema chooser all start from the same place.
   */
  private URL _initDirectory;
  /**
   * Built on first use by getFileChooser and reused afterwards, so later openings start from the
   * chooser's current directory.
   */
  private JFileChooser _fileChooser;

  public SchemaBasedFileCreationPage(Context ctx, SchemaBasedModel model)
  {
    super(ctx, model);
    // The validator can cancel the wizard event, which keeps the user on this page.
    addWizardValidateListener(new FileCreationWizardValidator());
    // This dereferences the text fields and radio button, so they must exist by now. With the
    // default values (a generated name, file-system option selected, empty schema location) the
    // result is false until a location is entered or the built-in option is chosen.
    _updateCanAdvance();
  }

  protected String getPageTitle()
  {
    return XMLSchemaBasedWizard.getResource("SCHEMAWIZ.FILE_TITLE");
  }

  protected Component getPageComponent()
  {
    Box topPane = Box.createVerticalBox();
    MultiLineLabel l = new MultiLineLabel();
    l.setTextWrapper(WordWrapper.getTextWrapper());
    l.setText(XMLSchemaBasedWizard.getResource("SCHEMAWIZ.FILE_CREATION_DESC"));
    topPane.add(l);
    topPane.add(Box.createVerticalStrut(5));

    // add file/directory stuff
    Container masterPane = UIUtils.createLabelFieldContainer();

    JPanel leftAlignMasterPane = new JPanel(new BorderLayout());
    leftAlignMasterPane.add(masterPane);
    topPane.add(leftAlignMasterPane);

    String text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.XML_FILE");
    JLabel label = new JLabel(StringUtils.stripMnemonic(text));
    label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    _name = new JTextField();
    label.setLabelFor(_name);
    // Asks for a URL in the initial directory that does not clash with an existing file, based on
    // "untitled" and "xml".
    URL initFilename = URLFactory.newUniqueURL(
                         getInitDirectory(),
                         new DefaultNameGenerator("untitled", "xml"));
    String filename = initFilename.getFile();
    // Keeps only the last path segment, e.g. "/proj/untitled.xml" gives "untitled.xml"; with no
    // '/' the index is -1, so +1 yields 0 and the whole string is kept.
    filename = filename.substring(filename.lastIndexOf("/") + 1);
    _name.setText(filename);

    masterPane.add(label);
    masterPane.add(_name);

    text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.XML_DIRECTORY");
    JLabel dirLabel = new JLabel(StringUtils.stripMnemonic(text));
    dirLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    _directoryUrl = new URLTextField(getInitDirectory());
    dirLabel.setLabelFor(_directoryUrl);
    text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.BROWSE");
    JButton dirButton = new JButton(StringUtils.stripMnemonic(text));
    dirButton.setMnemonic(StringUtils.getMnemonicKeyCode(text));
    // The directory field handles the Browse button's action itself.
    dirButton.addActionListener(_directoryUrl);

    masterPane.add(dirLabel);

    Box dirPanel = Box.createHorizontalBox();
    dirPanel.add(_directoryUrl);
    dirPanel.add(Box.createHorizontalStrut(12));
    dirPanel.add(dirButton);
    masterPane.add(dirPanel);
    topPane.add(Box.createVerticalStrut(15));

    l = new MultiLineLabel();
    l.setTextWrapper(WordWrapper.getTextWrapper());
    l.setText(XMLSchemaBasedWizard.getResource("SCHEMAWIZ.SELECT_SCHEMA_DESC"));
    topPane.add(l);
    topPane.add(Box.createVerticalStrut(5));

    text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.USE_PREREG");
    _useBuiltInSchemas = new JRadioButton(StringUtils.stripMnemonic(text));
    _useBuiltInSchemas.setMnemonic(StringUtils.getMnemonicKeyCode(text));
    text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.USE_FS");
    _dontUseBuiltInSchemas = new JRadioButton(StringUtils.stripMnemonic(text));
    _dontUseBuiltInSchemas.setMnemonic(StringUtils.getMnemonicKeyCode(text));
    // The file-system option starts selected, so the schema location field starts enabled and must
    // be filled before advancing.
    _dontUseBuiltInSchemas.setSelected(true);
    ButtonGroup schemaChoice = new ButtonGroup();
    schemaChoice.add(_dontUseBuiltInSchemas);
    schemaChoice.add(_useBuiltInSchemas);

    JPanel usePanel = new JPanel(new BorderLayout());
    usePanel.add(_useBuiltInSchemas, BorderLayout.WEST);
    JPanel dontUsePanel = new JPanel(new BorderLayout());
    dontUsePanel.add(_dontUseBuiltInSchemas, BorderLayout.WEST);
    topPane.add(usePanel);
    topPane.add(Box.createVerticalStrut(5));
    topPane.add(dontUsePanel);

    text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.SCHEMA_LOCATION");
    _schemaLabel = new JLabel(StringUtils.stripMnemonic(text));
    _schemaLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    _schemaLoc = new JTextField();
    _schemaLabel.setLabelFor(_schemaLoc);
    text = XMLSchemaBasedWizard.getResource("SCHEMAWIZ.BROWSE_2");
    _browseButton = new JButton(StringUtils.stripMnemonic(text));
    _browseButton.setMnemonic(StringUtils.getMnemonicKeyCode(text));
    
    // Shows the .xsd-filtered chooser. On approval it writes the chosen path into the location
    // field, whose document listener then re-evaluates whether the page can advance.
    _browseButton.addActionListener(new ActionListener() 
                                    {
                                      public void actionPerformed(ActionEvent e) 
                                      {
                                        int ret = getFileChooser().showOpenDialog(topPane);
                                        if (ret == JFileChooser.APPROVE_OPTION)
                                        {
                                          _schemaLoc.setText(getFileChooser().getSelectedFile().getPath());
                                        }
                                      }
                                    });

    topPane.add(Box.createVerticalStrut(5));
    Box schemaPanel = Box.createHorizontalBox();
    schemaPanel.add(Box.createHorizontalStrut(24));
    schemaPanel.add(_schemaLabel);
    schemaPanel.add(Box.createHorizontalStrut(12));
    schemaPanel.add(_schemaLoc);
    schemaPanel.add(Box.createHorizontalStrut(12));
    schemaPanel.add(_browseButton);
    topPane.add(schemaPanel);

    // Listeners are attached only after every field exists, because each callback reads all of
    // them through _updateCanAdvance.
    _name.getDocument().addDocumentListener(this);
    _schemaLoc.getDocument().addDocumentListener(this);
    _useBuiltInSchemas.addChangeListener(this);
    _dontUseBuiltInSchemas.addChangeListener(this);
    _directoryUrl.getDocument().addDocumentListener(this);

    // The filler can grow to a height of 1000 and absorbs spare vertical space, so the controls
    // stay packed at the top.
    topPane.add(new Box.Filler(new Dimension(0, 0),
                               new Dimension(0, 1000),
                               new Dimension(0, 1000)));

    return topPane;
  }

  //
  // Implementation of ChangeListener
  //

  public void stateChanged(final ChangeEvent e)
  {
    // Only the built-in button's events are handled. The ButtonGroup deselects it whenever the
    // other option is chosen, so its own change events cover both switches. Change events also
    // fire on arming or rollover, which is harmless because the handler only reapplies the current
    // state.
    if (e.getSource() == _useBuiltInSchemas)
    {
      // gray out schema location
      _schemaLoc.setEnabled(!_useBuiltInSchemas.isSelected());
      _schemaLabel.setEnabled(!_useBuiltInSchemas.isSelected());
      _browseButton.setEnabled(!_useBuiltInSchemas.isSelected());
      _updateCanAdvance();
    }
  }

  //
  // Implementation of DocumentListener
  //

  public void changedUpdate(final DocumentEvent e)
  {
    // Edits to the name, schema location or directory fields all re-evaluate the advance state.
    _updateCanAdvance();
  }

  public void removeUpdate(final DocumentEvent e)
  {
    _updateCanAdvance();
  }

  public void insertUpdate(final DocumentEvent e)
  {
    _updateCanAdvance();
  }

  private void _showUserError(final String title, final String msg)
  {
    // The dialog is parented to the page content. Callers pass resource strings for the title and
    // the message.
    MessageDialog.error(getContent(), msg, title, null);
  }

  private void _updateCanAdvance()
  {
    final String name = _name.getText();
    final String schemaLoc = _schemaLoc.getText();
    final boolean useBuiltIn = _useBuiltInSchemas.isSelected();
    // The page can advance when the name is non-empty, a directory URL parses, and either a
    // location is typed or built-in schemas are chosen. The name is not trimmed here, so "  "
    // passes; the validator later rejects it with trim.
    final boolean canAdvance = !("".equals(name)) &&
                               ((!("".equals(schemaLoc))) || useBuiltIn) &&
                               _directoryUrl.getURL() != null;
                               
    setCanAdvance(canAdvance);
  }

  /**
   * A null URL means "use the registry", keyed by the new file's extension. Otherwise a fresh
   * SchemaGrammarProvider is built holding just the one schema at u. Exceptions are passed up to
   * the validator, which turns them into error dialogs.
   */
  private GrammarProvider _loadGrammarProvider(final URL u) throws Exception
  {
    if (u == null)
    {
      String fileExt = null;
      final String filename = _name.getText();

      if (filename != null)
      {
        // The extension keeps its dot: "order.po.xml" gives ".xml", while "notes" has no dot and
        // falls back to ".xml".
        final int lastDot = filename.lastIndexOf('.');
        if (lastDot != -1)
        {
          fileExt = filename.substring(lastDot);
        }
      }

      if (fileExt == null || "".equals(fileExt))
      {
        fileExt = ".xml";
      }

      // The registered schema for the extension is loaded before its provider is requested.
      SchemaRegistryAddin.loadSchema(fileExt);
      return SchemaRegistryAddin.getGrammarProvider(fileExt);
    }
    else
    {
      final SchemaGrammarProvider schemaProvider = new SchemaGrammarProvider();

      schemaProvider.addSchema(u);
      return schemaProvider;
    }
  }
  
  private URL getInitDirectory()
  {
    if (_initDirectory == null)
    {
      // Built from the current project's base directory, so a project must be available in the
      // context.
      _initDirectory = URLFactory.newDirURL(getContext().getProject().getBaseDirectory());
    }
    return _initDirectory;
  }
  
  private JFileChooser getFileChooser()
  {
    if (_fileChooser == null)
    {
      // The chooser opens in the path part of the initial directory URL.
      _fileChooser = new JFileChooser(getInitDirectory().getFile());
      _fileChooser.setFileFilter( 
                               new FileFilter() 
                                   { 
                                     public boolean accept(File f) 
                                     {
                                       // Directories are accepted so the user can navigate. Files
                                       // match only by a case-sensitive ".xsd" suffix.
                                       return f.isDirectory() || f.getName().endsWith(".xsd");
                                     }
                                   
                                     public String getDescription()  
                                     {
                                       return XMLSchemaBasedWizard.getResource("SCHEMAWIZ.FILE_EXTENSION");
                                     }
                                   }); 

    }
    return _fileChooser;
  }

  /**
   * Runs three target-file checks in order, then resolves the schema. Each failure shows a dialog,
   * cancels the event (the event must be Cancelable) and returns early.
   */
  protected class FileCreationWizardValidator implements WizardValidateListener
  {
    public void wizardValidatePage(WizardEvent event)
    {
      boolean showFileError = false;
      URL dirURL = _directoryUrl.getURL();
      String filename = _name.getText();

      // Make sure that the file can be created in the directory
      if (!URLFileSystem.canCreate(dirURL))
      {
        showFileError = true;
      } 
      else if ("".equals(filename.trim()))
      {
        showFileError = true;
      }
      else 
      {
        // The path is built from the directory URL's path part plus the name as typed.
        File f = new File(dirURL.getFile(), filename);
        if (f.exists())
        {
          showFileError = true;
        }  
      } 
     
      if (showFileError)
      {
        _showUserError(XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_FILENAME"),
                       XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_FILENAME_DESC"));
        ((Cancelable) event).cancel();
        return;
      }
      
      // The model is written before the schema is checked, so a later schema failure leaves these
      // values updated even though the event is cancelled.
      final SchemaBasedModel model = (SchemaBasedModel) getModel();
      model.setFilename(filename);
      model.setDirectoryURL(dirURL);
      model.setUsePredefinedSchemas(_useBuiltInSchemas.isSelected());

      final String schemaLoc = _schemaLoc.getText();

      // The else branch covers the built-in choice and also an empty location, which falls back to
      // the registry by file extension.
      if (!_useBuiltInSchemas.isSelected() && !("".equals(schemaLoc)))
      {
        try
        {
          String potentialFileName = _schemaLoc.getText();

          // Text without "://" is treated as a file path, e.g. "/schemas/po.xsd" becomes
          // "file:/schemas/po.xsd".
          if (potentialFileName.indexOf("://") == -1)
          {
            // it is a file path, so convert it into a file URL
            potentialFileName = new File(potentialFileName).toURI().toString();
          }

          URL u = new URL(potentialFileName);

          // Existence is checked before the schema is parsed, so a missing file gets its own
          // message.
          if (URLFileSystem.exists(u) == false)
          {
            _showUserError(XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_SCHEMA"),
                           XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_SCHEMA_FILE_NO_EXIST"));
            ((Cancelable) event).cancel();
            return;
          }

          GrammarProvider grammarProvider = _loadGrammarProvider(u);

          // A provider that yields no grammars is reported as an invalid schema.
          if (grammarProvider.getGrammars().isEmpty())
          {
            _showUserError(XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_SCHEMA"),
                           XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_SCHEMA_INVALID"));
            ((Cancelable) event).cancel();
            return;
          }

          model.setGrammars(grammarProvider);
        }
        catch (MalformedURLException e)
        {
          _showUserError(XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_SCHEMA_LOC"),
                         XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_SCHEMA_FILENAME_INVALID"));
          ((Cancelable) event).cancel();
          return;
        }
        catch (Exception e)
        {
          _showUserError(XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_SCHEMA"),
                         XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_SCHEMA_INVALID"));
          ((Cancelable) event).cancel();
          return;
        }
      }
      else
      {
        try
        {
          GrammarProvider grammarProvider = _loadGrammarProvider(null);
          model.setGrammars(grammarProvider);
        }
        catch (Exception e)
        {
          // Registry failures print a stack trace as well as showing the dialog.
          e.printStackTrace();
          _showUserError(XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_SCHEMA"),
                         XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_SCHEMA_BUILT_IN_INVALID"));
          ((Cancelable) event).cancel();
          return;
        }
      }
    }
  }
}
