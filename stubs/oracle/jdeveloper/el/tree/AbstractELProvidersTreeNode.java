// Stand-in for the IDE host (JDeveloper): a node of the tree of what EL expressions can refer to.
package oracle.jdeveloper.el.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the tree of what EL expressions can refer to, shown by its
 * label.
 */
public class AbstractELProvidersTreeNode extends DefaultMutableTreeNode
{
  /**
   * @param label the node's label
   */
  public AbstractELProvidersTreeNode(String label)
  {
    super(label);
  }
}
