package oracle.bali.xml.addin;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.view.View;
import oracle.javatools.editor.EditorProperties;

/**
 * This is UI implementation of the development properties panel used to
 * control the Bali/XML Editor.
 */
public class XMLEditorOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener {
  /**
   * Default constructor.
   */
  public
    XMLEditorOptionsPanel() {
    // _init creates the check boxes that _load and _commit use, so it must run before any onEntry
    // or onExit.
    _init();
    setHelpID("f1_prefeditorxml_html");
  }

  // ---------------------------------------------------------------------------
  // Overrides DefaultTraversablePanel
  // ---------------------------------------------------------------------------*/

  /**
   * Overrides Traversable. Called on entry.
   *
   * @param context traversable context
   */
  public void
    onEntry(
      TraversableContext context) {
    // This assumes the context holds an XMLEditorOptions under KEY_SETTINGS, because _load reads
    // it without a null check.
    XMLEditorOptions options =
      (XMLEditorOptions)context.find(XMLEditorOptions.KEY_SETTINGS);

    // load the panel with this objects data
    _load(options);
  }

  /**
   * Overrides Traversable.  Called on Exit.
   *
   * @param context traversable context.
   */
  public void
    onExit(
      TraversableContext context) {
    // The same lookup as onEntry. _commit also records here whether show errors changed, for apply
    // to read.
    XMLEditorOptions options =
      (XMLEditorOptions)context.find(XMLEditorOptions.KEY_SETTINGS);

    // commit this panels data to the dev properties
    _commit(options);
  }

  // ---------------------------------------------------------------------------
  // Overrides ApplyListener
  // ---------------------------------------------------------------------------*/

  /**
   * Invoked when the Apply command is executed. If the show errors setting
   * changed, a structure change is fired for the node of every open view
   * that has a registered extension.
   *
   * @param event apply event.
   */
  public void
    apply(
      ApplyEvent event) {
    // Only _commit sets _errorsUpdated, when the panel is exited. The refresh below runs only if
    // show errors differed at the last exit.
    if (_errorsUpdated) {
      Runnable r =
        new Runnable() {
          public void
            run() {
            ExplorerManager eMgr = ExplorerManager.getExplorerManager();
            final Collection c = eMgr.getViews();

            // When getViews returns null, no views are refreshed.
            if (c != null) {
              Iterator i = c.iterator();

              while (i.hasNext()) {
                View v = (View)i.next();
                Context context = v.getContext();
                Node n = context.getNode();

                if (n != null) {
                  String ext =
                    XMLEditorAddin.getExtension(n.getClass());

                  // Only nodes whose class maps to a non-empty extension are sent a structure
                  // change. Other open views are left alone.
                  if ((ext != null) &&
                      !"".equals(ext)) {
                    UpdateMessage.fireStructureChanged(n);
                  }
                }
              }
            }
          }
        };

      // The refresh is deferred to the event thread and runs after apply has returned.
      SwingUtilities.invokeLater(r);
    }
  }

  /**
   * Invoked when the Cancel command is executed.
   *
   * @param event apply event.
   */
  public void
    cancel(
      ApplyEvent event) {
    // no op
  }

  // ---------------------------------------------------------------------------
  // Private methods
  // ---------------------------------------------------------------------------*/

  /**
   * Initialize the panel.
   */
  private void
    _init() {
    // fetch I18N messages
    String requiredLabel =
      XMLEditorAddin.getTranslatedString("XMLADDIN.OPTIONS_REQUIRED");
    String endLabel =
      XMLEditorAddin.getTranslatedString("XMLADDIN.OPTIONS_END_TAG");
    String indentLabel =
      XMLEditorAddin.getTranslatedString(_KEY_INDENT);
    String showErrorsLabel =
      XMLEditorAddin.getTranslatedString(_KEY_ERRORS);

    // fill the containers
    _required = new JCheckBox();
    // The label text carries a mnemonic marker. The visible text drops it, and the mnemonic key is
    // taken from it.
    _required.setText(StringUtils.stripMnemonic(requiredLabel));
    _required.setMnemonic(
      StringUtils.getMnemonicKeyCode(requiredLabel));
    _endTag = new JCheckBox();
    _endTag.setText(StringUtils.stripMnemonic(endLabel));
    _endTag.setMnemonic(StringUtils.getMnemonicKeyCode(endLabel));
    // Smart indent (not configurable)
    _indent = new JCheckBox();
    _indent.setText(StringUtils.stripMnemonic(indentLabel));
    _indent.setMnemonic(StringUtils.getMnemonicKeyCode(indentLabel));
    // Show errors
    _showErrors = new JCheckBox();
    _showErrors.setText(StringUtils.stripMnemonic(showErrorsLabel));
    _showErrors.setMnemonic(StringUtils.getMnemonicKeyCode(showErrorsLabel));

    // setup the layout
    Box b = Box.createVerticalBox();
    // _indent is never added to the layout. Its value still passes through _load and _commit, so
    // smart indent keeps the value that was loaded.
    b.add(_required);
    // A 3 pixel strut separates consecutive check boxes.
    b.add(Box.createVerticalStrut(3));
    b.add(_endTag);
    b.add(Box.createVerticalStrut(3));
    b.add(_showErrors);

    // Placing the box in NORTH keeps the check boxes at the top at their preferred height instead
    // of stretching them.
    setLayout(new BorderLayout());
    add(BorderLayout.NORTH, b);
  }

  /**
   * Load the contents from the XMLEditorOptions into the UI.
   *
   * @param options XMLEditorOptions to load.
   */
  private void
    _load(
      XMLEditorOptions options) {
    _endTag.setSelected(options.getEndTagCompletion());
    _required.setSelected(options.getRequiredAttributeInsertion());
    _indent.setSelected(options.getSmartIndent());
    _showErrors.setSelected(options.getShowErrors());
  }

  /**
   * Commit the contents of the UI to the XMLEditorOptions.
   *
   * @param options XMLEditorOptions to modify.
   */
  private void
    _commit(
      XMLEditorOptions options) {
    // This must be computed before setShowErrors overwrites the old value, or the change would
    // never be detected.
    _errorsUpdated = (_showErrors.isSelected() != options.getShowErrors());

    options.setEndTagCompletion(_endTag.isSelected());
    options.setRequiredAttributeInsertion(_required.isSelected());
    options.setSmartIndent(_indent.isSelected());
    options.setShowErrors(_showErrors.isSelected());

    // Push the options into the editor properties
    EditorProperties.getProperties().
      putBooleanProperty("XMLLanguageModule.END_TAG", options.getEndTagCompletion());

    // Only these three options go to the editor properties. Show errors is not pushed; its change
    // is applied through the structure refresh in apply.
    EditorProperties.getProperties().
      putBooleanProperty("XMLLanguageModule.REQUIRED_ATTRIBUTE_INSERTION",
                   options.getRequiredAttributeInsertion());

    EditorProperties.getProperties().
      putBooleanProperty("XMLLanguageModule.SMART_INDENT", options.getSmartIndent());
  }

  private JCheckBox _endTag;
  private JCheckBox _required;
  private JCheckBox _indent;
  private JCheckBox _showErrors;
  private boolean _errorsUpdated;
  
  private static final String _KEY_END_TAG = "XMLADDIN.OPTIONS_END_TAG";
  private static final String _KEY_REQUIRED = "XMLADDIN.OPTIONS_REQUIRED";
  private static final String _KEY_INDENT = "XMLADDIN.OPTIONS_SMART_INDENT";
  private static final String _KEY_ERRORS = "XMLADDIN.SHOW_ERRORS";
}
