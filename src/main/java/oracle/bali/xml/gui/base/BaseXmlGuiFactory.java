package oracle.bali.xml.gui.base;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

/**
 * Base of the toolkit-specific gui factories.  Subclasses create the guis
 * of their toolkit and fall back to this class for the usages they do not
 * handle.
 */
public abstract class BaseXmlGuiFactory extends XmlGuiFactory
{
  /**
   * The base factory knows no toolkit, so it creates no gui: the context
   * then asks the next registered factory.
   * @param view the view from which the gui is to be created
   * @param usage the usage to use when registering this gui
   * @return null
   */
  public XmlGui createGui(XmlView view, XmlUsage usage)
  {
    return null;
  }
}
