// Replacement for the outside library oracle.javatools.buffer: readable text held under a read/write lock, with a change id and a line map.
package oracle.javatools.buffer;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Text that can be read under a read lock: its length, its characters,
 * its change id and its line map.  {@link TextBuffer} adds the edits.
 */
public class ReadTextBuffer
{
  /**
   * Creates a buffer holding the given text.
   * @param text the initial text
   */
  public ReadTextBuffer(String text)
  {
    _text = new StringBuffer(text);
    _lineMap = new LineMap(this);
  }

  /**
   * Acquires a read (shared) lock; pair it with {@link #readUnlock}.
   */
  public void readLock()
  {
    _lock.readLock().lock();
  }

  /**
   * Releases a read lock.
   */
  public void readUnlock()
  {
    _lock.readLock().unlock();
  }

  /**
   * @return the number of characters in the buffer
   */
  public int getLength()
  {
    readLock();
    try
    {
      return _text.length();
    }
    finally
    {
      readUnlock();
    }
  }

  /**
   * Returns a copy of part of the text.
   * @param offset the offset of the first character
   * @param count the number of characters
   * @return the characters
   */
  public char[] getChars(int offset, int count)
  {
    char[] chars = new char[count];
    readLock();
    try
    {
      _text.getChars(offset, offset + count, chars, 0);
    }
    finally
    {
      readUnlock();
    }
    return chars;
  }

  /**
   * @return an id that changes whenever the text changes
   */
  public int getChangeId()
  {
    return _changeId;
  }

  /**
   * @return the map between 0-based line numbers and offsets of this buffer
   */
  public LineMap getLineMap()
  {
    return _lineMap;
  }

  /**
   * Replaces <code>count</code> characters at <code>offset</code> by
   * <code>text</code> under the write lock.
   */
  void replace(int offset, int count, String text)
  {
    _lock.writeLock().lock();
    try
    {
      _text.replace(offset, offset + count, text);
      _changeId++;
    }
    finally
    {
      _lock.writeLock().unlock();
    }
  }

  final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
  private final StringBuffer _text;
  private final LineMap _lineMap;
  private volatile int _changeId;
}
