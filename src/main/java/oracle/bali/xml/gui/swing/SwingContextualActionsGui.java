/*
 * Shows the contextual actions for the current selection as a column of buttons in a scroll pane.
 * The panel and pane are built lazily by getComponent, and each actionsChanged call rebuilds the
 * buttons through _updateUI. Actions come from getGuiActions, which asks the grammar-based
 * add-attribute provider for the selected node unless that node is immutable.
 */
package oracle.bali.xml.gui.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.UIManager;

import oracle.bali.xml.gui.base.BaseContextualActionsGui;
import oracle.bali.xml.gui.swing.util.GrammarBasedAddAttributeActionProvider;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.ContextualActionProvider;

import org.w3c.dom.Node;

public class SwingContextualActionsGui extends BaseContextualActionsGui
                                    implements ComponentXmlGui {
    /**
     * With the single-column grid only the vertical gap separates buttons; the horizontal gap has
     * no visible effect.
     */
    private static final int _H_GAP = 5;
    private static final int _V_GAP = 3;

    public SwingContextualActionsGui(XmlView view) {
        super(view);
    }

    /**
     * The pane is created before _updateUI runs because _updateUI sets the pane's border.
     */
    public Component getComponent() {
        if (_panel == null) {
            _panel = new ScrollablePanel();
            _pane = new JScrollPane(_panel);
            _updateUI();
        }

        return _pane;
    }
    
    /**
     * Before getComponent has been called there is no panel to update; the first getComponent call
     * builds the buttons from the then-current actions.
     */
    protected void actionsChanged(List oldActions, List newActions) {
        if (_panel != null) {
            _updateUI();
            // trigger a layout pass so that the new buttons get sized
            _panel.getParent().validate(); 
            _panel.repaint();            
        }
    }
    
    /**
     * Returns an empty list for nodes the metadata resolver marks immutable, so no buttons appear
     * for them.
     */
    protected List getGuiActions(Node domNode) {
        if (getView().getXmlMetadataResolver().isImmutable(domNode))
            return Collections.EMPTY_LIST;

        ContextualActionProvider provider = 
            GrammarBasedAddAttributeActionProvider.getProvider();
        List actions =
            provider.getContextualActions(getGuiContext(),
                                          getView().getXmlMetadataResolver().getNodeXmlKey(domNode),
                                          domNode);
        return actions;
    }
    
    private void _updateUI() {
        _panel.removeAll();
        List actionList = getContextualActions();
        for (Iterator actions = actionList.iterator(); actions.hasNext(); ) {
            Action currAction = (Action)actions.next();
            _panel.add(createButton(currAction));
        }
        // The border is dropped when there are no buttons, so an empty pane shows no frame.
        if (_panel.getComponentCount() > 0) 
             _pane.setBorder(UIManager.getBorder("ScrollPane.border"));
        else
            _pane.setBorder(null);
    }
    
    protected Component createButton(Action action) {
        JButton button = new JButton(action);
        return button;
    }

    private transient JPanel _panel;
    private transient JScrollPane _pane;

    /**
     * Reports a preferred viewport of zero size when empty and of full width but 40 pixels tall
     * otherwise, so a long list scrolls; it stretches to the viewport's width but keeps its own
     * height.
     */
    private class ScrollablePanel extends JPanel implements Scrollable {
        public ScrollablePanel() {
            // Zero rows means any number of rows in one column, one button per row.
            super(new GridLayout(0, 1, _H_GAP, _V_GAP));
        }
        
        public Dimension getPreferredScrollableViewportSize() {
            if (getComponentCount() == 0) return new Dimension();
            Dimension d = getPreferredSize();
            return new Dimension(d.width, 40);
        }
        
        public int getScrollableUnitIncrement(Rectangle visibleRect,
                                              int orientation, 
                                              int direction) {
            // One unit is the whole visible height, so each scroll step, and each block step
            // below, moves one full page.
            return visibleRect.height;
        }

        public int getScrollableBlockIncrement(Rectangle visibleRect,
                                               int orientation, 
                                               int direction) {
            return getScrollableUnitIncrement(visibleRect, orientation, direction);
        }

        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        public boolean getScrollableTracksViewportHeight() {
            return false;
        }
    }
}
