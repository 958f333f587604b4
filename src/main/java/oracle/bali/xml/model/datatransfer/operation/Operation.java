package oracle.bali.xml.model.datatransfer.operation;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.share.GroupingAction;
import oracle.bali.xml.share.TransactionToken;
import oracle.bali.xml.util.XmlModelUtils;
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
   * DataAndPositions: for one data at one position, an action named by
   * getDisplayName on that data; else a GroupingAction named by
   * getDisplayName without data, of one such action per data and position
   * (named after the position's target too when the data has several).
   * Performing an action applies the operation; a failure is thrown as an
   * unchecked exception.
   */
  public Action createAsAction(AbstractModel model, List dataAndPositions)
  {
    List actions = new ArrayList();
    for (Iterator itor = dataAndPositions.iterator(); itor.hasNext();)
    {
      DataAndPositions dataAndPos = (DataAndPositions) itor.next();
      TransferDataInfo data = dataAndPos.getData().getDataInfo();
      List positions = dataAndPos.getPositions();
      for (Iterator posItor = positions.iterator(); posItor.hasNext();)
      {
        DomPosition position = (DomPosition) posItor.next();
        String name = getDisplayName(model, data);
        if (positions.size() > 1)
          name += " - " + XmlModelUtils.getDisplayName(
            model, position.getTargetNode());
        actions.add(new ApplyAction(name, model, position, data));
      }
    }
    if (actions.size() == 1)
      return (Action) actions.get(0);
    return actions.isEmpty() ? null :
      new GroupingAction(getDisplayName(model, null), actions);
  }

  /**
   * The action applying this operation to some data at a position.
   */
  private class ApplyAction extends AbstractAction
  {
    ApplyAction(String name, AbstractModel model, DomPosition position,
                TransferDataInfo data)
    {
      super(name);
      _model = model;
      _position = position;
      _data = data;
      putValue(XmlContext.MUTATES_MODEL,
               Boolean.valueOf(doesActionMutateModel()));
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        apply(_model, _position, _data,
              _model.getContext().getTransactionToken());
      }
      catch (IOException ex)
      {
        throw new RuntimeException(ex.getMessage(), ex);
      }
      catch (XmlCommitException ex)
      {
        throw new RuntimeException(ex.getMessage(), ex);
      }
    }

    private final AbstractModel _model;
    private final DomPosition _position;
    private final TransferDataInfo _data;
  }
}
