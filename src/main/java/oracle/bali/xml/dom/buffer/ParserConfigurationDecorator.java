package oracle.bali.xml.dom.buffer;

import oracle.bali.xml.dom.buffer.textsync.TextSyncOptions;

/**
 * A configuration answering as another one, for subclasses to override
 * some answers.
 */
public abstract class ParserConfigurationDecorator extends ParserConfiguration
{
  /**
   * Creates a decorator of the given configuration.
   */
  public ParserConfigurationDecorator(ParserConfiguration decorated)
  {
    _decorated = decorated;
  }

  public TextSyncOptions getTextSyncOptions()
  {
    return _decorated.getTextSyncOptions();
  }

  private final ParserConfiguration _decorated;
}
