package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;

/**
 * A task whose change has a name fixed at creation.
 */
public abstract class FixedNameTransactionTask extends StandardTransactionTask
{
  /**
   * Creates a task whose change has the given name.
   */
  public FixedNameTransactionTask(String name)
  {
    _name = name;
  }

  protected final String computeTransactionName(AbstractModel model)
  {
    return _name;
  }

  private final String _name;
}
