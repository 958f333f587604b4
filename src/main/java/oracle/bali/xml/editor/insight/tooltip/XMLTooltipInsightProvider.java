package oracle.bali.xml.editor.insight.tooltip;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.editor.parser.DocumentNode;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.javatools.editor.insight.TooltipInsightProvider;

import org.w3c.dom.Node;

/**
 * The code editor plugin showing tooltips in an XML document of an
 * XmlContext: over the name of an element or attribute in a start tag, what
 * the grammar says of it.
 */
public class XMLTooltipInsightProvider extends TooltipInsightProvider
{
  /**
   * Creates the provider.
   * @param context the document's XmlContext, or null
   * @param config the parser configuration of the document (not needed)
   */
  public XMLTooltipInsightProvider(XmlContext context,
                                   ParserConfiguration config)
  {
    _context = context;
  }

  /**
   * Returns the tooltip of the element or attribute name at an offset of a
   * start tag: the name and its description, or null when the grammar does
   * not declare it.
   */
  public String getToolTipText(int offset)
  {
    String text = getText(getEditorPane());
    DocumentNode element = DocumentNode.parse(text, offset);
    int start = offset;
    while (start > 0 && isNameChar(text.charAt(start - 1)))
      start--;
    int end = offset;
    while (end < text.length() && isNameChar(text.charAt(end)))
      end++;
    if (element.getContext() != DocumentNode.START_TAG || start == end)
      return null;
    String name = text.substring(start, end);
    boolean isElement = (start == element.getStartOffset() + 1);
    String description = getToolTipText(
      isElement ? element.getXmlKey() : element.getAttributeXmlKey(name));
    return (description == null) ? null :
      (isElement ? "<" + name + ">" : name) + ": " + description;
  }

  /**
   * Returns what the grammar says of an element or attribute: whether an
   * attribute is required, and the documentation; null when the grammar
   * does not declare it.
   * @param key an element or attribute key
   */
  public String getToolTipText(XmlKey key)
  {
    if (_context == null)
      return null;
    XmlMetadataResolver resolver = _context.getModel().getXmlMetadataResolver();
    if (resolver.getGrammarComponent(key) == null)
      return null;
    String documentation = resolver.getShortDescription(key);
    String text = (key.getNodeType() != Node.ATTRIBUTE_NODE) ? "element" :
      resolver.isRequired(key, (XmlKey)null) ? "required attribute" :
      "optional attribute";
    return (documentation == null) ? text : text + ". " + documentation.trim();
  }

  /**
   * Returns the whole text of an editor pane's document.
   */
  public static String getText(JTextComponent pane)
  {
    try
    {
      Document document = pane.getDocument();
      return document.getText(0, document.getLength());
    }
    catch (BadLocationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns whether a character may be part of an XML name.
   */
  public static boolean isNameChar(char c)
  {
    return Character.isLetterOrDigit(c) || "_:.-".indexOf(c) >= 0;
  }

  private final XmlContext _context;
}
