// Replacement for the outside library oracle.javatools.editor.folding: installs code folding on an editor pane.
package oracle.javatools.editor.folding;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

/**
 * Code folding for one editor pane: once installed it holds the folding
 * model its provider creates and passes the document's changes on to the
 * provider.
 */
public abstract class AbstractCodeFoldingPlugin
{
  /**
   * Creates a plugin that is not installed yet.
   */
  protected AbstractCodeFoldingPlugin()
  {
  }

  /**
   * Installs folding on a pane showing a {@link BasicDocument}.
   * @param editorPane the pane
   */
  public void install(BasicEditorPane editorPane)
  {
    _document = (BasicDocument)editorPane.getDocument();
    _provider = createProvider();
    _model = _provider.createModel(editorPane);
    _prePostListener = createPrePostDocumentListener();
    if (_prePostListener != null)
    {
      _document.addPrePostDocumentListener(_prePostListener);
    }
    _document.addDocumentListener(_documentListener);
  }

  /**
   * Removes folding from the pane it was installed on.
   */
  public void deinstall()
  {
    _document.removeDocumentListener(_documentListener);
    if (_prePostListener != null)
    {
      _document.removePrePostDocumentListener(_prePostListener);
    }
    _model = null;
  }

  /**
   * @return the folding model, or null when not installed
   */
  public CodeFoldingModel getModel()
  {
    return _model;
  }

  /**
   * @return the provider of the folding model
   */
  protected abstract CodeFoldingProvider createProvider();

  /**
   * @return a listener to add to the document for pre/post change
   *         notification, or null (the default) for none
   */
  protected BasicDocument.PrePostDocumentListener createPrePostDocumentListener()
  {
    return null;
  }

  private final DocumentListener _documentListener = new DocumentListener()
  {
    public void insertUpdate(DocumentEvent event)
    {
      _provider.insertUpdate(_model, event.getOffset(), event.getLength());
    }

    public void removeUpdate(DocumentEvent event)
    {
      _provider.removeUpdate(_model, event.getOffset(), event.getLength());
    }

    public void changedUpdate(DocumentEvent event)
    {
    }
  };

  private BasicDocument _document;
  private CodeFoldingProvider _provider;
  private CodeFoldingModel _model;
  private BasicDocument.PrePostDocumentListener _prePostListener;
}
