// Stand-in for the IDE host (JDeveloper): one change a refactoring makes to a node.
package oracle.jdeveloper.refactoring.changes;

import oracle.ide.model.Node;

/**
 * One change a refactoring makes to a node; it can be done and undone.
 */
public abstract class RefactoringChange
{
  /**
   * @param node the node changed
   */
  public RefactoringChange(Node node)
  {
    _node = node;
  }

  /**
   * @return the node changed
   */
  public Node getNode()
  {
    return _node;
  }

  /**
   * Makes the change.
   * @return true if the change was made
   */
  public abstract boolean doit() throws Exception;

  /**
   * Reverts the change.
   * @return true if the change was reverted
   */
  public abstract boolean undo() throws Exception;

  private final Node _node;
}
