package oracle.bali.xml.model.datatransfer.operation;

import java.io.IOException;
import java.util.List;

import javax.swing.Action;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.TransferDataInfo;

/**
 * A way to apply transferred data to a model at a position (insert, convert,
 * open...).
 */
public abstract class Operation
{
  /**
   * Action property holding the name of an operation's action without its
   * menu structure.
   */
  public static final String FLATTENED_NAME = "Operation.FLATTENED_NAME";

  /**
   * Applies the data at a position.
   * @return true if the model changed
   */
  public abstract boolean apply(AbstractModel model, DomPosition position,
                                TransferDataInfo data, TransactionToken token)
    throws IOException, XmlCommitException;

  /**
   * Returns the DataAndPositions this operation can apply among the given
   * positions and the data of the transferable.
   */
  public abstract List getApplicableDataAndPositions(
    AbstractModel model, List positions, ExtendedTransferable data);

  /**
   * Returns the name shown for this operation on the given data.
   */
  public abstract String getDisplayName(AbstractModel model,
                                        TransferDataInfo data);

  /**
   * Returns how well this operation suits its data (higher is better).
   */
  public abstract float getSuitabilityRank();

  /**
   * Returns the DnDConstants actions this operation supports.
   */
  public abstract int getSupportedActions();

  /**
   * Returns true if applying this operation changes the model.
   */
  public boolean doesActionMutateModel()
  {
    return true;
  }

  /**
   * Creates an action applying this operation to the given
   * DataAndPositions.
   */
  public Action createAsAction(AbstractModel model, List dataAndPositions)
  {
    throw new UnsupportedOperationException("issue F");
  }
}
