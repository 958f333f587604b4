package oracle.bali.xml.model.datatransfer.operation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.share.TransactionToken;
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
    _dataAndPositions = Collections.EMPTY_MAP;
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
   * Finds the operations supported at the given positions (DomPositions):
   * the operations of the context's OperationManager relevant to the data
   * that the editable state and the action mask allow (an operation
   * supporting no particular action is not restricted by the mask) and
   * that can apply some data at some position, best rank first.
   */
  public void update(List positions)
  {
    _supported = new ArrayList();
    _dataAndPositions = new HashMap();
    if (_transferable == null)
      return;
    List operations = _model.getContext().getOperationManager().
      getRelevantOperations(_transferable);
    for (Iterator itor = operations.iterator(); itor.hasNext();)
    {
      Operation operation = (Operation) itor.next();
      int actions = operation.getSupportedActions();
      if ((!_editable && operation.doesActionMutateModel()) ||
          (actions != 0 && (actions & _actionMask) == 0))
        continue;
      List applicable = operation.getApplicableDataAndPositions(
        _model, positions, _transferable);
      if (!applicable.isEmpty())
      {
        _supported.add(operation);
        _dataAndPositions.put(operation, applicable);
      }
    }
    Collections.sort(_supported, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return Float.compare(((Operation) b).getSuitabilityRank(),
                             ((Operation) a).getSuitabilityRank());
      }
    });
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
    List list = (List) _dataAndPositions.get(operation);
    return (list == null) ? Collections.EMPTY_LIST : list;
  }

  /**
   * Returns the position the best operation applies at, or null.
   */
  public DomPosition getRepresentativeOperationPosition()
  {
    if (_supported.isEmpty())
      return null;
    DataAndPositions first = (DataAndPositions)
      getListOfDataAndPositions((Operation) _supported.get(0)).get(0);
    return (DomPosition) first.getPositions().get(0);
  }

  /**
   * Returns true if the data was rejected by every operation on purpose.
   */
  public boolean wasExplicitlyRejected()
  {
    return false;
  }

  /**
   * Applies the best operation with its best data at its first position.
   * @param token the TransactionToken of the transfer, or null
   * @return true if the model changed
   */
  public boolean forceSimpleApply(Object token)
    throws IOException, XmlCommitException
  {
    if (_supported.isEmpty())
      return false;
    Operation operation = (Operation) _supported.get(0);
    DataAndPositions first =
      (DataAndPositions) getListOfDataAndPositions(operation).get(0);
    return operation.apply(_model, (DomPosition) first.getPositions().get(0),
                           first.getData().getDataInfo(),
                           (TransactionToken) token);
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
  private Map _dataAndPositions = Collections.EMPTY_MAP;
}
