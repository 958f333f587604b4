package oracle.bali.xml.editor.insight.tooltip;

import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.model.XmlContext;

/**
 * The code editor plugin showing tooltips in an XML document of an
 * XmlContext.  The tooltips themselves are the code editor's job (issue O).
 */
public class XMLTooltipInsightProvider
{
  /**
   * Creates the provider.
   * @param context the document's XmlContext
   * @param config the parser configuration of the document
   */
  public XMLTooltipInsightProvider(XmlContext context,
                                   ParserConfiguration config)
  {
    _context = context;
    _config = config;
  }

  /**
   * Returns the document's XmlContext.
   */
  public XmlContext getXmlContext()
  {
    return _context;
  }

  /**
   * Returns the parser configuration of the document.
   */
  public ParserConfiguration getParserConfiguration()
  {
    return _config;
  }

  private final XmlContext _context;
  private final ParserConfiguration _config;
}
