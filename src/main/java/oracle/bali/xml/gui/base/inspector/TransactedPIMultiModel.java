package oracle.bali.xml.gui.base.inspector;

import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.bali.xml.gui.resource.GuiBundleConstants;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.task.FixedNameTransactionTask;

/**
 * The property model of an inspector over the models of its selection (one
 * <code>XmlDomPropertyModel</code> per selected node, see
 * <code>PISelectionModel</code>): reading holds the view's read lock, and a
 * value set on the selected models is one transaction of the view.
 */
public class TransactedPIMultiModel extends MultiObjectModel
{
  /**
   * Constructor.
   * @param view the view whose nodes are inspected
   */
  public TransactedPIMultiModel(XmlView view)
  {
    _view = view;
  }

  /**
   * Returns the view whose nodes are inspected.
   */
  public XmlView getView()
  {
    return _view;
  }

  /**
   * Sets the value in every selected model having the row, inside a
   * transaction named "Change Attribute".
   */
  public void setValueAt(final Object value, final int row, final int column)
  {
    String name = _view.getContext().getTranslatedString(
      GuiBundleConstants.INSPECTOR_CHANGE_ATTRIBUTE_KEY);
    new FixedNameTransactionTask(name)
    {
      protected void performTask(AbstractModel model)
      {
        TransactedPIMultiModel.super.setValueAt(value, row, column);
      }
    }.run(_view);
  }

  public void startRead()
  {
    _view.acquireReadLock();
    super.startRead();
  }

  public void stopRead()
  {
    super.stopRead();
    _view.releaseReadLock();
  }

  private final XmlView _view;
}
