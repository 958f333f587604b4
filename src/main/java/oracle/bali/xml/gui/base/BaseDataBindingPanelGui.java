package oracle.bali.xml.gui.base;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlView;

/**
 * Base of the guis registered under <code>XmlUsage.DATA_BINDING_PANEL</code>,
 * which list the data sources a document can be bound to.
 */
public abstract class BaseDataBindingPanelGui extends XmlGui
{
  /**
   * Constructor.
   * @param view the view of the gui
   */
  public BaseDataBindingPanelGui(XmlView view)
  {
    super(view);
  }
}
