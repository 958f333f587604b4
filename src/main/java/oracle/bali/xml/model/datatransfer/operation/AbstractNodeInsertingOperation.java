package oracle.bali.xml.model.datatransfer.operation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.w3c.dom.Node;

/**
 * An operation putting the nodes of its flavor's data (a List of Nodes) at
 * a position in one transaction, the put nodes becoming the selection; it
 * is its own factory, relevant to the data of its flavor.
 */
abstract class AbstractNodeInsertingOperation
  extends AbstractSingleFlavorOperation implements OperationFactory
{
  public List createRelevantOperations(XmlContext context,
                                       ExtendedTransferable data)
  {
    return (data != null &&
            data.isDataFlavorSupported(getRequiredDataFlavor())) ?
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
        Node next = position.isInside() ? null :
          (position.getRelativePosition() == DomPosition.BEFORE) ? target :
          target.getNextSibling();
        List put = insertNodes(model, getContainer(position), next, nodes);
        model.getSelection().clear();
        for (Iterator itor = put.iterator(); itor.hasNext();)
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
      if (!canTake(model, nodes))
        continue;
      List applicable = new ArrayList();
      for (Iterator posItor = positions.iterator(); posItor.hasNext();)
      {
        DomPosition position = (DomPosition) posItor.next();
        if (canPut(model, position, nodes))
          applicable.add(position);
      }
      if (!applicable.isEmpty())
        result.add(new DataAndPositions(data, applicable));
    }
    return result;
  }

  /**
   * Puts the nodes into a parent before a child (null for at the end),
   * inside the transaction.
   * @return the nodes put, to select
   */
  protected abstract List insertNodes(AbstractModel model, Node parent,
                                      Node next, List nodes);

  /**
   * Returns true if the operation may take the nodes at all; true here.
   */
  protected boolean canTake(AbstractModel model, List nodes)
  {
    return true;
  }

  /**
   * Returns true if the nodes may be put at the position.
   */
  protected abstract boolean canPut(AbstractModel model, DomPosition position,
                                    List nodes);

  /**
   * Returns the node a position puts nodes into.
   */
  static Node getContainer(DomPosition position)
  {
    Node target = position.getTargetNode();
    return position.isInside() ? target : target.getParentNode();
  }
}
