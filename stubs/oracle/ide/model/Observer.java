// Stand-in for the IDE host (JDeveloper): told of the update messages of a node it is attached to.
package oracle.ide.model;

/**
 * Attached to a node (see {@link Node#attach}); told of its update
 * messages.
 */
public interface Observer
{
  /**
   * @param observed the node that changed
   * @param change what changed
   */
  void update(Object observed, UpdateMessage change);
}
