package oracle.bali.xml.editor.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;

/**
 * A node of the code editor's parse of an XML document, as handed to
 * language help providers: an element (or the document) open at an offset
 * of a text that may be incomplete while it is typed, with its name, the
 * attributes written in its start tag and its enclosing element.
 */
public class DocumentNode
{
  /**
   * Where an offset lies: in the content of the node.
   */
  public static final int CONTENT = 0;

  /**
   * Where an offset lies: in the node's unfinished start tag, on its name
   * or between its attributes.
   */
  public static final int START_TAG = 1;

  /**
   * Where an offset lies: in an attribute value of the node's start tag.
   */
  public static final int ATTRIBUTE_VALUE = 2;

  /**
   * Where an offset lies: in an end tag, comment, CDATA section,
   * processing instruction or document type declaration inside the node.
   */
  public static final int MARKUP = 3;

  /**
   * Parses a text up to an offset.  End tags close the nearest open element
   * of their name; unbalanced ones are ignored.
   * @param text the text
   * @param offset the offset
   * @return the innermost element open at the offset (the one whose start
   *   tag holds the offset, if any), else the document node
   */
  public static DocumentNode parse(CharSequence text, int offset)
  {
    return _parse(text, offset, null);
  }

  /**
   * Returns whether an element of a text has an end tag of its own (end
   * tags close the nearest open element of their name).
   * @param text the text
   * @param start the offset of the '&lt;' of the element's start tag
   */
  public static boolean hasEndTag(CharSequence text, int start)
  {
    List elements = new ArrayList();
    _parse(text, text.length(), elements);
    for (Iterator i = elements.iterator(); i.hasNext(); )
    {
      DocumentNode element = (DocumentNode)i.next();
      if (element._start == start)
        return element._closed;
    }
    return false;
  }

  /**
   * Returns the child elements of an element, parsing a whole text.
   * @param text the text
   * @param element an element of the text or its document node (as parse
   *   returns them), found by its start offset
   * @return the element's child elements in the text, in order
   */
  public static List getChildElements(CharSequence text, DocumentNode element)
  {
    List elements = new ArrayList();
    _parse(text, text.length(), elements);
    for (Iterator i = elements.iterator(); i.hasNext(); )
    {
      DocumentNode parent = ((DocumentNode)i.next())._parent;
      if (parent._start != element._start ||
          (parent._name == null) != (element._name == null))
        i.remove();
    }
    return elements;
  }

  // parses up to the offset (see parse); adds the elements met to a list
  // if one is given
  private static DocumentNode _parse(CharSequence text, int offset,
                                     List elements)
  {
    DocumentNode node = new DocumentNode(null, null, 0);
    int i = 0;
    while (i < offset)
    {
      if (text.charAt(i) != '<')
      {
        i++;
        continue;
      }
      String rest = text.subSequence(i, Math.min(i + 9, text.length())).toString();
      int end;
      if (rest.startsWith("<!--"))
        end = _indexOf(text, "-->", i + 4);
      else if (rest.startsWith("<![CDATA["))
        end = _indexOf(text, "]]>", i + 9);
      else if (rest.startsWith("<?"))
        end = _indexOf(text, "?>", i + 2);
      else if (rest.startsWith("<!"))
        end = _declarationEnd(text, i + 2);
      else if (rest.startsWith("</"))
      {
        end = _indexOf(text, ">", i);
        if (end <= offset)
          node = node._close(text.subSequence(i + 2, end - 1).toString().trim());
      }
      else
      {
        DocumentNode element = new DocumentNode(node, null, i);
        if (elements != null)
          elements.add(element);
        end = element._parseStartTag(text, offset);
        if (element._context != CONTENT)
          return element;
        if (text.charAt(end - 2) != '/')
          node = element;
        i = end;
        continue;
      }
      if (end > offset)
      {
        node._context = MARKUP;
        return node;
      }
      i = end;
    }
    return node;
  }

  /**
   * @return the enclosing element, null for the document node
   */
  public DocumentNode getParent()
  {
    return _parent;
  }

  /**
   * @return the name as written (with its prefix), null for the document
   *   node
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @return the name without its prefix, null for the document node
   */
  public String getLocalName()
  {
    return (_name == null) ? null : _name.substring(_name.indexOf(':') + 1);
  }

  /**
   * @return the namespace of the name, null for none
   */
  public String getNamespaceURI()
  {
    int colon = _name.indexOf(':');
    return lookupNamespaceURI((colon < 0) ? null : _name.substring(0, colon));
  }

  /**
   * @return the offset of the '&lt;' of the start tag, 0 for the document
   */
  public int getStartOffset()
  {
    return _start;
  }

  /**
   * @return the attributes written in the start tag (up to the offset
   *   parsed for), name as written to value
   */
  public Map getAttributes()
  {
    return _attributes;
  }

  /**
   * @return where the offset parsed for lies (CONTENT, START_TAG,
   *   ATTRIBUTE_VALUE or MARKUP); meaningful for the node parse returned
   */
  public int getContext()
  {
    return _context;
  }

  /**
   * @return the key of the element as the model keys elements (the path
   *   of its name and those of its enclosing elements)
   */
  public XmlKey getXmlKey()
  {
    List path = new ArrayList();
    for (DocumentNode n = this; n._name != null; n = n._parent)
      path.add(0, QualifiedName.getQualifiedName(n.getNamespaceURI(),
                                                 n.getLocalName()));
    return ImmutableXmlKey.createElementKey(path);
  }

  /**
   * @param name an attribute name as written (with its prefix)
   * @return the key of an attribute of the element of that name
   */
  public XmlKey getAttributeXmlKey(String name)
  {
    int colon = name.indexOf(':');
    return ImmutableXmlKey.createAttributeKey(getXmlKey(),
      QualifiedName.getQualifiedName(
        (colon < 0) ? null : lookupNamespaceURI(name.substring(0, colon)),
        name.substring(colon + 1)));
  }

  /**
   * @param prefix a prefix, null for the default namespace
   * @return the namespace bound to it here, null for none
   */
  public String lookupNamespaceURI(String prefix)
  {
    String attribute = (prefix == null) ? "xmlns" : "xmlns:" + prefix;
    for (DocumentNode n = this; n != null; n = n._parent)
    {
      String ns = (String)n._attributes.get(attribute);
      if (ns != null)
        return (ns.length() == 0) ? null : ns;
    }
    return "xml".equals(prefix) ? _XML_NAMESPACE : null;
  }

  /**
   * @param namespace a namespace, null for none
   * @return the prefix bound to it here ("" for the default namespace), or
   *   null if none is
   */
  public String lookupPrefix(String namespace)
  {
    if (_equal(namespace, lookupNamespaceURI(null)))
      return "";
    for (DocumentNode n = this; n != null; n = n._parent)
    {
      for (Iterator i = n._attributes.keySet().iterator(); i.hasNext(); )
      {
        String name = (String)i.next();
        if (name.startsWith("xmlns:") && namespace != null &&
            namespace.equals(lookupNamespaceURI(name.substring(6))))
          return name.substring(6);
      }
    }
    return _XML_NAMESPACE.equals(namespace) ? "xml" : null;
  }

  private DocumentNode(DocumentNode parent, String name, int start)
  {
    _parent = parent;
    _name = name;
    _start = start;
  }

  // reads the start tag at _start; returns the offset past it, or sets the
  // context if it holds the offset
  private int _parseStartTag(CharSequence text, int offset)
  {
    int i = _nameEnd(text, _start + 1);
    _name = text.subSequence(_start + 1, i).toString();
    while (true)
    {
      if (i >= offset)
      {
        _context = START_TAG;
        return i;
      }
      char c = text.charAt(i);
      if (c == '>' || c == '<')
        return (c == '>') ? i + 1 : i;
      if (Character.isWhitespace(c) || "/=\"'".indexOf(c) >= 0)
      {
        i++;
        continue;
      }
      int nameEnd = _nameEnd(text, i);
      String attribute = text.subSequence(i, nameEnd).toString();
      i = _skipSpace(text, nameEnd);
      if (nameEnd >= offset || i >= offset)
      {
        _context = START_TAG;
        return i;
      }
      String value = "";
      if (text.charAt(i) == '=')
      {
        i = _skipSpace(text, i + 1);
        if (i >= offset)
        {
          _context = START_TAG;
          return i;
        }
        char quote = text.charAt(i);
        if (quote == '"' || quote == '\'')
        {
          int close = _indexOf(text, String.valueOf(quote), i + 1);
          if (close > offset)
          {
            _context = ATTRIBUTE_VALUE;
            return i;
          }
          value = text.subSequence(i + 1, close - 1).toString();
          i = close;
        }
      }
      _attributes.put(attribute, value);
    }
  }

  // closes the nearest open element of a name; returns the node open after
  private DocumentNode _close(String name)
  {
    for (DocumentNode n = this; n._name != null; n = n._parent)
    {
      if (n._name.equals(name))
      {
        n._closed = true;
        return n._parent;
      }
    }
    return this;
  }

  private static int _nameEnd(CharSequence text, int i)
  {
    while (i < text.length() && "<>/=\"'".indexOf(text.charAt(i)) < 0 &&
           !Character.isWhitespace(text.charAt(i)))
      i++;
    return i;
  }

  private static int _skipSpace(CharSequence text, int i)
  {
    while (i < text.length() && Character.isWhitespace(text.charAt(i)))
      i++;
    return i;
  }

  // the offset past a declaration's '>' outside its internal subset
  private static int _declarationEnd(CharSequence text, int i)
  {
    for (int depth = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '[')
        depth++;
      else if (c == ']')
        depth--;
      else if (c == '>' && depth <= 0)
        return i + 1;
    }
    return text.length() + 1;
  }

  // the offset past the delimiter, or past the text if it is not found
  private static int _indexOf(CharSequence text, String delimiter, int from)
  {
    int found = text.toString().indexOf(delimiter, from);
    return (found < 0) ? text.length() + 1 : found + delimiter.length();
  }

  private static boolean _equal(String a, String b)
  {
    return (a == null) ? (b == null) : a.equals(b);
  }

  private final DocumentNode _parent;
  private String _name;
  private final int _start;
  private final Map _attributes = new LinkedHashMap();
  private int _context = CONTENT;
  private boolean _closed;

  private static final String _XML_NAMESPACE =
    "http://www.w3.org/XML/1998/namespace";
}
