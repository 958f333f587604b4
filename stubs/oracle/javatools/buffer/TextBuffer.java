// Replacement for the outside library oracle.javatools.buffer: an editable text buffer (insert, remove, write lock).
package oracle.javatools.buffer;

import java.io.IOException;
import java.io.Reader;

/**
 * An editable text buffer.  Every edit takes the write lock itself;
 * {@link #writeLock} groups several edits into one atomic change.
 */
public class TextBuffer extends ReadTextBuffer
{
  /**
   * Creates an empty buffer.
   */
  public TextBuffer()
  {
    super("");
  }

  /**
   * Acquires the write (exclusive) lock; pair it with {@link #writeUnlock}.
   */
  public void writeLock()
  {
    _lock.writeLock().lock();
  }

  /**
   * Releases the write lock.
   */
  public void writeUnlock()
  {
    _lock.writeLock().unlock();
  }

  /**
   * Inserts text.
   * @param offset where to insert
   * @param text the text to insert
   */
  public void insert(int offset, String text)
  {
    replace(offset, 0, text);
  }

  /**
   * Inserts all the text a reader delivers.
   * @param offset where to insert
   * @param in the reader; it is read to its end, not closed
   */
  public void insert(int offset, Reader in) throws IOException
  {
    StringBuffer text = new StringBuffer();
    char[] chars = new char[8192];
    for (int n = in.read(chars); n >= 0; n = in.read(chars))
    {
      text.append(chars, 0, n);
    }
    insert(offset, text.toString());
  }

  /**
   * Removes text.
   * @param offset the offset of the first character to remove
   * @param count the number of characters to remove
   */
  public void remove(int offset, int count)
  {
    replace(offset, count, "");
  }

  /**
   * Removes the text from <code>offset</code> to the end of the buffer.
   * @param offset the offset of the first character to remove
   */
  public void removeToEnd(int offset)
  {
    writeLock();
    try
    {
      remove(offset, getLength() - offset);
    }
    finally
    {
      writeUnlock();
    }
  }
}
