package oracle.bali.xml.gui.swing.ceditor;

import java.util.Collections;
import java.util.List;

import oracle.bali.xml.gui.base.ceditor.BaseXmlCodeEditorGui;
import oracle.bali.xml.gui.swing.ceditor.folding.XmlCodeFoldingPlugin;
import oracle.bali.xml.model.XmlView;

/**
 * Defines code editing GUI for Swing.
 */
public class SwingXmlCodeEditorGui extends BaseXmlCodeEditorGui
{
    /**
     *  Construct XmlCodeEditorGui for the specified view.
     *
     * @param view
     */
    public SwingXmlCodeEditorGui(XmlView view)
    {
        super(view);
    }

    /**
     * Each call builds a new folding plugin bound to this GUI and returns it in an immutable
     * one-element list.
     */
    public List getEditorPlugins()
    {
        return Collections.singletonList(new XmlCodeFoldingPlugin(this));
    }
}
