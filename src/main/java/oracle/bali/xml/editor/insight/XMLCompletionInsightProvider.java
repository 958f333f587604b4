package oracle.bali.xml.editor.insight;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.editor.XMLLanguageModule;
import oracle.bali.xml.editor.insight.tooltip.XMLTooltipInsightProvider;
import oracle.bali.xml.editor.parser.DocumentNode;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.javatools.editor.insight.CompletionInsightProvider;

/**
 * The code editor plugin offering completions in an XML document of an
 * XmlContext: in the content of an element or on the name of a start tag
 * being typed, the child elements the grammar allows there among the
 * element's other children; in a start tag, the attributes the grammar
 * declares for it that are not written yet.
 */
public class XMLCompletionInsightProvider extends CompletionInsightProvider
{
  /**
   * Creates the provider.
   * @param context the document's XmlContext, or null
   * @param config the parser configuration of the document (not needed)
   */
  public XMLCompletionInsightProvider(XmlContext context,
                                      ParserConfiguration config)
  {
    _context = context;
  }

  /**
   * Sets the tooltip provider describing the completions.
   */
  public void setXMLTooltipInsightProvider(XMLTooltipInsightProvider provider)
  {
    _tooltipProvider = provider;
  }

  /**
   * Returns the completions at an offset, each shown as its name and
   * description: the child elements (as "&lt;name&gt;") or the attributes
   * the grammar allows there whose name starts with the part typed.
   */
  public List getCompletions(int offset)
  {
    List completions = new ArrayList();
    String text = XMLTooltipInsightProvider.getText(getEditorPane());
    DocumentNode element = DocumentNode.parse(text, offset);
    int start = offset;
    while (start > 0 && XMLTooltipInsightProvider.isNameChar(text.charAt(start - 1)))
      start--;
    String typed = text.substring(start, offset);
    if (_context == null)
      return completions;
    if (element.getContext() == DocumentNode.CONTENT && start == offset &&
        element.getName() != null)
      _addElements(completions, text, element, "", offset, offset);
    else if (element.getContext() == DocumentNode.START_TAG &&
             start == element.getStartOffset() + 1 &&
             element.getParent().getName() != null)
      _addElements(completions, text, element.getParent(), typed, start - 1,
                   offset);
    else if (element.getContext() == DocumentNode.START_TAG &&
             Character.isWhitespace(text.charAt(start - 1)))
      _addAttributes(completions, element, typed, start);
    return completions;
  }

  /**
   * Inserts a completion: the element's start tag (with the attributes its
   * grammar requires if REQUIRED_ATTRIBUTE_INSERTION is on, and its end tag
   * if END_TAG is on) or the attribute with an empty value, and puts the
   * caret where the value or content goes.
   */
  public void insertCompletion(Object completion, int offset)
  {
    Completion c = (Completion)completion;
    JTextComponent pane = getEditorPane();
    try
    {
      pane.getDocument().remove(c._start, offset - c._start);
      pane.getDocument().insertString(c._start, c._text, null);
    }
    catch (BadLocationException e)
    {
      throw new IllegalStateException(e);
    }
    pane.setCaretPosition(c._start + c._caret);
  }

  // adds the child elements the grammar allows at start, among the other
  // children of the parent (the tag typed from start to offset left out)
  private void _addElements(List completions, String text,
                            DocumentNode parent, String typed, int start,
                            int offset)
  {
    XmlMetadataResolver resolver = _context.getModel().getXmlMetadataResolver();
    boolean required =
      XMLLanguageModule.isEnabled(XMLLanguageModule.REQUIRED_ATTRIBUTE_INSERTION);
    List before = new ArrayList();
    List after = new ArrayList();
    for (Iterator i = DocumentNode.getChildElements(
           text.substring(0, start) + text.substring(offset), parent).
           iterator(); i.hasNext(); )
    {
      DocumentNode child = (DocumentNode)i.next();
      ((child.getStartOffset() < start) ? before : after).add(
        QualifiedName.getQualifiedName(child.getNamespaceURI(),
                                       child.getLocalName()));
    }
    for (Iterator i = resolver.getCreateableChildrenXmlKeys(
           parent.getXmlKey(), before, after).iterator(); i.hasNext(); )
    {
      XmlKey key = (XmlKey)i.next();
      QualifiedName qname = key.getElementQName();
      String prefix = parent.lookupPrefix(qname.getNamespace());
      String name = _name(prefix, qname.getName());
      if (!name.startsWith(typed))
        continue;
      StringBuffer tag = new StringBuffer("<").append(name);
      if (prefix == null)
        tag.append(" xmlns=\"").append((qname.getNamespace() == null) ? "" :
                                       qname.getNamespace()).append('"');
      int caret = -1;
      for (Iterator a = resolver.getAttributeKeys(key).iterator();
           required && a.hasNext(); )
      {
        XmlKey attribute = (XmlKey)a.next();
        if (!resolver.isRequired(attribute, key))
          continue;
        String aname = _attributeName(parent, attribute.getAttributeQName(),
                                      tag.append(' '));
        tag.append(aname).append("=\"");
        caret = (caret < 0) ? tag.length() : caret;
        tag.append('"');
      }
      tag.append('>');
      caret = (caret < 0) ? tag.length() : caret;
      if (XMLLanguageModule.isEnabled(XMLLanguageModule.END_TAG))
        tag.append("</").append(name).append('>');
      _add(completions, new Completion("<" + name + ">", key, start,
                                       tag.toString(), caret));
    }
  }

  private void _addAttributes(List completions, DocumentNode element,
                              String typed, int start)
  {
    XmlMetadataResolver resolver = _context.getModel().getXmlMetadataResolver();
    for (Iterator i = resolver.getAttributeKeys(element.getXmlKey()).iterator();
         i.hasNext(); )
    {
      XmlKey key = (XmlKey)i.next();
      StringBuffer text = new StringBuffer();
      String name = _attributeName(element, key.getAttributeQName(), text);
      if (name.startsWith(typed) && !element.getAttributes().containsKey(name))
        _add(completions, new Completion(name, key, start,
                                         text.append(name).append("=\"\"").toString(),
                                         text.length() - 1));
    }
  }

  // adds a completion unless one of its name is there
  private void _add(List completions, Completion completion)
  {
    for (Iterator i = completions.iterator(); i.hasNext(); )
    {
      if (((Completion)i.next())._name.equals(completion._name))
        return;
    }
    completion._description = (_tooltipProvider == null) ? null :
      _tooltipProvider.getToolTipText(completion._key);
    completions.add(completion);
  }

  // the name of an attribute of a namespace on an element, with a prefix
  // bound to the namespace there (no default namespace is an attribute's);
  // where none is, a new one, whose declaration is added to the text
  private static String _attributeName(DocumentNode element,
                                       QualifiedName qname, StringBuffer text)
  {
    String ns = qname.getNamespace();
    String prefix = (ns == null) ? "" : element.lookupPrefix(ns);
    if (ns != null && (prefix == null || prefix.length() == 0))
    {
      prefix = "ns";
      for (int i = 0; element.lookupNamespaceURI(prefix) != null ||
             text.indexOf(" xmlns:" + prefix + "=") >= 0; i++)
        prefix = "ns" + i;
      text.append("xmlns:").append(prefix).append("=\"").append(ns).append("\" ");
    }
    return _name(prefix, qname.getName());
  }

  private static String _name(String prefix, String localName)
  {
    return (prefix == null || prefix.length() == 0) ? localName :
      prefix + ":" + localName;
  }

  // a completion: its name, key, where the text replaced starts, the text
  // inserted and the caret offset in it
  private static class Completion
  {
    Completion(String name, XmlKey key, int start, String text, int caret)
    {
      _name = name;
      _key = key;
      _start = start;
      _text = text;
      _caret = caret;
    }

    public String toString()
    {
      return (_description == null) ? _name : _name + "  " + _description;
    }

    private final String _name;
    private final XmlKey _key;
    private final int _start;
    private final String _text;
    private final int _caret;
    private String _description;
  }

  private final XmlContext _context;
  private XMLTooltipInsightProvider _tooltipProvider;
}
