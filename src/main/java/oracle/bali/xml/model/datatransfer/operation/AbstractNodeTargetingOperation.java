/*
 * Applies transferred data to whole existing nodes rather than inserting it at a position. apply
 * passes the position's target node to applyImpl. The applicability search first reduces the
 * positions to their distinct target nodes. It then asks getApplicableNodesForDataImpl which of
 * those nodes each data item fits, and wraps each fitting node as a position inside it.
 */
package oracle.bali.xml.model.datatransfer.operation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.w3c.dom.Node;

/**
 * An operation applying its data to existing nodes (the targets of the
 * positions) rather than inserting at the positions.
 */
public abstract class AbstractNodeTargetingOperation
  extends AbstractSingleFlavorOperation
{
  public boolean apply(AbstractModel model, DomPosition position,
                       TransferDataInfo data, TransactionToken token)
    throws IOException, XmlCommitException
  {
    return applyImpl(model, position.getTargetNode(), data, token);
  }

  protected List getApplicableDataAndPositionsImpl(AbstractModel model,
                                                   List positions,
                                                   List dataInfos)
  {
    List nodes = new ArrayList();
    for (Iterator itor = positions.iterator(); itor.hasNext();)
    {
      Node target = ((DomPosition) itor.next()).getTargetNode();
      // Null targets are skipped and repeats dropped, so positions sharing a target yield one node
      // and the subclass sees each node once.
      if (target != null && !nodes.contains(target))
        nodes.add(target);
    }
    List result = new ArrayList();
    for (Iterator itor = dataInfos.iterator(); itor.hasNext();)
    {
      TransferDataInfo data = (TransferDataInfo) itor.next();
      List applicable = getApplicableNodesForDataImpl(model, nodes, data);
      // Data that fits no node gets no entry, so an empty result means this operation cannot apply
      // anywhere.
      if (!applicable.isEmpty())
      {
        List targets = new ArrayList(applicable.size());
        // Each applicable node is wrapped as a position inside that node.
        for (Iterator nodeItor = applicable.iterator(); nodeItor.hasNext();)
          targets.add(DomPositionFactory.inside((Node) nodeItor.next()));
        result.add(new DataAndPositions(data, targets));
      }
    }
    return result;
  }

  /**
   * Applies the data to a node.
   * @return true if the model changed
   */
  protected abstract boolean applyImpl(AbstractModel model, Node node,
                                       TransferDataInfo data,
                                       TransactionToken token)
    throws IOException, XmlCommitException;

  /**
   * Returns the nodes among the given ones the data can be applied to.
   */
  protected abstract List getApplicableNodesForDataImpl(
    AbstractModel model, List nodes, TransferDataInfo data);
}
