/*
 * Data-binding panel GUI that accepts no node and offers nothing to bind: every list query returns
 * the shared immutable empty list from Collections, so any panel built on it shows no data
 * controls, bean attributes, data methods, collection nodes, view links or structured nodes.
 */
package oracle.bali.xml.gui.jdev.dbpanel;

import java.util.Collections;
import java.util.List;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.base.BaseDataBindingPanelGui;
import oracle.bali.xml.model.XmlView;

public class JDevDataBindingPanelGui extends BaseDataBindingPanelGui {
    public JDevDataBindingPanelGui(XmlView view) {
        super(view);
    }

    /**
     * Every node is rejected, whatever is passed, including null.
     */
    public boolean isValidNode(XMLSourceNode node) {
        return false;
    }

    public List getDataControlList() {
        return Collections.EMPTY_LIST;
    }

    public List getBeanAttributeList() {
        return Collections.EMPTY_LIST;
    }

    public List getDataMethodsList() {
        return Collections.EMPTY_LIST;
    }

    public List getCollectionNodeList() {
        return Collections.EMPTY_LIST;
    }

    public List getViewLinkList() {
        return Collections.EMPTY_LIST;
    }

    public List getStructuredNodeList() {
        return Collections.EMPTY_LIST;
    }

}
