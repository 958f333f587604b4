// Replacement for the outside library oracle.javatools.datatransfer: helpers to create, prefetch and rank transfer data.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.Transferable;
import java.io.IOException;

/**
 * Helpers for data transfer.
 */
public final class TransferUtils
{
  private TransferUtils()
  {
  }

  /**
   * @param pluginClass a subclass of
   *        {@link AbstractTransformingDataTransferPlugin} with a public
   *        no-argument constructor
   * @return a factory that creates the plugin when first needed, for
   *         {@link DataTransferPluginRegistry#registerFactory}
   */
  public static Object createReflectivePluginFactory(Class pluginClass)
  {
    return new DataTransferPluginRegistry.ReflectiveFactory(pluginClass);
  }

  /**
   * @return a new empty transferable
   */
  public static AugmentableTransferable createTransferable()
  {
    return new AugmentableTransferable();
  }

  /**
   * Fetches all the data of a transferable now, e.g. before the source of
   * a drag goes away.  Flavors whose data cannot be fetched are left out.
   * @param t the transferable
   * @return a transferable holding the fetched data, ranks and descriptions
   */
  public static Transferable prefetchTransferableContents(Transferable t)
  {
    ExtendedTransferable source = (t instanceof ExtendedTransferable)
      ? (ExtendedTransferable)t : new AugmentableTransferable(t);
    AugmentableTransferable fetched = new AugmentableTransferable();
    Object[] infos = source.getTransferDataInfos(null).toArray();
    for (int i = 0; i < infos.length; i++)
    {
      TransferDataInfo info = (TransferDataInfo)infos[i];
      try
      {
        fetched.augment(info.getDataFlavor(),
                        info.getData(FetchMode.STANDARD, false),
                        info.getSuitabilityRank(),
                        info.getMetadata(TransferDataInfo.METADATA_MEDIUM_DESCRIPTION));
      }
      catch (IOException e)
      {
        // that data is not available; offer the rest
      }
    }
    return fetched;
  }

  /**
   * @param rank a suitability rank
   * @return a rank a little lower than the given one
   */
  public static float lowerRank(float rank)
  {
    return rank - 0.1f;
  }
}
