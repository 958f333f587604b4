/*
 * Validates a schema file and lets the user decide what to do about any problem before the
 * caller's follow-up runs. validateSchema keeps its outcome as one of three codes, starting at
 * _IGNORE. A missing file or IOException sets _CANCEL after running ioErrorRunnable. A missing
 * namespace, a thrown exception or any logged warning or error opens a dialog whose answer
 * replaces the code. The final code picks editRunnable, successRunnable or nothing.
 */
package oracle.bali.xml.addin.schema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.grammar.schema.OracleSchemaFactory;
import oracle.bali.xml.grammar.schema.error.XmlErrorLog;
import oracle.ide.Ide;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;

final class SchemaLoader
{
  /**
   * Outcome codes: _EDIT runs the edit action, _IGNORE continues as if the schema were valid,
   * _CANCEL stops.
   */
  private static final int _EDIT   = 0;
  private static final int _IGNORE = 1;
  private static final int _CANCEL = 2;
  
  private static String _KEY_IGNORE        = 
    "SCHEMAADDIN.IGNORE_ERROR";                 //NOI18N
  private static String _KEY_EDIT          = 
    "SCHEMAADDIN.EDIT_FILE";                    //NOI18N
  private static String _KEY_ERROR         = 
    "SCHEMAADDIN.ERROR_LOADING_MSG";            //NOI18N
  private static String _KEY_ERROR_TITLE   = 
    "SCHEMAADDIN.ERROR_LOADING_TITLE";          //NOI18N
  private static String _KEY_NO_NAMESPACE  = 
    "SCHEMAADDIN.ERROR_NO_NAMESPACE";           //NOI18N  
  private static String _KEY_ERROR_EDITING_TITLE   = 
    "SCHEMAADDIN.ERROR_EDITING_TITLE";          //NOI18N

  /**
   * Must be called on the event dispatch thread, since it opens modal dialogs; the outer finally
   * hides the wait cursor on every path.
   */
  public static final void validateSchema
    (Component invoker, URL url, Runnable successRunnable, 
     Runnable editRunnable, Runnable ioErrorRunnable, boolean editing)
  {
    assert SwingUtilities.isEventDispatchThread();
    Ide.getWaitCursor().show();
    
    try
    {
      int    errorType = _IGNORE;
      XmlErrorLog error     = new XmlErrorLog();
      
      try
      {
        if ( URLFileSystem.exists(url) ) 
        { 
          String ns = OracleSchemaFactory.validateSchemas(url, error);
          // A null or empty namespace counts as an error; that dialog answers only _EDIT or
          // _CANCEL, so the log check below is then skipped.
          if ( ns == null || "".equals(ns) )
            errorType = _showNamspaceError(invoker, editing);
        }
        else 
        {
          // the schema file does not exist
          ioErrorRunnable.run(); 
          errorType = _CANCEL;
        }
      }
      catch (IOException ioe)
      {
        ioErrorRunnable.run(); 
        errorType = _CANCEL;
      }
      catch (Exception x)
      {
        // Only asks when the code is still _IGNORE, so an answer already given is kept.
        if ( errorType == _IGNORE )
          errorType = _showError(invoker, x.toString(), editing);
      }
      finally 
      {
        // Warnings alone are enough to open the dialog. Example: a file with a namespace and one
        // warning shows the log text; choosing Ignore and OK gives _IGNORE and successRunnable
        // runs, while choosing Edit gives _EDIT.
        if ( (error.hasWarnings() ||error.hasErrors() || error.hasFatalErrors()) &&
             errorType == _IGNORE )
        {
          String errorMessageString = error.toString();
          errorType = _showError(invoker, errorMessageString, editing); 
        }
        
        // The edit action is queued until after the next repaint, while the success action runs
        // immediately on this thread; _CANCEL runs neither.
        if ( errorType == _EDIT && editRunnable != null )
          IdeUtil.invokeAfterRepaint(editRunnable);
        else if (  errorType == _IGNORE && successRunnable != null )
          successRunnable.run();
      }
    }
    finally
    {
      Ide.getWaitCursor().hide();
    }
  }

  /**
   * OK maps to _EDIT; Cancel or closing the dialog maps to _CANCEL.
   */
  private static int _showNamspaceError
    (Component invoker, boolean editing)
  {
    String message = 
      SchemaRegistryAddin.getTranslatedString(_KEY_NO_NAMESPACE);
    String title =
      editing?
      SchemaRegistryAddin.getTranslatedString(_KEY_ERROR_EDITING_TITLE):
      SchemaRegistryAddin.getTranslatedString(_KEY_ERROR_TITLE);

    int result = JOptionPane.showConfirmDialog
        (invoker, message, title, JOptionPane.OK_CANCEL_OPTION, 
         JOptionPane.ERROR_MESSAGE);
    
    return result == JOptionPane.OK_OPTION?_EDIT:_CANCEL; 
  }

  /**
   * Shows the error text in a read-only scrolling area that selects all its text on focus, with
   * Ignore and Edit radio buttons, Edit preselected and focused. Confirming returns _IGNORE or
   * _EDIT by the selected button; cancelling, or a dialog that could not be created, returns
   * _CANCEL.
   */
  private static int _showError(Component invoker, String error, boolean editing)
  {
    String message = 
      SchemaRegistryAddin.getTranslatedString(_KEY_ERROR);
    String title =
      editing?
      SchemaRegistryAddin.getTranslatedString(_KEY_ERROR_EDITING_TITLE):
      SchemaRegistryAddin.getTranslatedString(_KEY_ERROR_TITLE);
    JPanel  panel   = new JPanel(new BorderLayout(3, 3));
    JLabel  label   = new JLabel(StringUtils.stripMnemonic(message));
    
    label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(message));
    
    final JTextArea area  = new JTextArea(error, 5, 50);
    area.setEditable(false);
    area.setBackground(UIManager.getColor("control"));
    
    area.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        area.selectAll();
      }
    });
    
    label.setLabelFor(area);
    panel.add(BorderLayout.NORTH, label);
    panel.add(BorderLayout.CENTER, new JScrollPane(area));
    
    ButtonGroup group = new ButtonGroup();
    String ignoreMessage = 
      SchemaRegistryAddin.getTranslatedString(_KEY_IGNORE);
    JRadioButton  ignore = new JRadioButton
      (StringUtils.stripMnemonic(ignoreMessage), false);
    ignore.setMnemonic(StringUtils.getMnemonicKeyCode(ignoreMessage));
    String editMessage = 
      SchemaRegistryAddin.getTranslatedString(_KEY_EDIT);
    JRadioButton  edit   = new JRadioButton
      (StringUtils.stripMnemonic(editMessage), true);
    edit.setMnemonic(StringUtils.getMnemonicKeyCode(editMessage));
    
    group.add(ignore);
    group.add(edit);
    
    JPanel radioButtonPanel = new JPanel(new GridLayout(0, 1, 3, 3));
    radioButtonPanel.add(ignore);
    radioButtonPanel.add(edit);
    
    panel.add(BorderLayout.SOUTH, radioButtonPanel);
    
    JEWTDialog d = JEWTDialog.createDialog(invoker, title, 7);
    
    if ( d == null ) 
      return _CANCEL;
    
    d.setInitialFocus(edit);
    d.setContent(panel);
    
    HelpUtils.setHelpID(panel, "f1_prefschemaerror_html");
    
    boolean ok = d.runDialog();
    int retVal = _CANCEL;
    
    if ( ok )
      retVal = ignore.isSelected()?_IGNORE:_EDIT;

    d.dispose();
    return retVal;
  }
}
