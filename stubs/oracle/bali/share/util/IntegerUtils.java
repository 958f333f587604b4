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

  /**
   * Returns the Integer for a number (its int value) or for the decimal
   * string form of another object; null for null.
   */
  public static Integer getInteger(Object value)
  {
    if (value == null)
      return null;

    if (value instanceof Number)
      return Integer.valueOf(((Number) value).intValue());

    return Integer.valueOf(value.toString().trim());
  }

  private IntegerUtils()
  {
  }
}
