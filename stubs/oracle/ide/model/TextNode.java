// Stand-in for the IDE host (JDeveloper): a text file node holding its text in a TextBuffer.
package oracle.ide.model;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

/**
 * A node whose content is text: opening it reads its file (in the
 * encoding {@link #getLoadEncoding} names) into a text buffer, saving it
 * writes the buffer back (in the encoding {@link #getSaveEncoding}
 * names).  A node whose file does not exist yet opens with an empty buffer.
 */
public class TextNode extends Node
{
  /**
   * Creates a text node without URL.
   */
  public TextNode()
  {
  }

  /**
   * Creates a text node.
   * @param url the URL of its file, or null
   */
  public TextNode(URL url)
  {
    super(url);
  }

  /**
   * Opens the node if needed and returns its text buffer; pair it with
   * {@link #releaseTextBuffer}.
   * @return the text buffer
   * @throws IllegalStateException if the file cannot be read
   */
  public synchronized TextBuffer acquireTextBuffer()
  {
    try
    {
      open();
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Cannot read " + getURL(), e);
    }
    return _buffer;
  }

  /**
   * Ends a use of the buffer started by {@link #acquireTextBuffer}; the
   * buffer stays loaded until the node is closed.
   */
  public void releaseTextBuffer()
  {
  }

  /**
   * @return the text buffer, or null if the node is not open
   */
  public TextBuffer getTextBufferDirectly()
  {
    return _buffer;
  }

  /**
   * @return a reader of the text the buffer holds now
   */
  public Reader getReader() throws IOException
  {
    TextBuffer buffer = acquireTextBuffer();
    try
    {
      return TextBufferFactory.createReader(buffer);
    }
    finally
    {
      releaseTextBuffer();
    }
  }

  /**
   * Writes the text buffer to the node's file and tells the node listeners.
   */
  public void save() throws IOException
  {
    fireNodeEvent(_WILL_SAVE);
    TextBuffer buffer = acquireTextBuffer();
    try
    {
      String encoding = getSaveEncoding();
      char[] text;
      buffer.readLock();
      try
      {
        text = buffer.getChars(0, buffer.getLength());
      }
      finally
      {
        buffer.readUnlock();
      }
      Writer out = new OutputStreamWriter(
        URLFileSystem.openOutputStream(getURL()), encoding);
      try
      {
        out.write(text);
      }
      finally
      {
        out.close();
      }
    }
    finally
    {
      releaseTextBuffer();
    }
    fireNodeEvent(_SAVED);
  }

  /**
   * @return the encoding to read the file in; the IDE's encoding by default
   */
  public String getLoadEncoding()
  {
    return IdeUtil.getIdeIanaEncoding();
  }

  /**
   * @return the encoding to write the file in; the IDE's encoding by default
   */
  public String getSaveEncoding()
  {
    return IdeUtil.getIdeIanaEncoding();
  }

  /**
   * @return the platform path of the node's file
   */
  public String getToolTipText()
  {
    return getLongLabel();
  }

  /**
   * Reads the file, if it exists, into a new text buffer.
   */
  protected void openImpl() throws IOException
  {
    TextBuffer buffer = new TextBuffer();
    URL url = getURL();
    if (url != null && URLFileSystem.exists(url))
    {
      Reader in = new InputStreamReader(URLFileSystem.openInputStream(url),
                                        getLoadEncoding());
      try
      {
        buffer.insert(0, in);
      }
      finally
      {
        in.close();
      }
      // a byte order mark is not part of the text
      if (buffer.getLength() > 0 && buffer.getChars(0, 1)[0] == '\uFEFF')
      {
        buffer.remove(0, 1);
      }
    }
    _buffer = buffer;
  }

  /**
   * Drops the text buffer.
   */
  protected void closeImpl() throws IOException
  {
    _buffer = null;
  }

  private TextBuffer _buffer;
}
