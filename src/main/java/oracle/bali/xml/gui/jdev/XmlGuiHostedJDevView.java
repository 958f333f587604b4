package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.XmlGui;

/**
 * Interface for JDeveloper view objects that contain an XmlGui.
 *
 * @see oracle.bali.xml.model.XmlView
 */
public interface XmlGuiHostedJDevView
{

  /**
   * Gets the XML GUI associated with this editor window.
   *
   * @return the xml GUI associated with the selected editor window
   */
  public XmlGui getCurrentXmlGui();
}
