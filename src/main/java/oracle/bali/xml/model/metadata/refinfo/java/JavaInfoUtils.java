package oracle.bali.xml.model.metadata.refinfo.java;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Finds the owner element of a referring node.
 */
final class JavaInfoUtils
{
  /**
   * @return an attribute's owner element, another node's parent element
   */
  static Element getOwner(Node node)
  {
    Node owner = (node instanceof Attr) ? ((Attr)node).getOwnerElement() :
                 node.getParentNode();
    return (owner instanceof Element) ? (Element)owner : null;
  }

  private JavaInfoUtils()
  {
  }
}
