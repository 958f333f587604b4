package oracle.bali.xml.util;

import java.util.Comparator;

/**
 * Orders AttributeValueItems by their display text; items with the same
 * text are equal, so sets keep one of them.
 */
public final class AttributeValueItemComparator implements Comparator
{
  /**
   * Returns the shared comparator.
   */
  public static Comparator getComparator()
  {
    return _sInstance;
  }

  public int compare(Object o1, Object o2)
  {
    String s1 = ((AttributeValueItem)o1).getDisplayText();
    String s2 = ((AttributeValueItem)o2).getDisplayText();
    if (s1 == null)
      return (s2 == null) ? 0 : -1;
    return (s2 == null) ? 1 : s1.compareTo(s2);
  }

  private AttributeValueItemComparator()
  {
  }

  private static final Comparator _sInstance =
    new AttributeValueItemComparator();
}
