package oracle.bali.xml.share;

import java.util.Comparator;

/**
 * A Comparator that orders by a primary Comparator and, where it finds
 * two objects equal, by a secondary one.
 */
public class SecondaryComparator implements Comparator
{
  /**
   * Creates the comparator.
   * @param primary the comparator deciding first
   * @param secondary the comparator deciding ties of the primary
   */
  public SecondaryComparator(Comparator primary, Comparator secondary)
  {
    _primary = primary;
    _secondary = secondary;
  }

  public int compare(Object o1, Object o2)
  {
    int result = _primary.compare(o1, o2);
    return (result != 0) ? result : _secondary.compare(o1, o2);
  }

  private final Comparator _primary;
  private final Comparator _secondary;
}
