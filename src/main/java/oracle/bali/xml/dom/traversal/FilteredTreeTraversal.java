package oracle.bali.xml.dom.traversal;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * A traversal showing only the nodes its filter accepts, as a DOM
 * TreeWalker does: a rejected node is hidden with its subtree, a skipped
 * node is hidden but its children take its place.  The Document is always
 * accepted.
 */
public abstract class FilteredTreeTraversal extends TreeTraversal
{
  /**
   * Decides whether the node is shown.
   * @return NodeFilter.FILTER_ACCEPT, FILTER_REJECT or FILTER_SKIP
   */
  protected abstract short acceptNode(Node node);

  public Node getParentNode(Node node)
  {
    Node parent = super.getParentNode(node);
    while (parent != null && _accept(parent) != NodeFilter.FILTER_ACCEPT)
      parent = super.getParentNode(parent);
    return parent;
  }

  public Node getFirstChild(Node node)
  {
    return _firstVisible(super.getFirstChild(node), true);
  }

  public Node getLastChild(Node node)
  {
    return _firstVisible(super.getLastChild(node), false);
  }

  public Node getNextSibling(Node node)
  {
    return _sibling(node, true);
  }

  public Node getPreviousSibling(Node node)
  {
    return _sibling(node, false);
  }

  private Node _sibling(Node node, boolean forward)
  {
    while (true)
    {
      Node found = _firstVisible(forward ? super.getNextSibling(node) :
                                 super.getPreviousSibling(node), forward);
      if (found != null)
        return found;
      // the children of a skipped parent are siblings of the parent's siblings
      node = super.getParentNode(node);
      if (node == null || _accept(node) == NodeFilter.FILTER_ACCEPT)
        return null;
    }
  }

  /**
   * Returns the first visible node starting at the given raw sibling and
   * going forward or backward, descending into skipped nodes.
   */
  private Node _firstVisible(Node node, boolean forward)
  {
    for (; node != null;
         node = forward ? super.getNextSibling(node) : super.getPreviousSibling(node))
    {
      short accept = _accept(node);
      if (accept == NodeFilter.FILTER_ACCEPT)
        return node;
      if (accept == NodeFilter.FILTER_SKIP)
      {
        Node child = _firstVisible(forward ? super.getFirstChild(node) :
                                   super.getLastChild(node), forward);
        if (child != null)
          return child;
      }
    }
    return null;
  }

  private short _accept(Node node)
  {
    return (node.getNodeType() == Node.DOCUMENT_NODE) ? NodeFilter.FILTER_ACCEPT :
           acceptNode(node);
  }
}
