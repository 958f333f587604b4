package oracle.bali.xml.dom.position;

import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Node;

/**
 * Creates DomPositions.
 */
public class DomPositionFactory
{
  private DomPositionFactory()
  {
  }

  /**
   * Returns the position before the node.
   */
  public static DomPosition before(Node node)
  {
    return new DomPosition(node, DomPosition.BEFORE, null);
  }

  /**
   * Returns the position after the node.
   */
  public static DomPosition after(Node node)
  {
    return new DomPosition(node, DomPosition.AFTER, null);
  }

  /**
   * Returns the position inside the node.
   */
  public static DomPosition inside(Node node)
  {
    return new DomPosition(node, DomPosition.INSIDE, null);
  }

  /**
   * Returns the position inside the element node at one of its attributes.
   */
  public static DomPosition inside(Node node, QualifiedName attributeQName)
  {
    return new DomPosition(node, DomPosition.INSIDE, attributeQName);
  }

  /**
   * Returns the position inside the node if it can have children (an
   * element or the document), else after it.
   */
  public static DomPosition createInsideOrAfterPosition(Node node)
  {
    short type = node.getNodeType();
    return (type == Node.ELEMENT_NODE || type == Node.DOCUMENT_NODE) ?
           inside(node) : after(node);
  }

  /**
   * Returns the position with the given relative position (DomPosition
   * INSIDE, BEFORE or AFTER).
   */
  public static DomPosition createDomPosition(Node node, int relativePosition)
  {
    return new DomPosition(node, relativePosition, null);
  }
}
