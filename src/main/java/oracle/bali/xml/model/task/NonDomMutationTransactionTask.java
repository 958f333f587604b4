package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;

/**
 * A task that changes only the selection, cursor or drop location of a
 * model, not its document: it runs under the read lock and makes no
 * undoable edit.
 */
public abstract class NonDomMutationTransactionTask
  extends StandardTransactionTask
{
  protected final String computeTransactionName(AbstractModel model)
  {
    return null;
  }

  final boolean mutatesDom()
  {
    return false;
  }
}
