/*
 * Relays node events to a listener that is held only weakly, so registering with a node does not
 * keep that listener reachable. attach wraps both the node and the listener in weak references and
 * registers the proxy on the node. Each event method forwards through _delegate. Once the listener
 * has been collected, the next event unhooks the proxy from the node, if the node is still
 * reachable, and goes to a no-op listener.
 */
package oracle.bali.xml.gui.jdev.util;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;

public final class WeakNodeListenerProxy extends NodeListener
{
  /**
   * The caller must keep its own strong reference to the listener; otherwise it may be collected
   * and events stop reaching it.
   */
  public static void attach(Node node_, NodeListener listener_)
  {
    WeakNodeListenerProxy nl =
      new WeakNodeListenerProxy(
        new WeakReference(node_),
        new WeakReference(listener_));
    node_.addNodeListener(nl);
  }

  public void nodeClosed(NodeEvent event_)
  {
    _delegate().nodeClosed(event_);
  }

  public void nodeDirtyStateChanged(NodeEvent  event_,
                                    boolean    isNowDirty_)
  {
    _delegate().nodeDirtyStateChanged(event_, isNowDirty_);
  }

  public void nodeOpened(NodeEvent event_)
  {
    _delegate().nodeOpened(event_);
  }

  public void nodeReverted(NodeEvent event_)
  {
    _delegate().nodeReverted(event_);
  }

  public void nodeSaved(NodeEvent event_)
  {
    _delegate().nodeSaved(event_);
  }

  public void nodeWillBeSaved(NodeEvent event_)
  {
    _delegate().nodeWillBeSaved(event_);
  }

  public void nodeWillClose(NodeEvent event_)
  {
    _delegate().nodeWillClose(event_);
  }

  private NodeListener _delegate()
  {
    NodeListener nl = (NodeListener) _listener.get();
    if (nl != null)
      return nl;

    Node node = (Node) _node.get();
    if (node != null)
      node.removeNodeListener(this);

    // The no-op listener lets the current event call finish even after the proxy has removed
    // itself.
    return _sNO_OP_LISTENER;
  }

  private WeakNodeListenerProxy(Reference node_, Reference listener_)
  {
    _node = node_;
    _listener = listener_;
  }

  // fields
  private final Reference _node;
  private final Reference _listener;

  // constants
  private static final NodeListener _sNO_OP_LISTENER =
    new NodeListener() {};

}
