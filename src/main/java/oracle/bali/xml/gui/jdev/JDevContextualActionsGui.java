package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.swing.SwingContextualActionsGui;
import oracle.bali.xml.model.XmlView;

/**
 * The contextual actions gui of the IDE: the Swing one, whose actions
 * {@link XmlController} also adds to the IDE's context menus.
 */
public class JDevContextualActionsGui extends SwingContextualActionsGui
{
  /**
   * @param view the view of the gui
   */
  public JDevContextualActionsGui(XmlView view)
  {
    super(view);
  }
}
