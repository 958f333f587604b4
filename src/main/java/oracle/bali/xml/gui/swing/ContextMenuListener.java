package oracle.bali.xml.gui.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JPopupMenu;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.model.XmlView;

/**
 * MouseAdapter which watches for a popup-trigger and shows the 
 * XmlContext's context-menu in response.
 */
public class ContextMenuListener extends MouseAdapter {
    /**
     * The menu opens 3 pixels right of and below the click point.
     */
    private final static int _POPUP_OFFSET_X = 3;
    private final static int _POPUP_OFFSET_Y = 3;
    private final static String _CLEAR_COMMAND = "clear";

    private final Component _owner;
    private final XmlGui _gui;

    /**
     * Create the listener.
     * @param component the Component in which the menu should be shown.
     * @param gui the GUI which owns the component.
     */
    public ContextMenuListener(Component component, XmlGui gui) {
        _owner = component;
        _gui = gui;
    }

    /**
     * Show the context-menu if this is a popup-trigger
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // Some platforms report the popup trigger on press and others on release. Both events go
        // through the same check.
        mouseReleased(e);
    }

    /**
     * Show the context-menu if this is a popup-trigger
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // A new menu is built for each event, so its items match the current actions and cursor
        // location.
        JPopupMenu contextMenu = new JPopupMenu();
        if (e.isPopupTrigger()) {
            Collection actions = _gui.getContextActions();
            
            Iterator iter = actions.iterator();
            while (iter.hasNext()) {
                Action action = (Action)iter.next();
                // The view's extra items are added only in front of an action whose command is
                // "clear". If no action has that command, they are never shown.
                if (_CLEAR_COMMAND.equals(action.getValue(Action.ACTION_COMMAND_KEY))) {
                    // Insert the view's extra context-menu items, set off by
                    // separators, just before the Clear item.
                    XmlView view = _gui.getView();
                    Collection extraMenus =
                        view.getExtraContextMenus(view.getSelection().getCursorLocation());
                    // If the collection is empty, neither separator is added.
                    if (!extraMenus.isEmpty()) {
                        contextMenu.add(new JPopupMenu.Separator());
                        Iterator insertMenuItor = extraMenus.iterator();
                        while (insertMenuItor.hasNext()) {
                            Component next = (Component)insertMenuItor.next();
                            contextMenu.add(next);
                        }
                        contextMenu.add(new JPopupMenu.Separator());
                    }        
                }

                contextMenu.add(UIUtils.createMenuItem(action));
            }

            // The menu is shown only when the event is a popup trigger. A menu built for any other
            // event is dropped.
            contextMenu.show(_owner, 
                             e.getX() + _POPUP_OFFSET_X, 
                             e.getY() + _POPUP_OFFSET_Y);
        }
    }
}
