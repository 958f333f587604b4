package oracle.bali.xml.model.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlView;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.TransferDataInfo;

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

  private XmlTransferUtils()
  {
  }

  /**
   * Returns the transferable as an AugmentableTransferable the operations
   * can read.
   */
  public static AugmentableTransferable performAugmentation(
    Transferable transferable, XmlContext context)
  {
    return (transferable instanceof AugmentableTransferable) ?
      (AugmentableTransferable) transferable :
      new AugmentableTransferable(transferable);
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
   * Returns the transaction token a transferable carries, or null.
   */
  public static Object getTransactionToken(ExtendedTransferable transferable)
  {
    throw new UnsupportedOperationException("issue F");
  }
}
