/*
 * Node customizer that resolves help topics through the creator's shared helper, so both dialogs
 * pick the same edit_ variant or generic fallback.
 */
package oracle.bali.xml.gui.jdev.wizard;

import oracle.bali.xml.gui.swing.wizard.SwingNodeCustomizerGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;

public class JDevNodeCustomizerGui extends SwingNodeCustomizerGui {
  public JDevNodeCustomizerGui(XmlView view) {
    super(view);
  }
  
  @Override
  public String getHelpTopic(org.w3c.dom.Node node, XmlKey key) {
    return JDevNodeCreatorGui.__getHelpTopic(super.getHelpTopic(node, key), node, key);
  }
}
