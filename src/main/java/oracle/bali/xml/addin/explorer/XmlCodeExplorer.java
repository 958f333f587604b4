package oracle.bali.xml.addin.explorer;

import oracle.bali.xml.gui.jdev.explorer.XmlExplorer;
import oracle.bali.xml.model.XmlUsage;

/**
 * The XML Code Explorer, for browsing the markup code in a document,
 * with a fixed usage of XmlUsage.XML_CODE_EXPLORER.
 */
public class XmlCodeExplorer extends XmlExplorer
{
    /**
     * The usage is fixed, so this explorer always works with the code explorer usage of the model.
     */
    protected XmlUsage getXmlUsage()
    {
        return XmlUsage.XML_CODE_EXPLORER;
    }
}
