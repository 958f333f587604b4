/*
 * Trims an inherited property inspector for DOM use: when the toolbar state is 0 it removes the
 * separator and union button from the owner's toolbar, and it strips the union and status items
 * from each row's popup menu.
 */
package oracle.bali.xml.gui.jdev.inspector;

import javax.swing.JPopupMenu;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.controls.Toolbar;
import oracle.ide.inspector.InspectorWindow;
import oracle.ideimpl.inspector.PropertyInspector;

public class JDevPropertyInspector extends PropertyInspector {

    public JDevPropertyInspector() {
    }

    public InspectorWindow getOwner() {
        return owner;
    }

    // get rid of the STATUS menu item and the Union button, which don't
    // really make sense in a DOM Inspector.
    public void toolbarStateChanged(int state) {
        super.toolbarStateChanged(state);

        // The owner must be set before this runs, as JDevInspectorWindow.getGUI does before
        // calling toolbarStateChanged(0).
        Toolbar toolbar = owner.getToolbar();

        if (state == 0 && toolbar != null) {
            toolbar.remove(separator);
            toolbar.remove(unionButton);
        }
    }

    synchronized protected JPopupMenu getMenuForRow(int row, PropertyModel pm, Object data) {
        JPopupMenu popup = super.getMenuForRow(row, pm, data);
        // A null popup is returned unchanged.
        if (popup != null) {
            popup.remove(unionItem);
            popup.remove(statusItem);
        }
        return popup;
    }

}
