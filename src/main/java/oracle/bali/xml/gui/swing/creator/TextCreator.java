package oracle.bali.xml.gui.swing.creator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Node;

/**
 * This is a helper class that handles the creation and editing of text
 * nodes, represented by a string via the {@link #getNodeText} method
 * and managed by a text area in a custom editor.
 * 
 * @see oracle.bali.xml.util.NodeCreator#createNode(XmlContext, XmlKey, 
 * DomPosition, org.w3c.dom.Node)
 * @see oracle.bali.xml.util.NodeCustomizer#customizeNode(XmlContext, 
 * org.w3c.dom.Node, XmlKey)
 */
public class TextCreator extends TextAreaCreator 
{
  protected String getLabel()
  {
    return getContext().getTranslatedString("TEXT_CREATOR_LABEL");
  }
  
  protected String getTitle(final XmlKey key)
  {
    return getContext().getTranslatedString("TEXT_CREATOR_TITLE");
  }
  
  
  protected Node createNode(final XmlKey key, final Node prototypeNode)
  {
    return getContext().getModel().getDocument().createTextNode("");
  }
  
  /**
   * Empty text is refused only when creating. When editing, empty text is accepted and updateNode
   * removes the node instead.
   */
  protected void dialogClosing(final PropertyChangeEvent pce)
    throws PropertyVetoException
  {
    if (isCreation())
    {
      String text = getCurrentValue();
      if ((text == null) || ("".equals(text)))
      {
        throw new PropertyVetoException(
          getContext().getTranslatedString("TEXT_CREATOR_ERROR"), pce);
      }
    }
  }
}
