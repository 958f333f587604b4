package oracle.bali.xml.share;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A read-only view of the elements of a Collection that a Filter accepts.
 * The view follows the underlying collection.
 */
public class ImmutableFilteredCollection extends AbstractCollection
{
  /**
   * Decides which elements the collection shows.
   */
  public static interface Filter
  {
    /**
     * Returns true if the object belongs to the filtered collection.
     */
    public boolean accept(Object o);
  }

  /**
   * Creates the filtered view.
   * @param collection the underlying collection
   * @param filter the filter
   */
  public ImmutableFilteredCollection(Collection collection, Filter filter)
  {
    _collection = collection;
    _filter = filter;
  }

  public int size()
  {
    int size = 0;
    for (Iterator itor = iterator(); itor.hasNext(); itor.next())
      size++;
    return size;
  }

  public Iterator iterator()
  {
    return new FilteredIterator(_collection.iterator());
  }

  private class FilteredIterator implements Iterator
  {
    public FilteredIterator(Iterator base)
    {
      _base = base;
      _advance();
    }

    public boolean hasNext()
    {
      return _hasNext;
    }

    public Object next()
    {
      if (!_hasNext)
        throw new NoSuchElementException();
      Object result = _next;
      _advance();
      return result;
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }

    private void _advance()
    {
      while (_base.hasNext())
      {
        Object o = _base.next();
        if (_filter.accept(o))
        {
          _next = o;
          _hasNext = true;
          return;
        }
      }
      _next = null;
      _hasNext = false;
    }

    private final Iterator _base;
    private Object _next;
    private boolean _hasNext;
  }

  private final Collection _collection;
  private final Filter _filter;
}
