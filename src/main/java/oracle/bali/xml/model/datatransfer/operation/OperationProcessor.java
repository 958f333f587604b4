package oracle.bali.xml.model.datatransfer.operation;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.javatools.datatransfer.ExtendedTransferable;

/**
 * Finds the operations that can apply a transferable's data to a model at
 * some positions, ranked, and applies them.
 */
public class OperationProcessor
{
  /**
   * Creates the processor of a model (usually a view).
   */
  public OperationProcessor(AbstractModel model)
  {
    _model = model;
  }

  /**
   * Sets the data to apply; the supported operations are then unknown
   * until {@link #update}.
   */
  public void setTransferable(ExtendedTransferable transferable)
  {
    _transferable = transferable;
    _supported = Collections.EMPTY_LIST;
  }

  /**
   * Sets whether operations changing the model are allowed.
   */
  public void setEditable(boolean editable)
  {
    _editable = editable;
  }

  /**
   * Sets the DnDConstants actions the operations must support.
   */
  public void setActionMask(int mask)
  {
    _actionMask = mask;
  }

  /**
   * Finds the operations supported at the given positions.
   */
  public void update(List positions)
  {
    throw new UnsupportedOperationException("issue F");
  }

  /**
   * Returns true if some operation is supported.
   */
  public boolean hasSupportedOperation()
  {
    return !_supported.isEmpty();
  }

  /**
   * Iterates over the supported operations, best first.
   */
  public Iterator getSupportedOperations()
  {
    return _supported.iterator();
  }

  /**
   * Returns true if the best rank is shared by several operations.
   */
  public boolean hasMoreThanOneOperationWithHighestRank()
  {
    return _supported.size() > 1 &&
      ((Operation) _supported.get(0)).getSuitabilityRank() ==
      ((Operation) _supported.get(1)).getSuitabilityRank();
  }

  /**
   * Returns the DataAndPositions an operation can apply.
   */
  public List getListOfDataAndPositions(Operation operation)
  {
    throw new UnsupportedOperationException("issue F");
  }

  /**
   * Returns the position the best operation applies at, or null.
   */
  public DomPosition getRepresentativeOperationPosition()
  {
    if (_supported.isEmpty())
      return null;
    throw new UnsupportedOperationException("issue F");
  }

  /**
   * Returns true if the data was rejected by every operation on purpose.
   */
  public boolean wasExplicitlyRejected()
  {
    return false;
  }

  /**
   * Applies the best operation at its first position.
   * @return true if the model changed
   */
  public boolean forceSimpleApply(Object token)
    throws IOException, XmlCommitException
  {
    throw new UnsupportedOperationException("issue F");
  }

  public String toString()
  {
    return "OperationProcessor(" + _model + ", " + _transferable +
      ", editable=" + _editable + ", mask=" + _actionMask + ")";
  }

  private final AbstractModel _model;
  private ExtendedTransferable _transferable;
  private boolean _editable;
  private int _actionMask;
  private List _supported = Collections.EMPTY_LIST;
}
