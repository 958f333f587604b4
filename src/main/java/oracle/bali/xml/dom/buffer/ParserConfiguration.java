package oracle.bali.xml.dom.buffer;

import oracle.bali.xml.dom.buffer.textsync.TextSyncOptions;

/**
 * How a BufferDomModel parses its buffer and writes changes back.
 */
public abstract class ParserConfiguration
{
  /**
   * Returns the options of writing DOM changes back to the text.
   */
  public abstract TextSyncOptions getTextSyncOptions();
}
