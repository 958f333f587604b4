package oracle.bali.xml.dom.parser;

import java.io.Reader;

/**
 * The text source a DomModel parses and writes back to: a document, a text
 * buffer or an IDE node.
 */
public interface TextSynchronizer
{
  /**
   * Returns an id that changes whenever the text changes.
   */
  public int getChangeId();

  /**
   * Returns a reader on the current text.
   */
  public Reader getReader();

  /**
   * Returns the system id (URI) of the text, or null.
   */
  public String getSystemId();

  /**
   * Replaces the whole text with the content of the reader.
   * @param reader the new text
   * @param systemId the system id of the text
   */
  public void contentUpdated(Reader reader, String systemId);
}
