package oracle.bali.xml.gui.base.inspector;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.bali.xml.gui.resource.GuiBundleConstants;
import oracle.bali.xml.metadata.XmlKey;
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
   * transaction named "Change Attribute"; the values refused are shown once
   * the transaction has ended.
   */
  public void setValueAt(final Object value, final int row, final int column)
  {
    String name = _view.getContext().getTranslatedString(
      GuiBundleConstants.INSPECTOR_CHANGE_ATTRIBUTE_KEY);
    List refused = new ArrayList();
    _sRefused.set(refused);
    try
    {
      new FixedNameTransactionTask(name)
      {
        protected void performTask(AbstractModel model)
        {
          TransactedPIMultiModel.super.setValueAt(value, row, column);
        }
      }.run(_view);
    }
    finally
    {
      _sRefused.remove();
    }
    for (int i = 0; i < refused.size(); i++)
    {
      Object[] error = (Object[])refused.get(i);
      ((BaseInspectorGui)error[0]).showError((XmlKey)error[1], error[2],
                                             (Throwable)error[3]);
    }
  }

  /**
   * Shows that a value was refused: at once, or, while setValueAt runs its
   * transaction, once the transaction has ended.
   */
  public static void showError(BaseInspectorGui gui, XmlKey key, Object value,
                               Throwable t)
  {
    List refused = (List)_sRefused.get();
    if (refused == null)
      gui.showError(key, value, t);
    else
      refused.add(new Object[] { gui, key, value, t });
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

  // the values refused during setValueAt's transaction on this thread
  private static final ThreadLocal _sRefused = new ThreadLocal();
}
