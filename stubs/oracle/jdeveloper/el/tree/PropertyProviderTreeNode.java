// Stand-in for the IDE host (JDeveloper): a node for something an EL expression can refer to.
package oracle.jdeveloper.el.tree;

/**
 * A node for something an EL expression can refer to, with the expression
 * (without "${" / "#{" and "}") that refers to it.
 */
public class PropertyProviderTreeNode extends AbstractELProvidersTreeNode
{
  /**
   * @param label the node's label
   * @param expression the expression that refers to it
   */
  public PropertyProviderTreeNode(String label, String expression)
  {
    super(label);
    _expression = expression;
  }

  /**
   * @return the expression that refers to the node's object
   */
  public String getExpression()
  {
    return _expression;
  }

  private final String _expression;
}
