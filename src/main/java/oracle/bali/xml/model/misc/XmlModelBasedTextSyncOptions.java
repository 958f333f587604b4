package oracle.bali.xml.model.misc;

import oracle.bali.xml.dom.buffer.textsync.TextSyncOptions;
import oracle.bali.xml.model.XmlContext;

/**
 * Text synchronization options of a DomModel taken from its XmlContext,
 * falling back to other options.
 */
public class XmlModelBasedTextSyncOptions extends TextSyncOptions
{
  /**
   * Creates the options of a context.
   * @param context the context
   * @param baseOptions the options used for what the context does not set
   */
  public XmlModelBasedTextSyncOptions(XmlContext context, Object baseOptions)
  {
    _context = context;
    _baseOptions = baseOptions;
  }

  private final XmlContext _context;
  private final Object _baseOptions;
}
