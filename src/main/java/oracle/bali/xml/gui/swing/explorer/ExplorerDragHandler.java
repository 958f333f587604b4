package oracle.bali.xml.gui.swing.explorer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.TreePath;

import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.swing.dnd.DragGestureIdentifier;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.javatools.dnd.DndUtils;

import org.w3c.dom.Node;

/**
 * Recognizes drags of the selected nodes of an explorer tree.  The tree
 * sends it every mouse event; events that do not start a drag go on to the
 * delegatee (the tree's own mouse handling).
 */
public class ExplorerDragHandler extends DragGestureIdentifier
{
  /**
   * Constructor.
   * @param gui the explorer gui
   * @param tree the tree of the gui
   */
  public ExplorerDragHandler(SwingExplorerGui gui, XmlJTree tree)
  {
    _gui = gui;
    _tree = tree;
  }

  /**
   * Releases the gui and the tree.
   */
  public void dispose()
  {
    setDelegatee(null);
    _gui = null;
    _tree = null;
  }

  /**
   * A drag may start on a selected DOM node of an enabled tree of an
   * editable gui.
   */
  protected boolean isDragPossible(MouseEvent e)
  {
    if (_tree == null || !_tree.isEnabled() || !_gui.isUserEditable())
      return false;
    TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
    return path != null && _tree.isPathSelected(path) &&
           path.getLastPathComponent() instanceof Node;
  }

  /**
   * Drags the selected nodes (those not inside another selected one, in
   * document order): copies of them and their text, the nodes themselves
   * for a move within their document, the arming event and the token of a
   * new transaction, if the context makes one.  The drag moves, or copies
   * when Control is down; the context holds the dragged data until the
   * drag ends.
   */
  protected void startDrag(MouseEvent dragEvent, MouseEvent armingEvent)
  {
    XmlView view = _gui.getView();
    AugmentableTransferable transferable;
    view.acquireReadLock();
    try
    {
      Node[] nodes = _getDraggedNodes(view);
      if (nodes.length == 0)
        return;
      transferable = XmlTransferUtils.createNodeTransferable(view, nodes);
      transferable.augment(XmlTransferUtils.FLAVOR_DRAGGED_NODES,
                           Collections.unmodifiableList(Arrays.asList(nodes)),
                           TransferDataInfo.DEFAULT_RANK,
                           view.getXmlMetadataResolver().
                             getMediumDisplayName(nodes[0]));
    }
    finally
    {
      view.releaseReadLock();
    }
    final TransactionToken token =
      view.getContext().createTransactionToken();
    if (token != null)
      transferable.augment(XmlTransferUtils.FLAVOR_TRANSACTION_TOKEN, token,
                           TransferDataInfo.DEFAULT_RANK, null);
    DndUtils.addTriggerEvent(transferable, armingEvent);

    final GuiXmlContext context = _gui.getGuiContext();
    context.setDropTransferable(transferable);
    final DragSourceListener endListener = new DragSourceAdapter()
    {
      public void dragDropEnd(DragSourceDropEvent e)
      {
        context.setDropTransferable(null);
        if (token != null)
          token.close();
      }
    };
    final Transferable data = transferable;
    Recognizer recognizer = new Recognizer(new DragGestureListener()
    {
      public void dragGestureRecognized(DragGestureEvent dge)
      {
        dge.startDrag(null, data, endListener);
      }
    });
    recognizer.recognize(armingEvent, dragEvent.isControlDown() ?
                         DnDConstants.ACTION_COPY : DnDConstants.ACTION_MOVE);
  }

  /**
   * Returns the selected nodes of the view that are not inside another
   * selected node, in document order.
   */
  private static Node[] _getDraggedNodes(XmlView view)
  {
    Node[] selected = view.getSelection().getSelectedNodesArray();
    List nodes = new ArrayList();
    for (int i = 0; i < selected.length; i++)
    {
      boolean inside = false;
      for (int j = 0; j < selected.length && !inside; j++)
        inside = (selected[j].compareDocumentPosition(selected[i]) &
                  Node.DOCUMENT_POSITION_CONTAINED_BY) != 0;
      if (!inside && selected[i].getParentNode() != null)
        nodes.add(selected[i]);
    }
    Collections.sort(nodes, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return (a == b) ? 0 : ((((Node) a).compareDocumentPosition((Node) b) &
          Node.DOCUMENT_POSITION_FOLLOWING) != 0) ? -1 : 1;
      }
    });
    return (Node[]) nodes.toArray(new Node[nodes.size()]);
  }

  /**
   * Turns the gesture the handler identified into a drag of the tree.
   */
  private class Recognizer extends DragGestureRecognizer
  {
    Recognizer(DragGestureListener listener)
    {
      super(DragSource.getDefaultDragSource(), _tree,
            DnDConstants.ACTION_COPY_OR_MOVE, listener);
    }

    void recognize(MouseEvent armingEvent, int action)
    {
      appendEvent(armingEvent);
      fireDragGestureRecognized(action, armingEvent.getPoint());
    }

    protected void registerListeners()
    {
    }

    protected void unregisterListeners()
    {
    }
  }

  private SwingExplorerGui _gui;
  private XmlJTree _tree;
}
