package oracle.bali.xml.gui.swing.creator;

import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Node;

/**
 * This is a helper class that handles the creation and editing of comment 
 * nodes. Interface methods include {@link #createNode}, which brings up a
 * modal dialog that collects parameters for the new node, {@link
 * #createCustomEditor}, which provides an editor for the node instance value, 
 * and {@link #customizeNode}, which brings up a modal dialog that allows
 * editing of node parameters.
 * 
 * @see oracle.bali.xml.util.NodeCreator#createNode(XmlContext, XmlKey, 
 * DomPosition, org.w3c.dom.Node)
 * @see oracle.bali.xml.util.NodeCustomizer#customizeNode(XmlContext, 
 * org.w3c.dom.Node, XmlKey)
 */
public class CommentCreator extends TextAreaCreator
{
  /**
   * The returned label may carry a mnemonic marker, which TextAreaCreator strips and turns into a
   * key code.
   */
  protected String getLabel()
  {
    return getContext().getTranslatedString("COMMENT_CREATOR_LABEL");
  }
  
  protected String getTitle(final XmlKey key)
  {
    return getContext().getTranslatedString("COMMENT_CREATOR_TITLE");
  }
  
  /**
   * Starts empty; updateNode then stores the typed text, or detaches the node when the text is
   * empty.
   */
  protected Node createNode(final XmlKey key, final Node prototypeNode)
  {
    return getContext().getModel().getDocument().createComment("");
  }
}
