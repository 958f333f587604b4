package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;

/**
 * A unit of change of a model, run in a transaction of the model's base
 * XmlModel: {@link #performTask} makes the changes; the transaction commits
 * when it returns, and is rolled back when it throws or calls
 * {@link #cancelTask}.  Tasks run inside a running task join its
 * transaction.
 */
public abstract class StandardTransactionTask
{
  /**
   * Runs the task; an XmlCommitException is shown to the user.
   * @return true if the task committed
   */
  public boolean run(AbstractModel model)
  {
    try
    {
      return runThrowingXCE(model);
    }
    catch (XmlCommitException e)
    {
      model.getContext().showErrorMessage(e.getMessage(), null, e);
      return false;
    }
  }

  /**
   * Runs the task.
   * @return true if the task committed, false if it was cancelled
   * @throws XmlCommitException if the task or the commit failed; the
   *  changes are then rolled back
   */
  public boolean runThrowingXCE(AbstractModel model)
    throws XmlCommitException
  {
    if (!requiresTask(model))
    {
      performTask(model);
      return true;
    }
    XmlModel base = model.getBaseModel();
    if (mutatesDom())
      base.startTransaction(computeTransactionName(model));
    else
      base.startNonDomMutationTransaction();
    boolean performed = false;
    try
    {
      performTask(model);
      base.commitTransaction(false);
      performed = true;
    }
    catch (Cancellation c)
    {
      if (c.task != this)
        throw c;
    }
    finally
    {
      if (!performed)
        base.rollbackTransaction();
    }
    return performed;
  }

  /**
   * Cancels the running task: its changes are rolled back and it ends here.
   * Call from performTask only.
   */
  public void cancelTask()
  {
    throw new Cancellation(this);
  }

  /**
   * Makes the changes of the task.
   */
  protected abstract void performTask(AbstractModel model)
    throws XmlCommitException;

  /**
   * Returns the name of the change, as shown for undo.
   */
  protected abstract String computeTransactionName(AbstractModel model);

  /**
   * Returns false if the task may run without a transaction: performTask is
   * then called directly.
   */
  protected boolean requiresTask(AbstractModel model)
  {
    return true;
  }

  /**
   * Returns true if the task changes the document.
   */
  boolean mutatesDom()
  {
    return true;
  }

  /**
   * Unwinds a cancelled task.
   */
  private static final class Cancellation extends RuntimeException
  {
    Cancellation(StandardTransactionTask task)
    {
      super("Task cancelled", null, false, false);
      this.task = task;
    }

    final StandardTransactionTask task;
  }
}
