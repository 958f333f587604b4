package oracle.bali.xml.dom.buffer;

import oracle.bali.xml.dom.buffer.textsync.TextSyncOptions;

/**
 * The default configuration: default text sync options.
 */
public class DefaultParserConfiguration extends ParserConfiguration
{
  public TextSyncOptions getTextSyncOptions()
  {
    return _OPTIONS;
  }

  private static final TextSyncOptions _OPTIONS = new TextSyncOptions();
}
