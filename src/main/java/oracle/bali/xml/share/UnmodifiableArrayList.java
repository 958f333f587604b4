package oracle.bali.xml.share;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A read-only List view of an array; the array is not copied.
 */
public class UnmodifiableArrayList extends AbstractList implements RandomAccess
{
  /**
   * Creates the list over the array.
   * @param array the elements; null is an empty list
   */
  public UnmodifiableArrayList(Object[] array)
  {
    _array = (array == null) ? new Object[0] : array;
  }

  public Object get(int index)
  {
    return _array[index];
  }

  public int size()
  {
    return _array.length;
  }

  private final Object[] _array;
}
