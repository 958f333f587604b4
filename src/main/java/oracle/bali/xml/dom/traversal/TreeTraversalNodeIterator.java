package oracle.bali.xml.dom.traversal;

import org.w3c.dom.Node;

/**
 * Iterates over a subtree in the document order of a traversal, starting
 * with the root itself.
 */
public class TreeTraversalNodeIterator
{
  /**
   * Creates an iterator over the subtree of root as the traversal shows it.
   */
  public TreeTraversalNodeIterator(TreeTraversal traversal, Node root)
  {
    _traversal = traversal;
    _root = root;
  }

  /**
   * Returns the next node, or null at the end.
   */
  public Node nextNode()
  {
    if (_current == null)
      _current = _started ? null : _root;
    else
    {
      Node next = _traversal.getFirstChild(_current);
      for (Node node = _current; next == null && node != _root && node != null;
           node = _traversal.getParentNode(node))
        next = _traversal.getNextSibling(node);
      _current = next;
    }
    _started = true;
    return _current;
  }

  private final TreeTraversal _traversal;
  private final Node _root;
  private Node _current;
  private boolean _started;
}
