/*
 * Connects XML code folding to the editor and serves as its own folding provider and pre/post
 * document listener. For each editor pane it builds an XmlCodeFoldingModel over the pane's
 * document. Each document change is passed to that model in preNotify, which is how edits become
 * offset adjustments. Insert, remove, post-notify and popup hooks do nothing.
 */
package oracle.bali.xml.gui.swing.ceditor.folding;

import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;

import oracle.bali.xml.gui.swing.ceditor.SwingXmlCodeEditorGui;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.folding.AbstractCodeFoldingPlugin;
import oracle.javatools.editor.folding.CodeFoldingModel;
import oracle.javatools.editor.folding.CodeFoldingProvider;

/**
 * Code folding plug-in implementation for Swing XML code editor.
 * 
 */
public class XmlCodeFoldingPlugin extends AbstractCodeFoldingPlugin
    implements BasicDocument.PrePostDocumentListener,
               CodeFoldingProvider
{
    public XmlCodeFoldingPlugin(SwingXmlCodeEditorGui gui)
    {
        _gui = gui;
    }

    protected CodeFoldingProvider createProvider()
    {
        return this;
    }

    /**
     * Every model shares the same editor GUI, and the pane's document must be a BasicDocument for
     * the cast to succeed.
     */
    public CodeFoldingModel createModel(BasicEditorPane editorPane)
    {
        return new XmlCodeFoldingModel(
            _gui,
            (BasicDocument)editorPane.getDocument());
    }

    public void insertUpdate(CodeFoldingModel model, int offset, int length)
    {
    }

    public void removeUpdate(CodeFoldingModel model, int offset, int length)
    {
    }

    public JPopupMenu getPopupMenu()
    {
        return null;
    }

    protected BasicDocument.PrePostDocumentListener createPrePostDocumentListener()
    {
        return this;
    }

    /**
     * Only an XmlCodeFoldingModel receives the event, and any other model type ignores it.
     */
    public void preNotify(DocumentEvent event)
    {
        final CodeFoldingModel model = getModel();
        if (model instanceof XmlCodeFoldingModel)
        {
            ((XmlCodeFoldingModel)model).__preNotify(event);
        }
    }

    public void postNotify(DocumentEvent event)
    {
    }

    private final SwingXmlCodeEditorGui _gui;
}
