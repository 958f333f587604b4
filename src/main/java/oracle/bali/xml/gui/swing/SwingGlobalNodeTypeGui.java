/*
 * Supplies cached creators for CDATA, text, comment and processing-instruction nodes, each serving
 * as property editor, node creator and node customizer at once. Each of the three public getters
 * hands a GlobalNodeTypeKey to _getElementCreator and any other key to the base class.
 * _getElementCreator keeps one creator per key in _keyToEditor, building it on first request.
 */
package oracle.bali.xml.gui.swing;

import java.beans.PropertyEditor;
import java.util.HashMap;

import oracle.bali.xml.gui.base.BaseGlobalNodeTypeGui;
import oracle.bali.xml.gui.swing.creator.CDataCreator;
import oracle.bali.xml.gui.swing.creator.CommentCreator;
import oracle.bali.xml.gui.swing.creator.ProcessingInstructionCreator;
import oracle.bali.xml.gui.swing.creator.TextCreator;
import oracle.bali.xml.gui.swing.creator.XmlElementCreator;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.NodeCreator;
import oracle.bali.xml.util.NodeCustomizer;

import org.w3c.dom.Node;

public class SwingGlobalNodeTypeGui extends BaseGlobalNodeTypeGui {

    public SwingGlobalNodeTypeGui(XmlView view) {
        super(view);
        initFields();
    }
    
    /**
     * A GlobalNodeTypeKey of an unsupported node type yields null here instead of the base class's
     * editor.
     */
    public PropertyEditor getPropertyEditor(XmlKey key) {    
        PropertyEditor editor;
        if ( key instanceof GlobalNodeTypeKey ) {
            editor = _getElementCreator(key);
        } else {
            editor = super.getPropertyEditor(key);
        }
        return editor;
    }

    public NodeCreator getNodeCreator(XmlKey key) {
        NodeCreator creator;
        if ( key instanceof GlobalNodeTypeKey ) {
            creator = _getElementCreator(key);
        } else {
            creator = super.getNodeCreator(key);
        }
        return creator;
    }
    
    public NodeCustomizer getNodeCustomizer(XmlKey key) {
        NodeCustomizer customizer;
        if ( key instanceof GlobalNodeTypeKey ) {
            customizer = _getElementCreator(key);
        } else {
            customizer = super.getNodeCustomizer(key);
        }
        return customizer;
    }
        
    /**
     * Always null, so every cached creator is given a null help topic.
     */
    protected String getHelpTopic(XmlKey key) {
        // TODO - should be non-null
        return null;
    }

    private XmlElementCreator _getElementCreator(XmlKey key) {
        // First check the cache
        Object cached = _keyToEditor.get(key);
        // A missing entry reads as null and fails this test, falling through to creation.
        if ( cached instanceof XmlElementCreator ) {
            return (XmlElementCreator)cached;
        }
        // Nothing in cache
        XmlElementCreator creator = null;
        switch (key.getNodeType()) {
            case Node.CDATA_SECTION_NODE:
                creator = new CDataCreator();
                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                creator = new ProcessingInstructionCreator();
                break;
            case Node.TEXT_NODE:
                creator = new TextCreator();
                break;
            case Node.COMMENT_NODE:
                creator = new CommentCreator();
                break;
            // Unsupported node types return before caching, so they are rechecked on every call.
            default:
                return null;
        }
        creator.setHelpTopic(getHelpTopic(key));
        _keyToEditor.put(key, creator);
        return creator;
    }
    
    private HashMap/*<XmlKey,XmlElementCreator>*/ _keyToEditor;
    
    private void initFields() {
        // Capacity four matches the four node types that are ever cached.
        _keyToEditor = new HashMap(4);
    }
}
