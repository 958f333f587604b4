/*
 * Lets an XML GUI expose the AWT Component that displays it.
 */
package oracle.bali.xml.gui.swing;

import java.awt.Component;

public interface ComponentXmlGui {
    public Component getComponent();
}
