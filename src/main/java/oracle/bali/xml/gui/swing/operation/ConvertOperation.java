/*
 * Converts a node by dropping an XmlKey onto it. The applicable-node step picks the first
 * convertible candidate, and applyImpl reads the dropped key and passes it with that node to
 * ConvertAction.doConvert. The display name names the dragged data when its description is
 * available.
 */
package oracle.bali.xml.gui.swing.operation;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.gui.swing.action.ConvertAction;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.datatransfer.operation.AbstractNodeTargetingOperation;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.w3c.dom.Node;

/**
 * Operation for dropping an XmlKey onto a convertible node in order to
 * convert that node.
 */
class ConvertOperation extends AbstractNodeTargetingOperation
{
  protected DataFlavor getRequiredDataFlavor()
  {
    return XmlTransferUtils.FLAVOR_XMLKEY;
  }

  protected boolean applyImpl(
    AbstractModel model,
    Node node,
    TransferDataInfo transferData,
    TransactionToken token)
    throws IOException, XmlCommitException
  {
    // The cast assumes the data matches the XmlKey flavor named by getRequiredDataFlavor.
    XmlKey key = (XmlKey)transferData.getData (FetchMode.STANDARD, false);
    ConvertAction.doConvert(model, node, key);
    return true;
  }

  protected List getApplicableNodesForDataImpl(
    AbstractModel model,
    List unfilteredNodes,
    TransferDataInfo firstTransferData)
  {
    // Yields at most one node, the first convertible one in list order: for [a, b, c] with b and c
    // convertible, the result is [b]. An empty input or no match gives the empty list.
    for (Iterator itor = unfilteredNodes.iterator(); itor.hasNext();)
    {
      Node node = (Node) itor.next();
      if (model.getXmlMetadataResolver().isConvertible(node))
        return Collections.singletonList(node);
    }
    return Collections.EMPTY_LIST;
  }

  public String getDisplayName(AbstractModel model, TransferDataInfo firstData)
  {
    // A null firstData or a missing description falls back to the plain "DragConvert" text.
    String name = (firstData == null)
      ? null : (String)firstData.getMetadata (TransferDataInfo.METADATA_MEDIUM_DESCRIPTION);
    return
      (name == null)
      ? model.getTranslatedString("DragConvert")
      : model.getTranslatedString("DragConvert_Data", name);
  }

  public float getSuitabilityRank()
  {
    return 0.45f;
  }

  public int getSupportedActions()
  {
    return 0;
  }
}
