package oracle.bali.xml.dom.buffer;

import java.io.IOException;
import java.io.Reader;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.parser.TextSynchronizer;
import oracle.bali.xml.model.XmlContext;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

import org.w3c.dom.DOMImplementation;

/**
 * A DomModel over a javatools TextBuffer.
 */
public class BufferDomModel extends DomModel
{
  /**
   * Creates a model over the buffer and parses it.
   * @param context the context owning the model
   * @param buffer the text buffer
   * @param implementation creates the Document (null: the JDK's)
   * @param configuration the parser configuration; its text sync options do
   *        not change how the text is written back
   * @param whitespaceHandler the model's whitespace handler; all whitespace
   *        is kept in the DOM whatever it is
   */
  public BufferDomModel(XmlContext context, TextBuffer buffer,
                        DOMImplementation implementation,
                        ParserConfiguration configuration,
                        Object whitespaceHandler)
  {
    super(context, new BufferSynchronizer(buffer), implementation);
  }

  /**
   * Switches to another buffer (under the write lock) and parses it.
   */
  public void setTextBuffer(TextBuffer buffer)
  {
    ((BufferSynchronizer) getTextSynchronizer())._buffer = buffer;
    reparse();
  }

  /**
   * Reads and writes the text of a buffer.
   */
  private static class BufferSynchronizer implements TextSynchronizer
  {
    BufferSynchronizer(TextBuffer buffer)
    {
      _buffer = buffer;
    }

    public int getChangeId()
    {
      return _buffer.getChangeId();
    }

    public Reader getReader()
    {
      return TextBufferFactory.createReader(_buffer);
    }

    public String getSystemId()
    {
      return null;
    }

    public void contentUpdated(Reader reader, String systemId)
    {
      _buffer.writeLock();
      try
      {
        _buffer.removeToEnd(0);
        _buffer.insert(0, reader);
      }
      catch (IOException e)
      {
        throw new IllegalStateException(e.toString());
      }
      finally
      {
        _buffer.writeUnlock();
      }
    }

    private TextBuffer _buffer;
  }
}
