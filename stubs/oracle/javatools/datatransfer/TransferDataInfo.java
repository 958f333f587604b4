// Replacement for the outside library oracle.javatools.datatransfer: one flavor of data offered by a transferable, with its rank and metadata.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;

/**
 * One piece of data an {@link ExtendedTransferable} offers: its flavor, its
 * data (fetched on demand), a suitability rank and metadata.
 */
public abstract class TransferDataInfo
{
  /**
   * Metadata key of a short description of the data, for menus and labels.
   */
  public static final Object METADATA_MEDIUM_DESCRIPTION = "mediumDescription";

  /**
   * The rank of data that states no other.
   */
  public static final float DEFAULT_RANK = 1.0f;

  /**
   * @return the flavor of the data
   */
  public abstract DataFlavor getDataFlavor();

  /**
   * Fetches the data.
   * @param fetchMode how to fetch it
   * @param forRendering true when the data is only needed to show it
   * @return the data
   */
  public abstract Object getData(FetchMode fetchMode, boolean forRendering)
    throws IOException;

  /**
   * @param key a metadata key, e.g. {@link #METADATA_MEDIUM_DESCRIPTION}
   * @return the metadata value, or null (the default)
   */
  public Object getMetadata(Object key)
  {
    return null;
  }

  /**
   * @return how suitable this data is compared to the other data of the same
   *         transferable: the higher the better; {@link #DEFAULT_RANK} by
   *         default
   */
  public float getSuitabilityRank()
  {
    return DEFAULT_RANK;
  }
}
