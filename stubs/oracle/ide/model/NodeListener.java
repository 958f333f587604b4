// Stand-in for the IDE host (JDeveloper): told of a node's life (opened, saved, reverted, closed).
package oracle.ide.model;

/**
 * Told when a node is opened, saved, reverted or closed (see
 * {@link Node#addNodeListener} and {@link Node#addNodeListenerForType}).
 * The methods do nothing; subclasses override the ones they need.
 */
public abstract class NodeListener
{
  /**
   * The node was opened (its content loaded).
   * @param event names the node
   */
  public void nodeOpened(NodeEvent event)
  {
  }

  /**
   * The node is about to be saved.
   * @param event names the node
   */
  public void nodeWillBeSaved(NodeEvent event)
  {
  }

  /**
   * The node was saved.
   * @param event names the node
   */
  public void nodeSaved(NodeEvent event)
  {
  }

  /**
   * The node's content was reloaded from its file.
   * @param event names the node
   */
  public void nodeReverted(NodeEvent event)
  {
  }

  /**
   * The node's content became dirty (unsaved changes) or clean.
   * @param event names the node
   * @param isNowDirty true if the node has unsaved changes now
   */
  public void nodeDirtyStateChanged(NodeEvent event, boolean isNowDirty)
  {
  }

  /**
   * The node is about to be closed.
   * @param event names the node
   */
  public void nodeWillClose(NodeEvent event)
  {
  }

  /**
   * The node was closed (its content dropped).
   * @param event names the node
   */
  public void nodeClosed(NodeEvent event)
  {
  }

  /**
   * Releases what the listener holds once it is no longer used.  Does
   * nothing by default.
   */
  public void dispose()
  {
  }
}
