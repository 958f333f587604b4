package oracle.bali.xml.util;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * Creates a node of a given key at a position, usually with the user's
 * help (a dialog or wizard).
 */
public interface NodeCreator
{
  /**
   * Creates the node.
   * @param context the XmlContext
   * @param key the key of the node to create
   * @param position where the node goes
   * @param prototypeNode a node to start from, or null
   * @return the new node, or null if none was created
   */
  public Node createNode(XmlContext context, XmlKey key, DomPosition position,
                         Node prototypeNode);
}
