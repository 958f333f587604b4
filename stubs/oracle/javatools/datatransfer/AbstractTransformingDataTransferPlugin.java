// Replacement for the outside library oracle.javatools.datatransfer: a plugin that adds data derived from one source flavor to transferables.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.util.Collection;
import java.util.List;

/**
 * A data transfer plugin that derives new data from the data of one source
 * flavor and adds it to the transferable.
 */
public abstract class AbstractTransformingDataTransferPlugin
{
  /**
   * Adds the derived data when the transferable holds data of the source
   * flavor.
   * @param atf the transferable
   */
  public void augment(AugmentableTransferable atf)
  {
    List sources = atf.getTransferDataInfos(getSourceFlavor());
    if (!sources.isEmpty())
    {
      augmentImpl(atf, sources);
    }
  }

  /**
   * @return the flavor of the data this plugin transforms
   */
  protected abstract DataFlavor getSourceFlavor();

  /**
   * Adds the derived data.
   * @param atf the transferable
   * @param sources its TransferDataInfos of the source flavor
   */
  protected abstract void augmentImpl(AugmentableTransferable atf,
                                      Collection sources);
}
