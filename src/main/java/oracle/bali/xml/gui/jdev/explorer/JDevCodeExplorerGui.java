/*
 * Code-explorer GUI that only passes the view on to JDevExplorerGui's constructor.
 */
package oracle.bali.xml.gui.jdev.explorer;

import oracle.bali.xml.model.XmlView;

public class JDevCodeExplorerGui extends JDevExplorerGui {
    public JDevCodeExplorerGui(XmlView view) {
        super(view);
    }
}
