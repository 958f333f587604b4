package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.swing.SwingGlobalNodeTypeGui;
import oracle.bali.xml.model.XmlView;

/**
 * The gui of the global node types (text, comment, CDATA, processing
 * instruction) in the IDE: the Swing one.
 */
public class JDevGlobalNodeTypeGui extends SwingGlobalNodeTypeGui
{
  /**
   * @param view the view of the gui
   */
  public JDevGlobalNodeTypeGui(XmlView view)
  {
    super(view);
  }
}
