package oracle.bali.xml.model;

/**
 * Thrown when a transaction on an XML model cannot be committed.
 */
public class XmlCommitException extends Exception
{
  /**
   * Creates an exception with the given message.
   */
  public XmlCommitException(String message)
  {
    super(message);
  }

  /**
   * Creates an exception with the given message and cause.
   */
  public XmlCommitException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
