// Replacement for the outside library oracle.javatools.datatransfer: a transferable that offers its data as TransferDataInfos.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

/**
 * A transferable whose data are {@link TransferDataInfo}s.
 */
public interface ExtendedTransferable extends Transferable
{
  /**
   * @param flavor a flavor, or null for all
   * @return the TransferDataInfos of that flavor, best rank first
   */
  List getTransferDataInfos(DataFlavor flavor);
}
