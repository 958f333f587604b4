package oracle.bali.xml.model.datatransfer.operation;

import java.util.Collections;
import java.util.List;

import oracle.javatools.datatransfer.TransferDataInfo;

/**
 * Some transferred data with the positions an operation can apply it at.
 */
public class DataAndPositions
{
  /**
   * Creates the pair of data and positions (DomPositions).
   */
  public DataAndPositions(TransferDataInfo data, List positions)
  {
    _data = data;
    _positions = Collections.unmodifiableList(positions);
  }

  /**
   * Returns the data, ranked.
   */
  public RankedData getData()
  {
    return new RankedData()
    {
      public int getSuitabilityRank()
      {
        return Math.round(_data.getSuitabilityRank() * _RANK_SCALE);
      }

      public TransferDataInfo getDataInfo()
      {
        return _data;
      }
    };
  }

  /**
   * Returns the positions the data can be applied at.
   */
  public List getPositions()
  {
    return _positions;
  }

  /**
   * Transferred data with an integer rank (its suitability rank scaled by
   * 1000).
   */
  public static interface RankedData
  {
    /**
     * Returns the rank of the data (higher is better).
     */
    int getSuitabilityRank();

    /**
     * Returns the data.
     */
    TransferDataInfo getDataInfo();
  }

  private final TransferDataInfo _data;
  private final List _positions;

  private static final float _RANK_SCALE = 1000f;
}
