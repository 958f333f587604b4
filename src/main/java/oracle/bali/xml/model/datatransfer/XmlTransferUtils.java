package oracle.bali.xml.model.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.DataTransferPluginRegistry;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**
 * Helpers for the data the XML model layer transfers (drag and drop,
 * clipboard).
 */
public final class XmlTransferUtils
{
  /**
   * The flavor of an XmlKey: the kind of node to create.
   */
  public static final DataFlavor FLAVOR_XMLKEY =
    new DataFlavor(XmlKey.class, "XML Key");

  /**
   * The flavor of copied DOM nodes: an unmodifiable List of the copies, in
   * document order, each a subtree of a document of its own.
   */
  public static final DataFlavor FLAVOR_NODES =
    new DataFlavor(List.class, "XML Nodes");

  /**
   * The flavor of the dragged DOM nodes themselves (a List, in document
   * order, none inside another), which a drop in their own document may
   * move.  JVM-local, so that the drop gets the very nodes.
   */
  public static final DataFlavor FLAVOR_DRAGGED_NODES =
    _createLocalFlavor(List.class, "Dragged XML Nodes");

  /**
   * The flavor of the TransactionToken a transfer carries (see
   * {@link #getTransactionToken}).
   */
  public static final DataFlavor FLAVOR_TRANSACTION_TOKEN =
    _createLocalFlavor(TransactionToken.class, "Transaction Token");

  private XmlTransferUtils()
  {
  }

  /**
   * Returns a new AugmentableTransferable the operations can read: the data
   * of the transferable, plus what the registered data transfer plugins
   * derive from it (e.g. the IDE nodes of a list of files).
   */
  public static AugmentableTransferable performAugmentation(
    Transferable transferable, XmlContext context)
  {
    AugmentableTransferable augmented;
    if (transferable instanceof AugmentableTransferable)
    {
      augmented = new AugmentableTransferable();
      List infos =
        ((AugmentableTransferable) transferable).getTransferDataInfos(null);
      for (int i = 0; i < infos.size(); i++)
        augmented.augment((TransferDataInfo) infos.get(i));
    }
    else
    {
      augmented = new AugmentableTransferable(transferable);
    }
    DataTransferPluginRegistry.getGlobalInstance().augment(augmented);
    return augmented;
  }

  /**
   * Creates a transferable carrying an XmlKey, described by its display
   * name in the view.
   */
  public static AugmentableTransferable createXmlKeyTransferable(XmlView view,
                                                                 XmlKey key)
  {
    AugmentableTransferable transferable = new AugmentableTransferable();
    transferable.augment(FLAVOR_XMLKEY, key, TransferDataInfo.DEFAULT_RANK,
                         view.getXmlMetadataResolver().getMediumDisplayName(key));
    return transferable;
  }

  /**
   * Creates a transferable carrying copies of nodes of a model
   * ({@link #FLAVOR_NODES}), and their XML text as a string, for the
   * clipboard.  Call under the model's read lock.
   */
  public static AugmentableTransferable createNodeTransferable(
    AbstractModel model, Node[] nodes)
  {
    Document holder = _newDocument();
    List copies = new ArrayList(nodes.length);
    StringBuffer text = new StringBuffer();
    LSSerializer serializer =
      ((DOMImplementationLS) holder.getImplementation()).createLSSerializer();
    serializer.getDomConfig().setParameter("xml-declaration", Boolean.FALSE);
    for (int i = 0; i < nodes.length; i++)
    {
      Node copy = holder.importNode(nodes[i], true);
      copies.add(copy);
      // the serializer declares the namespaces it needs on the node it
      // writes, so it writes a clone and the copy stays as it was
      text.append(serializer.writeToString(copy.cloneNode(true)));
    }
    AugmentableTransferable transferable = new AugmentableTransferable();
    Object description = (nodes.length == 0) ? null :
      model.getXmlMetadataResolver().getMediumDisplayName(nodes[0]);
    transferable.augment(FLAVOR_NODES, Collections.unmodifiableList(copies),
                         TransferDataInfo.DEFAULT_RANK, description);
    transferable.augment(DataFlavor.stringFlavor, text.toString(),
                         TransferDataInfo.DEFAULT_RANK / 2, description);
    return transferable;
  }

  /**
   * Returns the transaction token a transferable carries, or null.
   */
  public static Object getTransactionToken(ExtendedTransferable transferable)
  {
    List infos = (transferable == null) ? Collections.EMPTY_LIST :
      transferable.getTransferDataInfos(FLAVOR_TRANSACTION_TOKEN);
    try
    {
      return infos.isEmpty() ? null :
        ((TransferDataInfo) infos.get(0)).getData(FetchMode.STANDARD, false);
    }
    catch (IOException e)
    {
      return null;
    }
  }

  private static DataFlavor _createLocalFlavor(Class representation,
                                               String name)
  {
    return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" +
                          representation.getName(), name);
  }

  private static Document _newDocument()
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
      factory.setNamespaceAware(true);
      return factory.newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e.toString());
    }
  }
}
