/*
 * Explorer JTree whose key events pass through the IDE's KeyNavigationManager before and after
 * normal Swing handling. Tree paths are turned into text from the GUI's node titles so the manager
 * can match them.
 */
package oracle.bali.xml.gui.jdev.explorer;

import java.awt.event.KeyEvent;

import javax.swing.tree.TreePath;

import oracle.bali.xml.gui.swing.explorer.XmlJTree;
import oracle.ide.controls.KeyNavigationManager;

class JDevXmlTree extends XmlJTree {
    public JDevXmlTree(JDevExplorerGui gui) {
        super(gui);
    }

    protected void processKeyEvent(KeyEvent e) {
        // Order matters: the manager sees the key first, then the tree handles it, then the
        // manager post-processes it.
        _knm.preProcessKeyEvent(e);
        super.processKeyEvent(e);
        _knm.postProcessKeyEvent(e);
    }

    private final KeyNavigationManager _knm = new KeyNavigationManager(new KeyNavAdapter());

    private class KeyNavAdapter extends KeyNavigationManager.TreeKeyAdapter {
        public KeyNavAdapter() {
            super(JDevXmlTree.this);
        }

        public String toString(Object pathObj) {
            TreePath path = (TreePath) pathObj;
            // The title of the path's last node, taken from the GUI, is the text the key
            // navigation manager uses for that path.
            String ret = getGui().getTitle(path.getLastPathComponent());
            return ret;
        }
    }
}
