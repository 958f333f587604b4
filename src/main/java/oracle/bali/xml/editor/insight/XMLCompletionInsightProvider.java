package oracle.bali.xml.editor.insight;

import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.editor.insight.tooltip.XMLTooltipInsightProvider;
import oracle.bali.xml.model.XmlContext;

/**
 * The code editor plugin offering completions in an XML document of an
 * XmlContext.  Completion itself is the code editor's job (issue O).
 */
public class XMLCompletionInsightProvider
{
  /**
   * Creates the provider.
   * @param context the document's XmlContext
   * @param config the parser configuration of the document
   */
  public XMLCompletionInsightProvider(XmlContext context,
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

  /**
   * Sets the tooltip provider working with this provider.
   */
  public void setXMLTooltipInsightProvider(XMLTooltipInsightProvider provider)
  {
    _tooltipProvider = provider;
  }

  /**
   * Returns the tooltip provider working with this provider, or null.
   */
  public XMLTooltipInsightProvider getXMLTooltipInsightProvider()
  {
    return _tooltipProvider;
  }

  private final XmlContext _context;
  private final ParserConfiguration _config;
  private XMLTooltipInsightProvider _tooltipProvider;
}
