// Replacement for the outside library oracle.bali.share: sorts int arrays.
package oracle.bali.share.sort;

import java.util.Arrays;

/**
 * Sorting helpers.
 */
public class Sort
{
  /**
   * Sorts the first <code>count</code> elements of <code>values</code>
   * in place, in ascending or descending order.
   */
  public static void qSort(int[] values, int count, boolean ascending)
  {
    Arrays.sort(values, 0, count);
    if (!ascending)
    {
      for (int i = 0, j = count - 1; i < j; i++, j--)
      {
        int value = values[i];
        values[i] = values[j];
        values[j] = value;
      }
    }
  }

  private Sort()
  {
  }
}
