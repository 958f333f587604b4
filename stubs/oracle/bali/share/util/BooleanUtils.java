// Replacement for the outside library oracle.bali.share: the shared Boolean objects.
package oracle.bali.share.util;

/**
 * Boolean helpers.
 */
public class BooleanUtils
{
  /**
   * Returns the shared Boolean for a boolean.
   */
  public static Boolean getBoolean(boolean value)
  {
    return Boolean.valueOf(value);
  }

  private BooleanUtils()
  {
  }
}
