package oracle.bali.xml.dom.position;

import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Node;

/**
 * A position in a DOM tree relative to a target node: inside it (0), before
 * it (1) or after it (2).  An inside position may also name an attribute of
 * the target element.  Positions are values: equal when target, relative
 * position and attribute name are.
 */
public class DomPosition
{
  /**
   * Inside the target node.
   */
  public static final int INSIDE = 0;

  /**
   * Before the target node, in its parent.
   */
  public static final int BEFORE = 1;

  /**
   * After the target node, in its parent.
   */
  public static final int AFTER = 2;

  /**
   * Creates a position; use DomPositionFactory.
   * @param target the target node
   * @param relativePosition INSIDE, BEFORE or AFTER
   * @param attributeQName the attribute of an inside position, or null
   */
  protected DomPosition(Node target, int relativePosition,
                        QualifiedName attributeQName)
  {
    _target = target;
    _relativePosition = relativePosition;
    _attributeQName = attributeQName;
  }

  /**
   * Returns the target node.
   */
  public Node getTargetNode()
  {
    return _target;
  }

  /**
   * Returns INSIDE (0), BEFORE (1) or AFTER (2).
   */
  public int getRelativePosition()
  {
    return _relativePosition;
  }

  /**
   * Returns true for a position inside the target node.
   */
  public boolean isInside()
  {
    return _relativePosition == INSIDE;
  }

  /**
   * Returns the node the position is in: the target for an inside position,
   * else the target's DOM parent.
   */
  public Node getContainerNode()
  {
    return isInside() ? _target : _target.getParentNode();
  }

  /**
   * Returns the node the position is in, as the traversal shows the tree.
   */
  public Node getContainerNode(TreeTraversal traversal)
  {
    return isInside() ? _target : traversal.getParentNode(_target);
  }

  /**
   * Returns true if the position names an attribute of its target.
   */
  public boolean hasAttributeQName()
  {
    return _attributeQName != null;
  }

  /**
   * Returns the attribute named by the position, or null.
   */
  public QualifiedName getAttributeQName()
  {
    return _attributeQName;
  }

  /**
   * Returns the same position relative to another target node.
   * @param target the new target
   * @param keepAttribute true to keep the attribute name
   */
  public DomPosition getRetargetedPosition(Node target, boolean keepAttribute)
  {
    return new DomPosition(target, _relativePosition,
                           keepAttribute ? _attributeQName : null);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof DomPosition))
      return false;
    DomPosition other = (DomPosition) o;
    return _target == other._target &&
           _relativePosition == other._relativePosition &&
           ((_attributeQName == null) ? other._attributeQName == null :
            _attributeQName.equals(other._attributeQName));
  }

  public int hashCode()
  {
    return System.identityHashCode(_target) * 3 + _relativePosition;
  }

  public String toString()
  {
    String where = (_relativePosition == BEFORE) ? "before" :
                   (_relativePosition == AFTER) ? "after" : "inside";
    return "DomPosition[" + where + " " + _target.getNodeName() +
           (hasAttributeQName() ? " @" + _attributeQName.getName() : "") + "]";
  }

  private final Node _target;
  private final int _relativePosition;
  private final QualifiedName _attributeQName;
}
