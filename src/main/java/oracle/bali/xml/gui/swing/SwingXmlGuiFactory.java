/*
 * Maps each XmlUsage to the Swing GUI that serves it and hands every other usage to the base
 * factory. A single shared instance is created when the class loads and returned by
 * getSwingGuiFactory.
 */
package oracle.bali.xml.gui.swing;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.gui.base.BaseXmlGuiFactory;
import oracle.bali.xml.gui.swing.binding.SwingDatabindingEditorGui;
import oracle.bali.xml.gui.swing.explorer.SwingExplorerGui;
import oracle.bali.xml.gui.swing.inspector.SwingInspectorGui;
import oracle.bali.xml.gui.swing.nodeComponent.SwingDomNodeComponentGui;
import oracle.bali.xml.gui.swing.palette.SwingPaletteGui;
import oracle.bali.xml.gui.swing.wizard.SwingNodeCreatorGui;
import oracle.bali.xml.gui.swing.wizard.SwingNodeCustomizerGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/**
 * Swing-specific XmlGui factory.
 */
public class SwingXmlGuiFactory extends BaseXmlGuiFactory {

    public static XmlGuiFactory getSwingGuiFactory() {
        return _sInstance;
    }

    /**
     * Protected so subclasses can extend the mapping; other callers use the shared instance.
     */
    protected SwingXmlGuiFactory() {
    }

    /**
     * Each call builds a new GUI for the given view. Both property-inspector usages get a
     * SwingInspectorGui and both explorer usages get a SwingExplorerGui.
     */
    public XmlGui createGui(XmlView view, XmlUsage usage) {
        if (XmlUsage.PROPERTY_INSPECTOR.equals(usage) || 
            XmlUsage.XML_CODE_PROPERTY_INSPECTOR.equals(usage))
            return new SwingInspectorGui(view);
        else if (XmlUsage.EXPLORER.equals(usage) || 
                 XmlUsage.XML_CODE_EXPLORER.equals(usage))
            return new SwingExplorerGui(view);
        else if (XmlUsage.COMPONENT_PALETTE.equals(usage))
            return new SwingPaletteGui(view);
        else if (XmlUsage.STATUS_BAR.equals(usage))
            return new SwingStatusBarGui(view);
        else if (XmlUsage.NODE_CREATOR.equals(usage))
            return new SwingNodeCreatorGui(view);
        else if (XmlUsage.NODE_CUSTOMIZER.equals(usage))
            return new SwingNodeCustomizerGui(view);
        else if (XmlUsage.CONTEXTUAL_ACTIONS.equals(usage))
            return new SwingContextualActionsGui(view);
        else if (XmlUsage.DATABINDING_PROPERTY_EDITOR.equals(usage))
            return new SwingDatabindingEditorGui(view);
        else if (XmlUsage.GLOBAL_NODE_TYPE.equals(usage))
            return new SwingGlobalNodeTypeGui(view);
        else if (XmlUsage.DOM_NODE_COMPONENT.equals(usage))
            return new SwingDomNodeComponentGui(view);
        
        // Usages not listed above, including null, fall to the base factory.
        return super.createGui(view, usage);
    }

    private static final XmlGuiFactory _sInstance = new SwingXmlGuiFactory();

}
