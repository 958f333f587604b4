package oracle.bali.xml.grammar;

/**
 * A grammar could not be read, or a value does not match its grammar type.
 */
public class GrammarException extends Exception
{
  /**
   * @param message the description of the problem
   */
  public GrammarException(String message)
  {
    super(message);
  }

  /**
   * @param message the description of the problem
   * @param cause the underlying exception
   */
  public GrammarException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
