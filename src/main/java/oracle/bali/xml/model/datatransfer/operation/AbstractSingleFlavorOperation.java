package oracle.bali.xml.model.datatransfer.operation;

import java.awt.datatransfer.DataFlavor;
import java.util.List;

import oracle.bali.xml.model.AbstractModel;
import oracle.javatools.datatransfer.ExtendedTransferable;

/**
 * An operation on the data of one flavor.
 */
public abstract class AbstractSingleFlavorOperation extends Operation
{
  public List getApplicableDataAndPositions(AbstractModel model,
                                            List positions,
                                            ExtendedTransferable data)
  {
    return getApplicableDataAndPositionsImpl(
      model, positions, data.getTransferDataInfos(getRequiredDataFlavor()));
  }

  /**
   * Returns the DataAndPositions this operation can apply among the
   * positions and the TransferDataInfos of its flavor.
   */
  protected abstract List getApplicableDataAndPositionsImpl(
    AbstractModel model, List positions, List dataInfos);

  /**
   * Returns the flavor of the data this operation applies.
   */
  protected abstract DataFlavor getRequiredDataFlavor();
}
