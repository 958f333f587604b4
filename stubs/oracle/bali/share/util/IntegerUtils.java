// Replacement for the outside library oracle.bali.share: cached Integer objects.
package oracle.bali.share.util;

/**
 * Integer helpers.
 */
public class IntegerUtils
{
  /**
   * Returns the (cached where possible) Integer for an int.
   */
  public static Integer getInteger(int value)
  {
    return Integer.valueOf(value);
  }

  private IntegerUtils()
  {
  }
}
