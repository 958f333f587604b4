package oracle.bali.xml.dom.traversal;

import org.w3c.dom.Node;

/**
 * A way of walking a DOM tree.  This base class walks the DOM as it is;
 * subclasses present another tree over the same nodes (hiding, lifting or
 * reordering nodes) by overriding the five primitive methods
 * (getParentNode, getFirstChild, getLastChild, getNextSibling,
 * getPreviousSibling); the other methods are built on them.
 */
public class TreeTraversal
{
  /**
   * Returns the parent of the node in this tree, or null.
   */
  public Node getParentNode(Node node)
  {
    return node.getParentNode();
  }

  /**
   * Returns the first child of the node in this tree, or null.
   */
  public Node getFirstChild(Node node)
  {
    return node.getFirstChild();
  }

  /**
   * Returns the last child of the node in this tree, or null.
   */
  public Node getLastChild(Node node)
  {
    return node.getLastChild();
  }

  /**
   * Returns the next sibling of the node in this tree, or null.
   */
  public Node getNextSibling(Node node)
  {
    return node.getNextSibling();
  }

  /**
   * Returns the previous sibling of the node in this tree, or null.
   */
  public Node getPreviousSibling(Node node)
  {
    return node.getPreviousSibling();
  }

  /**
   * Returns the child at the given index, or null.
   */
  public Node getChild(Node node, int index)
  {
    Node child = getFirstChild(node);
    for (int i = 0; i < index && child != null; i++)
      child = getNextSibling(child);
    return child;
  }

  /**
   * Returns the number of children of the node.
   */
  public int getChildCount(Node node)
  {
    int count = 0;
    for (Node child = getFirstChild(node); child != null;
         child = getNextSibling(child))
      count++;
    return count;
  }

  /**
   * Returns the node following the given one in document order (its first
   * child, else the next sibling of it or of its nearest ancestor), or null.
   */
  public Node getNextNode(Node node)
  {
    Node next = getFirstChild(node);
    while (next == null && node != null)
    {
      next = getNextSibling(node);
      node = getParentNode(node);
    }
    return next;
  }

  /**
   * Returns the node preceding the given one in document order (the last
   * descendant of its previous sibling, else its parent), or null.
   */
  public Node getPreviousNode(Node node)
  {
    Node previous = getPreviousSibling(node);
    if (previous == null)
      return getParentNode(node);
    for (Node last = getLastChild(previous); last != null;
         last = getLastChild(previous))
      previous = last;
    return previous;
  }
}
