package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;

/**
 * A task whose change has no name of its own (it usually runs tasks that
 * name their changes).
 */
public abstract class NoNameTransactionTask extends StandardTransactionTask
{
  protected final String computeTransactionName(AbstractModel model)
  {
    return null;
  }
}
