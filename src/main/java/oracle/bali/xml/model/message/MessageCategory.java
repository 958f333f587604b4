package oracle.bali.xml.model.message;

/**
 * The kind of check a model message comes from.  A message log keeps the
 * messages of each category apart, so one category can be updated alone.
 */
public final class MessageCategory
{
  /**
   * Messages of the parser: the document text is not well-formed.
   */
  public static final MessageCategory WELL_FORMEDNESS =
    new MessageCategory("WELL_FORMEDNESS");

  /**
   * Messages of the validation of the document against its grammars.
   */
  public static final MessageCategory GRAMMAR_VALIDITY =
    new MessageCategory("GRAMMAR_VALIDITY");

  private MessageCategory(String name)
  {
    _name = name;
  }

  public String toString()
  {
    return _name;
  }

  private final String _name;
}
