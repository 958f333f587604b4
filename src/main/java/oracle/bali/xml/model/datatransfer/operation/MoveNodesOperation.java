package oracle.bali.xml.model.datatransfer.operation;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.resource.XmlModelBundleConstants;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.FetchMode;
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
final class MoveNodesOperation extends AbstractSingleFlavorOperation
  implements OperationFactory
{
  /**
   * The operation, also its own factory.
   */
  static final MoveNodesOperation INSTANCE = new MoveNodesOperation();

  public List createRelevantOperations(XmlContext context,
                                       ExtendedTransferable data)
  {
    return (data != null &&
            data.isDataFlavorSupported(XmlTransferUtils.FLAVOR_DRAGGED_NODES)) ?
      Collections.singletonList(this) : Collections.EMPTY_LIST;
  }

  public boolean apply(AbstractModel model, final DomPosition position,
                       TransferDataInfo data, TransactionToken token)
    throws IOException, XmlCommitException
  {
    final List nodes = (List) data.getData(FetchMode.STANDARD, false);
    return new FixedNameTransactionTask(getDisplayName(model, data))
    {
      protected void performTask(AbstractModel model)
      {
        Node target = position.getTargetNode();
        Node parent = position.isInside() ? target : target.getParentNode();
        Node next = position.isInside() ? null :
          (position.getRelativePosition() == DomPosition.BEFORE) ? target :
          target.getNextSibling();
        while (next != null && nodes.contains(next))
          next = next.getNextSibling();
        for (Iterator itor = nodes.iterator(); itor.hasNext();)
          parent.insertBefore((Node) itor.next(), next);
        model.getSelection().clear();
        for (Iterator itor = nodes.iterator(); itor.hasNext();)
          model.getSelection().add((Node) itor.next());
      }
    }.runThrowingXCE(model);
  }

  protected List getApplicableDataAndPositionsImpl(AbstractModel model,
                                                   List positions,
                                                   List dataInfos)
  {
    List result = new ArrayList();
    for (Iterator itor = dataInfos.iterator(); itor.hasNext();)
    {
      TransferDataInfo data = (TransferDataInfo) itor.next();
      List nodes;
      try
      {
        nodes = (List) data.getData(FetchMode.STANDARD, false);
      }
      catch (IOException e)
      {
        continue;
      }
      if (!_canRemove(model, nodes))
        continue;
      List applicable = new ArrayList();
      for (Iterator posItor = positions.iterator(); posItor.hasNext();)
      {
        DomPosition position = (DomPosition) posItor.next();
        if (!_isInside(position, nodes) &&
            InsertNodesOperation.canInsert(model, position, nodes))
          applicable.add(position);
      }
      if (!applicable.isEmpty())
        result.add(new DataAndPositions(data, applicable));
    }
    return result;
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
    Node target = position.getTargetNode();
    Node parent = position.isInside() ? target : target.getParentNode();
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
