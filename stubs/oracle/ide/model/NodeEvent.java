// Stand-in for the IDE host (JDeveloper): an event of a node's life (opened, saved, closed...).
package oracle.ide.model;

import java.util.EventObject;

/**
 * Tells {@link NodeListener}s about a node.
 */
public class NodeEvent extends EventObject
{
  /**
   * @param node the node
   */
  public NodeEvent(Node node)
  {
    super(node);
  }

  /**
   * @return the node
   */
  public Node getNode()
  {
    return (Node)getSource();
  }
}
