package oracle.bali.xml.gui.swing.creator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Node;

/**
 * This is a helper class that handles the creation and editing of XML nodes of 
 * type CDATA. Interface methods include {@link #createNode}, which brings up a
 * modal dialog that collects parameters for the new node, {@link
 * #createCustomEditor}, which provides an editor for the node instance value, 
 * and {@link #customizeNode}, which brings up a modal dialog that allows 
 * editing of node parameters.
 * 
 * 
 * @see oracle.bali.xml.util.NodeCreator#createNode(XmlContext, XmlKey, 
 * DomPosition, org.w3c.dom.Node)
 * @see oracle.bali.xml.util.NodeCustomizer#customizeNode(XmlContext, 
 * org.w3c.dom.Node, XmlKey)
 */
public class CDataCreator extends TextAreaCreator
{
  protected String getLabel()
  {
    return getContext().getTranslatedString("CDATA_CREATOR_LABEL");
  }
  
  protected String getTitle(final XmlKey key)
  {
    return getContext().getTranslatedString("CDATA_CREATOR_TITLE");
  }
  
  protected Node createNode(final XmlKey key, final Node prototypeNode)
  {
    // Starts empty; updateNode copies the text area contents in after the dialog is accepted.
    return getContext().getModel().getDocument().createCDATASection("");
  }
  
  /**
   * The veto keeps the dialog open while the text holds "]]>". TextAreaCreator.updateNode only
   * runs after the dialog closes with OK.
   */
  protected void dialogClosing(final PropertyChangeEvent pce)
    throws PropertyVetoException
  {
    String value = getCurrentValue();
    if (!_isValidText(value))
    {
      throw new PropertyVetoException(
        getContext().getTranslatedString("CDATA_ERROR_NESTED"), pce);
    }
  }
  
  /**
   * Final so that subclasses cannot drop the check. Text holding "]]>" is rejected with
   * IllegalArgumentException before the stored value or the text area changes.
   */
  public final void setValue(final Object object)
  {
    if (_isValidText((String)object))
    {
      super.setValue(object);
    }
    else
    {
      throw new IllegalArgumentException(
        getContext().getTranslatedString("CDATA_ERROR_NESTED"));
    }
  }
  
  
  
  /**
   * A CDATA section ends at its first "]]>", so such text cannot live in one section. Null counts
   * as valid.
   */
  private boolean _isValidText(final String text)
  {
    return (text == null) || (0 > text.indexOf("]]>"));
  }
}
