package oracle.bali.xml.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collection helpers.
 */
public final class CollectionUtils
{
  /**
   * Decides which elements a filtering operation keeps.
   */
  public abstract static class Predicate
  {
    /**
     * Returns true to keep the object.
     */
    public abstract boolean accept(Object o);
  }

  /**
   * Returns the elements of the list that the predicate accepts, in an
   * array of the runtime type of the given array (as List.toArray).
   */
  public static Object[] toArray(List list, Object[] array,
                                 Predicate predicate)
  {
    List accepted = new ArrayList(list.size());
    for (Iterator itor = list.iterator(); itor.hasNext(); )
    {
      Object o = itor.next();
      if (predicate.accept(o))
        accepted.add(o);
    }
    return accepted.toArray(array);
  }

  private CollectionUtils()
  {
  }
}
