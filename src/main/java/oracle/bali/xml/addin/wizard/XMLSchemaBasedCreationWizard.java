package oracle.bali.xml.addin.wizard;

import java.awt.Image;
import java.net.URL;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.ewt.wizard.Wizard;
import oracle.bali.ewt.wizard.WizardEvent;
import oracle.bali.xml.addin.XMLSchemaBasedWizard;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.wizard.TitledWizardDialog;
import oracle.ide.wizard.WizardWelcomePage;

// Wizard that creates a new XML document from a file system or a
// registered schema
public class XMLSchemaBasedCreationWizard extends Wizard {

    private final Context        _context;
    // The model that stores our options
    private SchemaBasedModel     _model;
    /**
     * Must stay declared above _IMAGE. Static initializers run in text order, so this "= null"
     * runs first and the _IMAGE initializer then caches the loaded class here. If it were moved
     * below _IMAGE, the "= null" would run afterwards and wipe the cached value.
     */
    private static Class _wizardClass   = null;
    // The image displayed on the left hand side of the wizard
    private static final Image  _IMAGE =
      ImageUtils.getImageResource(
        (_wizardClass != null)?
           _wizardClass : 
           (_wizardClass = loadClass("oracle.bali.xml.addin.wizard.XMLSchemaBasedCreationWizard")),
           "images/wizard_image.gif");
    // The customizer page of the wizard
    private SchemaBasedCustomizerPage  _customizeDoc;

    public XMLSchemaBasedCreationWizard(Context context) {
        _context = context;
    }

    // Invoke the wizard
    public void launch() {
        // Any exception while building or running the dialog is only printed to standard error,
        // and the user sees no message.
        try {
            WizardWelcomePage wwp =
              new WizardWelcomePage("XML");
            wwp.setTitle(
              XMLSchemaBasedWizard.getResource("SCHEMAWIZ.TITLE"));
            wwp.setDescription(
              XMLSchemaBasedWizard.getResource("SCHEMAWIZ.WIZARD_DESC"));
            wwp.getWizardPage().setLabel(
              XMLSchemaBasedWizard.getResource("SCHEMAWIZ.WELCOME"));
            wwp.setImage(getWizardImage());
            wwp.setHelpID("f1_createxmldocument_html");

            // initialize the model
            _model = new SchemaBasedModel();

            BaseWizardPage fileCreation =
              new SchemaBasedFileCreationPage(_context,
                                              _model);
            fileCreation.setHelpID("f1_createxmlfiledirname_html");
            addPage(fileCreation);

            _customizeDoc =
              new SchemaBasedCustomizerPage(_context,
                                            _model);
            _customizeDoc.setHelpID("f1_createxmlfileoptions_html");
            addPage(_customizeDoc);

            String finishTitleText =
              XMLSchemaBasedWizard.getResource("SCHEMAWIZ.FINISH_TITLE");
            String finishText =
              XMLSchemaBasedWizard.getResource("SCHEMAWIZ.FINISH_TEXT");

            GenericFinishPage finishPage =
              new GenericFinishPage(finishTitleText,
                                    finishText);
            finishPage.setHelpID("f1_createxmlfilefinish_html");
            addPage(finishPage);

            // Starts true, and processWizardEvent recomputes it as the user moves between pages.
            setMustFinish(true);

            TitledWizardDialog wizDlg =
                new TitledWizardDialog(this, Ide.getMainWindow());
            wizDlg.setWelcomePage(wwp);
            wizDlg.setFinishPageIncluded(true);
            wizDlg.setWizardTitle(
              XMLSchemaBasedWizard.getResource("SCHEMAWIZ.TITLE"));
            // The dialog and the wizard are both disposed once runDialog returns.
            wizDlg.runDialog();
            wizDlg.dispose();
            dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The finish code.  Build the XML document, then open it in the code
    // editor
    protected void doFinish() {
        // super.doFinish() runs before anything is built.
        super.doFinish();

        // One catch covers every step below, and finished steps are not undone. A failure after
        // build() leaves the directory and file on disk, and a failure after project.add leaves
        // the node in the project.
        try {
            // create the output directory and build the document there
            Project project = _context.getProject();
            URL projectDir = _model.getDirectoryURL();
            // The output directory has to exist before the builder writes outUrl into it.
            URLFileSystem.mkdirs(projectDir);
            URL outUrl = URLFactory.newURL(projectDir, _model.getFilename());

            SchemaBasedXMLBuilder builder =
              new SchemaBasedXMLBuilder(project, outUrl,
                                        _model.getGrammar(),
                                        _model.getGrammars(),
                                        _model.getDocumentRoot(),
                                        _model.getDepth(),
                                        _model.getRequiredElements(),
                                        _model.getUsePredefinedSchemas(),
                                        _model.getEncoding());
            builder.build();

            // get a text node for this file
            TextNode node = (TextNode) NodeFactory.find(outUrl);

            // add it to the project
            project.add(node, true);

            CommandProcessor.getInstance().flush(node);

            // finally open the editor on this node so that it is available
            // for the user to edit

            Context newContext = Context.newIdeContext(node);
            // Resolved by name on the first finish and cached in _codeEditorClass. If the class is
            // absent, loadClass throws NoClassDefFoundError. That is an Error, which the catch
            // below does not intercept, so no error dialog appears.
            Class codeEditorClass =
              (_codeEditorClass != null)?
                 _codeEditorClass : 
                 (_codeEditorClass =
                    loadClass("oracle.ide.ceditor.CodeEditor"));

            // The editor is opened before node.save(), so the save happens while the file is
            // already showing.
            EditorUtil.openExplicitEditorInFrame(codeEditorClass, newContext);
            // save this newly created file
            node.save();
        } catch (Exception x) {
            // display an error dialog
            MessageDialog.error(this,
              XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_CREATING_MESSAGE"),
              XMLSchemaBasedWizard.getResource("SCHEMAWIZ.ERROR_CREATING_TITLE"),
                                null);
        }
    }

    public static final Image getWizardImage() {
        return _IMAGE;
    }

    // Called when a button is pressed in the dialog.  Enable or disable the
    // finish button based on whether or not this is the last page
    protected void processWizardEvent(WizardEvent wizardEvent) {
        super.processWizardEvent(wizardEvent);
        switch (wizardEvent.getID()) {
        case 2001:
            // For event ID 2001, mustFinish becomes false only when the event's page is the
            // customizer page, and true for any other page.
            setMustFinish(wizardEvent.getPage() != _customizeDoc);
            break;
        default:
            break;
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * such as the _IMAGE initializer need no try block. Thrown there, the Error stops the class
     * from initializing.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Filled lazily by doFinish. Unlike _wizardClass, its position does not matter, since nothing
     * reads it during class initialization.
     */
    private static Class _codeEditorClass = null;
}
