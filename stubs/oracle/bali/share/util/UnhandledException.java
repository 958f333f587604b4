// Replacement for the outside library oracle.bali.share: wraps a checked exception that cannot be handled.
package oracle.bali.share.util;

/**
 * An unchecked exception wrapping an exception that should never happen.
 */
public class UnhandledException extends RuntimeException
{
  /**
   * Wraps <code>cause</code>.
   */
  public UnhandledException(Exception cause)
  {
    super(cause);
  }
}
