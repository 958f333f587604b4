package oracle.bali.xml.share;

/**
 * Identifies one transaction, possibly spanning several documents, so that
 * the undoable edits it produces can be delivered together.
 */
public class TransactionToken
{
  /**
   * Creates a token.
   * @param name the name of the transaction (shown for undo/redo)
   */
  public TransactionToken(String name)
  {
    this(name, null);
  }

  /**
   * Creates a token whose edits the mediator holds until close().
   */
  TransactionToken(String name, AbstractTransactionMediator mediator)
  {
    _name = name;
    _mediator = mediator;
  }

  /**
   * Ends the transaction: the mediator that created the token, if any,
   * delivers the edits it holds for it.
   */
  public void close()
  {
    if (_mediator != null)
      _mediator.closeToken(this);
  }

  /**
   * Returns the name of the transaction.
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Sets the name of the transaction, e.g. once it is known.
   */
  public void setName(String name)
  {
    _name = name;
  }

  public String toString()
  {
    return "TransactionToken(" + _name + ")";
  }

  private String _name;
  private final AbstractTransactionMediator _mediator;
}
