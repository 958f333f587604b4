// Replacement for the outside library oracle.javatools.buffer: creates readers over text buffers.
package oracle.javatools.buffer;

import java.io.CharArrayReader;
import java.io.Reader;

/**
 * Factory methods for text buffer helpers.
 */
public class TextBufferFactory
{
  private TextBufferFactory()
  {
  }

  /**
   * Returns a reader over the text the buffer holds now.
   * @param buffer the buffer
   * @return a reader of a snapshot of its text
   */
  public static Reader createReader(TextBuffer buffer)
  {
    buffer.readLock();
    try
    {
      return new CharArrayReader(buffer.getChars(0, buffer.getLength()));
    }
    finally
    {
      buffer.readUnlock();
    }
  }
}
