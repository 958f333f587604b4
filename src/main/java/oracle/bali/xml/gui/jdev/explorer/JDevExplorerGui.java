/*
 * Explorer tree GUI that lives inside an IDE view and records which view owns it. It builds a
 * JDevXmlTree, which adds IDE key navigation. A right-click on a node backed by a source DOM node
 * shows the IDE context menu. The default action on a model message opens the code editor with the
 * message's text range selected; any other default action goes to SwingExplorerGui.
 */
package oracle.bali.xml.gui.jdev.explorer;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import oracle.bali.xml.gui.jdev.JDevViewHostedGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.ceditor.JDevTextSelectionSynchronizer;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.gui.swing.explorer.SwingExplorerGui;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.ide.view.View;

/**
 * XmlGui for the XmlExplorer
 */
public class JDevExplorerGui extends SwingExplorerGui implements JDevViewHostedGui {
    /**
     * Owning IDE view, which XmlExplorer sets when it adopts this GUI and resets to null when it
     * drops it.
     */
    private       View _jdevView;

    public JDevExplorerGui(XmlView view) {
        super(view);
    }

    public void setOwningJDevView(View view) {
        _jdevView = view;
    }

    public View getOwningJDevView() {
        return _jdevView;
    }

    protected JTree createJTree() {
        return new JDevXmlTree(this);
    }

    protected void showPopupMenu(MouseEvent me, TreePath clickedPath) {
        // Final copy so the anonymous Runnable can capture the event.
        final MouseEvent f_me = me;
        // Only paths that map to a source DOM node get a menu; clicks on other rows show nothing.
        if (getTreeModel().pathToSourceDom(clickedPath) != null) {
            // The menu is posted later on the Swing event queue, after the current mouse event has
            // finished being handled.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JDevXmlContext.showContextMenu(JDevExplorerGui.this, f_me);
                }
            });
        }
    }

    /**
     * Checks to see if leaf node corresponds to an Message and opens the
     * source document showing the corresponding line. If it does not correspond to
     * a resolvable Message, this method delegates to the super implementation.
     */
    @Override
    protected boolean invokeDefaultAction(InputEvent e, TreePath eventPath) {
        if (eventPath != null) {
            Object lastComp = eventPath.getLastPathComponent();
            if (lastComp instanceof XmlModelMessage) {
                XmlModelMessage message = (XmlModelMessage) lastComp;
                // A start offset of -1 means the message has no text position, so the code falls
                // through to the superclass action.
                int start = message.getTextStartOffset();
                if (start != -1) {
                    int end = message.getTextEndOffset();
                    // A missing end collapses the range to a caret at the start, e.g. start 40 and
                    // end -1 select 40..40.
                    if (end == -1) {
                        end = start;
                    }
                    JDevUtils.openCodeEditor((JDevXmlContext) getGuiContext());
                    JDevTextSelectionSynchronizer.INSTANCE.syncTextSelection(getView().getBaseModel(),
                        start, end,
                        null);
                    // Returning true reports the event as handled, so the superclass default
                    // action does not run.
                    return true;
                }
            }
        }
        return super.invokeDefaultAction(e, eventPath);
    }

}
