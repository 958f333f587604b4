// Replacement for the outside library oracle.javatools.buffer: maps 0-based line numbers to offsets of a text buffer.
package oracle.javatools.buffer;

import java.util.Arrays;

/**
 * Maps 0-based line numbers to character offsets of a buffer and back.
 * A line ends after its '\n'; the last line ends at the end of the buffer.
 */
public class LineMap
{
  LineMap(ReadTextBuffer buffer)
  {
    _buffer = buffer;
  }

  /**
   * @param offset a character offset
   * @return the 0-based line that contains it
   */
  public int getLineFromOffset(int offset)
  {
    int[] bounds = _getBounds();
    int line = Arrays.binarySearch(bounds, 0, bounds.length - 1, offset);
    return (line >= 0) ? line : -line - 2;
  }

  /**
   * @param line a 0-based line number
   * @return the offset of the first character of the line
   */
  public int getLineStartOffset(int line)
  {
    return _getBounds()[line];
  }

  /**
   * @param line a 0-based line number
   * @return the offset just past the line's '\n' (the start of the next
   *         line), or the buffer length for the last line
   */
  public int getLineEndOffset(int line)
  {
    return _getBounds()[line + 1];
  }

  /**
   * @return the start offset of each line, then the buffer length
   */
  private int[] _getBounds()
  {
    // always the buffer lock first, then this map's
    _buffer.readLock();
    try
    {
      synchronized (this)
      {
        if (_bounds == null || _changeId != _buffer.getChangeId())
        {
          char[] text = _buffer.getChars(0, _buffer.getLength());
          int[] bounds = new int[text.length + 2];
          int count = 1;
          for (int i = 0; i < text.length; i++)
          {
            if (text[i] == '\n')
            {
              bounds[count++] = i + 1;
            }
          }
          bounds[count++] = text.length;
          _bounds = new int[count];
          System.arraycopy(bounds, 0, _bounds, 0, count);
          _changeId = _buffer.getChangeId();
        }
        return _bounds;
      }
    }
    finally
    {
      _buffer.readUnlock();
    }
  }

  private final ReadTextBuffer _buffer;
  private int[] _bounds;
  private int _changeId;
}
