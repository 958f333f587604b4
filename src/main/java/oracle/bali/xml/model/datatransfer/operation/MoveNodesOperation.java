package oracle.bali.xml.model.datatransfer.operation;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.resource.XmlModelBundleConstants;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.w3c.dom.Node;

/**
 * The operation of every context that moves dragged nodes
 * ({@link XmlTransferUtils#FLAVOR_DRAGGED_NODES}) of its document to a
 * position outside them where the container may take them (as for an
 * insertion of copies), in one transaction; the moved nodes become the
 * selection.  It ranks above the insertion of copies, so that a move drag
 * moves.
 */
final class MoveNodesOperation extends AbstractNodeInsertingOperation
{
  /**
   * The operation, also its own factory.
   */
  static final MoveNodesOperation INSTANCE = new MoveNodesOperation();

  protected List insertNodes(AbstractModel model, Node parent, Node next,
                             List nodes)
  {
    while (next != null && nodes.contains(next))
      next = next.getNextSibling();
    for (Iterator itor = nodes.iterator(); itor.hasNext();)
      parent.insertBefore((Node) itor.next(), next);
    return nodes;
  }

  protected boolean canTake(AbstractModel model, List nodes)
  {
    return _canRemove(model, nodes);
  }

  protected boolean canPut(AbstractModel model, DomPosition position,
                           List nodes)
  {
    return !_isInside(position, nodes) &&
      InsertNodesOperation.canInsert(model, position, nodes);
  }

  protected DataFlavor getRequiredDataFlavor()
  {
    return XmlTransferUtils.FLAVOR_DRAGGED_NODES;
  }

  public String getDisplayName(AbstractModel model, TransferDataInfo data)
  {
    return model.getTranslatedString(XmlModelBundleConstants.MOVE_ACTION_KEY);
  }

  public float getSuitabilityRank()
  {
    return 2 * TransferDataInfo.DEFAULT_RANK;
  }

  public int getSupportedActions()
  {
    return DnDConstants.ACTION_MOVE;
  }

  private MoveNodesOperation()
  {
  }

  /**
   * Returns true if the nodes are in the model's document and their
   * parents may lose them.
   */
  private static boolean _canRemove(AbstractModel model, List nodes)
  {
    for (Iterator itor = nodes.iterator(); itor.hasNext();)
    {
      Node node = (Node) itor.next();
      if (node.getOwnerDocument() != model.getDocument() ||
          !model.isInModelDocumentHierarchy(node) ||
          model.getXmlMetadataResolver().isImmutable(node.getParentNode()))
        return false;
    }
    return true;
  }

  /**
   * Returns true if the container of the position is one of the nodes or
   * inside one.
   */
  private static boolean _isInside(DomPosition position, List nodes)
  {
    Node parent = getContainer(position);
    for (Iterator itor = nodes.iterator(); itor.hasNext();)
    {
      Node node = (Node) itor.next();
      if (node == parent || (node.compareDocumentPosition(parent) &
                             Node.DOCUMENT_POSITION_CONTAINED_BY) != 0)
        return true;
    }
    return false;
  }
}
