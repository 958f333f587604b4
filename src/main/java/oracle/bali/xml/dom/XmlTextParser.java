/*
 * Parses XML text by hand into DOM nodes created by a given document, and records for each node a
 * NodeInfo with its offsets and source text, held in an identity map, so that unchanged nodes can
 * be written back exactly as they were. parse() walks the text once, advancing the shared cursor
 * _pos. It keeps a stack of open elements and, in step with it, a stack of namespace declaration
 * maps. Top-level nodes are collected in a list together with the whitespace before each one,
 * while nested nodes are appended to their parent. After parse() returns, the getters expose the
 * nodes, infos, prolog and tail; any error aborts through _error, which always throws.
 */
package oracle.bali.xml.dom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXParseException;

/**
 * Builds DOM nodes of a document from its text, recording for each node
 * where it is in the text.  The nodes are created by the given document but
 * not attached to it.  Whitespace is kept in text nodes; predefined and
 * character references are decoded; references to other entities become
 * EntityReference nodes (an error when there is no DOCTYPE).  The first
 * well-formedness error stops the parse with a SAXParseException carrying
 * its line and column.
 */
final class XmlTextParser
{
  /**
   * Only stores the inputs; nothing is parsed until parse() is called, and systemId is used only
   * in the exceptions that _error throws.
   */
  XmlTextParser(Document document, String text, String systemId)
  {
    _document = document;
    _text = text;
    _systemId = systemId;
  }

  /**
   * Parses the whole text.
   * @throws SAXParseException on the first well-formedness error
   */
  void parse() throws SAXParseException
  {
    int length = _text.length();
    // A leading byte order mark is stepped over so the declaration test starts after it; the mark
    // still becomes part of the prolog.
    if (_text.startsWith("\uFEFF"))
      _pos = 1;
    // The declaration is recognized only when "<?xml" is followed by whitespace, so
    // "<?xml-stylesheet ...?>" falls through to the PI branch; its content is taken as is up to
    // "?>".
    if (_text.startsWith("<?xml", _pos) && _pos + 5 < length &&
        _isSpace(_text.charAt(_pos + 5)))
    {
      int end = _text.indexOf("?>", _pos);
      if (end < 0)
        _error("The XML declaration must end with \"?>\".", _pos);
      _pos = end + 2;
    }
    _prolog = _text.substring(0, _pos);
    // Stack of open elements; its top is the parent of whatever is parsed next, and _namespaces
    // holds one declaration map per entry.
    List elements = new ArrayList();
    // Top-level whitespace is skipped one character at a time and later captured from leadStart as
    // the next top-level node's lead, or as the tail.
    int leadStart = _pos;
    while (_pos < length)
    {
      Element parent = elements.isEmpty() ? null :
                       (Element) elements.get(elements.size() - 1);
      char c = _text.charAt(_pos);
      if (c != '<')
      {
        // Inside an element, everything up to the next '<' becomes text nodes; at top level only
        // whitespace may appear there.
        if (parent != null)
          _parseText(parent);
        else if (_isSpace(c))
          _pos++;
        else
          _error(_root == null ? "Content is not allowed in prolog." :
                 "Content is not allowed in trailing section.", _pos);
        continue;
      }
      int start = _pos;
      Node node;
      if (_text.startsWith("</", _pos))
      {
        if (parent == null)
          _error("The markup in the document following the root element must be well-formed.", _pos);
        _parseEndTag(parent);
        // The element stack and the namespace stack are popped together, so the element's
        // declarations go out of scope; once the root closes, whitespace after it starts a new
        // lead.
        elements.remove(elements.size() - 1);
        _namespaces.remove(_namespaces.size() - 1);
        if (elements.isEmpty())
          leadStart = _pos;
        continue;
      }
      else if (_text.startsWith("<!--", _pos))
        node = _parseComment();
      else if (_text.startsWith("<?", _pos))
        node = _parseProcessingInstruction();
      else if (_text.startsWith("<![CDATA[", _pos))
      {
        if (parent == null)
          _error("The markup in the document preceding the root element must be well-formed.", _pos);
        node = _parseCData();
      }
      else if (_text.startsWith("<!DOCTYPE", _pos))
      {
        // A DOCTYPE is accepted only at top level, before the root, and once; the _doctype flag it
        // sets also lets _parseReference accept undeclared entity names.
        if (parent != null || _root != null || _doctype)
          _error("The document type declaration must appear before the root element, once.", _pos);
        node = _parseDoctype();
        _doctype = true;
      }
      else if (_text.startsWith("<!", _pos))
      {
        _error("The markup declaration is not allowed here.", _pos);
        return;
      }
      else
      {
        // A second top-level element is rejected; the first one becomes _root.
        if (parent == null && _root != null)
          _error("The markup in the document following the root element must be well-formed.", _pos);
        Element element = _parseStartTag();
        if (parent == null)
          _root = element;
        NodeInfo info = _info(element);
        // _parseStartTag sets endTagStart to -1 for a tag that has content, and only such elements
        // are pushed; an empty tag like "<a/>" is already complete, so the namespace map pushed
        // for it is dropped at once.
        if (info.endTagStart < 0)
          elements.add(element);
        else
          _namespaces.remove(_namespaces.size() - 1);
        node = element;
      }
      // The start offset is filled in here for every node kind; end was set by the parse method,
      // or is set later by _parseEndTag for an element with content.
      NodeInfo info = _info(node);
      info.start = start;
      if (parent == null)
      {
        // For "<?xml version='1.0'?>\n<a/>", the lead of a is "\n", taken from the end of the
        // prolog up to '<'.
        info.lead = _text.substring(leadStart, start);
        _nodes.add(node);
      }
      else
        parent.appendChild(node);
      // The next lead starts after a complete top-level node; for an open root it is reset instead
      // when its end tag is read.
      if (parent == null && elements.isEmpty())
        leadStart = _pos;
    }
    // If the text ends with elements still open, the error names the innermost one and is placed
    // at the end of the text.
    if (!elements.isEmpty())
    {
      Element open = (Element) elements.get(elements.size() - 1);
      _error("The element type \"" + open.getTagName() +
             "\" must be terminated by the matching end-tag \"</" +
             open.getTagName() + ">\".", length);
    }
    if (_root == null)
      _error("Premature end of file.", length);
    // The tail is the whitespace after the last top-level node, or everything after the prolog if
    // no later node reset leadStart.
    _tail = _text.substring(leadStart);
  }

  /** Returns the document's top-level nodes in text order. */
  List getNodes()
  {
    return _nodes;
  }

  /** Returns the NodeInfo of every node created. */
  Map getInfos()
  {
    return _infos;
  }

  /** Returns the text before the first node (byte order mark, XML declaration). */
  String getProlog()
  {
    return _prolog;
  }

  /** Returns the whitespace after the last top-level node. */
  String getTail()
  {
    return _tail;
  }

  /**
   * Attributes are first collected as raw tuples, and namespaces are resolved only afterwards, so
   * xmlns declarations anywhere in the tag apply to the element name and to every attribute,
   * including those written before them.
   */
  private Element _parseStartTag() throws SAXParseException
  {
    int start = _pos;
    _pos++;
    String name = _parseName();
    List attrs = new ArrayList(); // {qname, value, raw, start, end}
    Map declarations = new HashMap();
    while (true)
    {
      // The whitespace before each attribute is part of that attribute's raw text; before ">" or
      // "/>" it becomes _tagTail.
      int spaceStart = _pos;
      _skipSpace();
      if (_pos >= _text.length())
        _error("XML document structures must start and end within the same entity.", _pos);
      char c = _text.charAt(_pos);
      if (c == '>' || (c == '/' && _text.startsWith("/>", _pos)))
      {
        _tagTail = _text.substring(spaceStart, _pos);
        break;
      }
      // Attributes must be separated by whitespace, so in <a x="1"y="2"> the error is reported at
      // y.
      if (spaceStart == _pos)
        _error("Element type \"" + name +
               "\" must be followed by either attribute specifications, \">\" or \"/>\".", _pos);
      int attrStart = _pos;
      String attrName = _parseName();
      _skipSpace();
      if (!_text.startsWith("=", _pos))
        _error("Attribute name \"" + attrName + "\" associated with an element type \"" +
               name + "\" must be followed by the ' = ' character.", _pos);
      _pos++;
      _skipSpace();
      String value = _parseAttributeValue(name, attrName);
      // This check compares qualified names; a second check after namespace resolution catches
      // different prefixes bound to the same URI.
      for (int i = 0; i < attrs.size(); i++)
        if (((Object[]) attrs.get(i))[0].equals(attrName))
          _error("Attribute \"" + attrName + "\" was already specified for element \"" +
                 name + "\".", attrStart);
      attrs.add(new Object[] { attrName, value, _text.substring(spaceStart, _pos),
                               Integer.valueOf(attrStart), Integer.valueOf(_pos) });
      // xmlns stores the default namespace under the key ""; an empty value undeclares it, which
      // _namespace turns into null, whereas an empty prefixed declaration is an error.
      if (attrName.equals("xmlns"))
        declarations.put("", value);
      else if (attrName.startsWith("xmlns:"))
      {
        if (value.length() == 0)
          _error("The value of the attribute \"" + attrName + "\" is invalid.", attrStart);
        declarations.put(attrName.substring(6), value);
      }
    }
    _namespaces.add(declarations);
    Element element;
    try
    {
      // An unprefixed element name takes the default namespace in scope, which now includes this
      // tag's own declarations; a DOMException from the document is reported as a parse error at
      // the tag start.
      element = _document.createElementNS(_namespace(name, true, start), name);
    }
    catch (DOMException e)
    {
      _error(e.getMessage(), start);
      return null;
    }
    NodeInfo info = _info(element);
    info.raw = _tagTail;
    info.attributes = new ArrayList(attrs.size());
    for (int i = 0; i < attrs.size(); i++)
    {
      Object[] attr = (Object[]) attrs.get(i);
      String attrName = (String) attr[0];
      int attrStart = ((Integer) attr[3]).intValue();
      // xmlns attributes go to the XMLNS namespace, unprefixed attributes to no namespace (the
      // default namespace does not apply to them), and prefixed ones are resolved through the
      // scopes.
      String namespace = (attrName.equals("xmlns") || attrName.startsWith("xmlns:")) ?
                         XMLConstants.XMLNS_ATTRIBUTE_NS_URI :
                         (attrName.indexOf(':') < 0) ? null :
                         _namespace(attrName, false, attrStart);
      Attr node;
      try
      {
        node = _document.createAttributeNS(namespace, attrName);
      }
      catch (DOMException e)
      {
        _error(e.getMessage(), attrStart);
        return null;
      }
      // For example <a xmlns:p="u" xmlns:q="u" p:x="1" q:x="2"> has distinct qualified names, but
      // both attributes resolve to local name x in namespace u.
      if (element.getAttributeNodeNS(namespace, node.getLocalName()) != null)
        _error("Attribute \"" + node.getLocalName() + "\" bound to namespace \"" +
               namespace + "\" was already specified for element \"" + name + "\".",
               attrStart);
      // The attribute gets the decoded value, while attrInfo.raw keeps the source text including
      // its leading whitespace, and attrInfo.value records the value that raw corresponds to.
      node.setValue((String) attr[1]);
      element.setAttributeNodeNS(node);
      NodeInfo attrInfo = _info(node);
      attrInfo.start = attrStart;
      attrInfo.raw = (String) attr[2];
      attrInfo.end = ((Integer) attr[4]).intValue();
      attrInfo.value = (String) attr[1];
      info.attributes.add(node);
    }
    // For an empty tag, endTagStart points at "/>" and both startTagEnd and end lie after it;
    // otherwise -1 tells parse() to push the element, and _parseEndTag fills in the end positions.
    if (_text.startsWith("/>", _pos))
    {
      info.endTagStart = _pos;
      _pos += 2;
      info.startTagEnd = _pos;
      info.end = _pos;
    }
    else
    {
      _pos++;
      info.startTagEnd = _pos;
      info.endTagStart = -1;
    }
    return element;
  }

  /**
   * Whitespace is allowed between the name and '>', and endTag keeps the tag exactly as written,
   * e.g. "</a  >".
   */
  private void _parseEndTag(Element element) throws SAXParseException
  {
    int start = _pos;
    _pos += 2;
    String name = _parseName();
    _skipSpace();
    if (!name.equals(element.getTagName()))
      _error("The element type \"" + element.getTagName() +
             "\" must be terminated by the matching end-tag \"</" +
             element.getTagName() + ">\".", start);
    if (!_text.startsWith(">", _pos))
      _error("The end-tag for element type \"" + name +
             "\" must end with a '>' delimiter.", _pos);
    _pos++;
    NodeInfo info = _info(element);
    info.endTagStart = start;
    info.endTag = _text.substring(start, _pos);
    info.end = _pos;
  }

  /**
   * Reads a quoted value at _pos and leaves _pos after the closing quote. Tab, LF and CR each
   * become a space, so CR LF gives two spaces, while characters produced by references are
   * appended without normalization. A reference to a declared entity is kept literally, e.g.
   * "&foo;".
   */
  private String _parseAttributeValue(String element, String attribute)
    throws SAXParseException
  {
    char quote = (_pos < _text.length()) ? _text.charAt(_pos) : 0;
    if (quote != '"' && quote != '\'')
      _error("Open quote is expected for attribute \"" + attribute +
             "\" associated with an  element type  \"" + element + "\".", _pos);
    _pos++;
    StringBuffer value = new StringBuffer();
    while (true)
    {
      if (_pos >= _text.length())
        _error("XML document structures must start and end within the same entity.", _pos);
      char c = _text.charAt(_pos);
      if (c == quote)
        break;
      if (c == '<')
        _error("The value of attribute \"" + attribute + "\" associated with an element type \"" +
               element + "\" must not contain the '<' character.", _pos);
      if (c == '&')
      {
        int start = _pos;
        String replacement = _parseReference();
        value.append(replacement != null ? replacement : _text.substring(start, _pos));
        continue;
      }
      _checkChar(c);
      value.append((c == '\t' || c == '\n' || c == '\r') ? ' ' : c);
      _pos++;
    }
    _pos++;
    return value.toString();
  }

  /**
   * Parses a reference at the current position and returns its replacement
   * text, or null for a reference to a declared (not predefined) entity.
   */
  private String _parseReference() throws SAXParseException
  {
    // The reference runs to the next ';' anywhere after '&', and _pos moves past it before any
    // validation.
    int start = _pos;
    int end = _text.indexOf(';', _pos);
    if (end < 0)
      _error("The entity name must immediately follow the '&' in the entity reference.", _pos);
    String ref = _text.substring(_pos + 1, end);
    _pos = end + 1;
    if (ref.startsWith("#"))
    {
      int code = -1;
      try
      {
        // "&#x41;" parses 41 in base 16 and "&#65;" parses 65 in base 10; both yield "A". A
        // malformed number leaves code at -1, which the range check rejects.
        code = ref.startsWith("#x") ? Integer.parseInt(ref.substring(2), 16) :
               Integer.parseInt(ref.substring(1));
      }
      catch (NumberFormatException e)
      {
        // reported below
      }
      if (code < 0 || code > 0x10FFFF || (code < 0x20 && code != 9 && code != 10 && code != 13))
        _error("Character reference \"&" + ref + "\" is an invalid XML character.", start);
      // Character.toChars yields a surrogate pair for code points above 0xFFFF, so the replacement
      // may be two chars long.
      return new String(Character.toChars(code));
    }
    if (ref.length() == 0 || !_isNameStart(ref.charAt(0)))
      _error("The entity name must immediately follow the '&' in the entity reference.", start);
    for (int i = 1; i < ref.length(); i++)
      if (!_isNameChar(ref.charAt(i)))
        _error("The reference to entity \"" + ref.substring(0, i) +
               "\" must end with the ';' delimiter.", start);
    // _PREDEFINED holds name and replacement pairs, hence the step of two.
    for (int i = 0; i < _PREDEFINED.length; i += 2)
      if (_PREDEFINED[i].equals(ref))
        return _PREDEFINED[i + 1];
    // Without a DOCTYPE, any name other than the five predefined ones is an error; with one, no
    // declaration lookup is made, and null tells the caller to keep the reference.
    if (!_doctype)
      _error("The entity \"" + ref + "\" was referenced, but not declared.", start);
    return null;
  }

  /**
   * Consecutive characters between references form one run, starting at start, which becomes a
   * single text node with its raw source and decoded data.
   */
  private void _parseText(Element parent) throws SAXParseException
  {
    int start = _pos;
    StringBuffer data = new StringBuffer();
    while (_pos < _text.length())
    {
      char c = _text.charAt(_pos);
      if (c == '<')
        break;
      if (c == '&')
      {
        int refStart = _pos;
        String replacement = _parseReference();
        if (replacement != null)
        {
          data.append(replacement);
          continue;
        }
        // The text before the reference is flushed, then an EntityReference named by the text
        // between '&' and ';' is appended, and a fresh run begins after the ';'.
        _addText(parent, start, refStart, data);
        Node ref = _document.createEntityReference(_text.substring(refStart + 1, _pos - 1));
        NodeInfo info = _info(ref);
        info.start = refStart;
        info.end = _pos;
        parent.appendChild(ref);
        start = _pos;
        data.setLength(0);
        continue;
      }
      // "]]>" is only detected when its first ']' lies in the current run, because the check looks
      // two characters back from '>'.
      if (c == '>' && _text.startsWith("]]>", _pos - 2) && _pos - 2 >= start)
        _error("The character sequence \"]]>\" must not appear in content unless used to mark the end of a CDATA section.", _pos - 2);
      _checkChar(c);
      // line ends are normalized to \n
      if (c != '\r' || !_text.startsWith("\n", _pos + 1))
        data.append((c == '\r') ? '\n' : c);
      _pos++;
    }
    _addText(parent, start, _pos, data);
  }

  private void _addText(Element parent, int start, int end, StringBuffer data)
  {
    // Empty runs create no node, as happens when a reference directly follows a tag or another
    // reference.
    if (end == start)
      return;
    Node text = _document.createTextNode(data.toString());
    NodeInfo info = _info(text);
    info.start = start;
    info.end = end;
    info.raw = _text.substring(start, end);
    info.value = data.toString();
    parent.appendChild(text);
  }

  private Node _parseComment() throws SAXParseException
  {
    int start = _pos;
    // Comment data lies between the four-character "<!--" and the first "-->".
    int end = _find("-->", start + 4, "comment");
    String data = _text.substring(start + 4, end);
    int dashes = data.indexOf("--");
    // A trailing '-' is rejected because it would form "--" with the closer; the error offset
    // points at the offending dash.
    if (dashes >= 0 || data.endsWith("-"))
      _error("The string \"--\" is not permitted within comments.",
             start + 4 + (dashes >= 0 ? dashes : data.length() - 1));
    _checkChars(start + 4, end);
    _pos = end + 3;
    return _dataNode(_document.createComment(_lines(data)), start);
  }

  private Node _parseCData() throws SAXParseException
  {
    int start = _pos;
    // "<![CDATA[" is nine characters long; the node gets the content with normalized line ends,
    // while raw keeps the original.
    int end = _find("]]>", start + 9, "CDATA section");
    _checkChars(start + 9, end);
    _pos = end + 3;
    return _dataNode(_document.createCDATASection(_lines(_text.substring(start + 9, end))),
                     start);
  }

  private Node _parseProcessingInstruction() throws SAXParseException
  {
    int start = _pos;
    _pos += 2;
    String target = _parseName();
    // Only a target spelled exactly like xml in any case is rejected; a leading XML declaration
    // was already consumed by parse().
    if (target.equalsIgnoreCase("xml"))
      _error("The processing instruction target matching \"[xX][mM][lL]\" is not allowed.", start);
    int end = _find("?>", _pos, "processing instruction");
    // Whitespace is required only when data follows the target, so "<?t?>" is accepted.
    if (end > _pos && !_isSpace(_text.charAt(_pos)))
      _error("White space is required between the processing instruction target and data.", _pos);
    _skipSpace();
    String data = _lines(_text.substring(Math.min(_pos, end), end));
    _checkChars(_pos, end);
    _pos = end + 2;
    return _dataNode(_document.createProcessingInstruction(target, data), start);
  }

  /**
   * Records the text of a comment, CDATA section or PI ending here.
   */
  private Node _dataNode(Node node, int start)
  {
    NodeInfo info = _info(node);
    info.end = _pos;
    info.raw = _text.substring(start, _pos);
    // The node value at parse time is recorded so a later change to the node can be noticed
    // against raw.
    info.value = node.getNodeValue();
    return node;
  }

  private Node _parseDoctype() throws SAXParseException
  {
    int start = _pos;
    _pos += 9;
    // Nine characters are skipped for "<!DOCTYPE"; at least one whitespace character must precede
    // the root name.
    _requireSpace("The root element type must follow \"<!DOCTYPE\" in the document type declaration.");
    String name = _parseName();
    _skipSpace();
    String publicId = null;
    String systemId = null;
    if (_text.startsWith("PUBLIC", _pos))
    {
      _pos += 6;
      _requireSpace("White space is required after \"PUBLIC\".");
      publicId = _parseQuoted();
      _requireSpace("White space is required between the public identifier and the system identifier.");
      systemId = _parseQuoted();
    }
    else if (_text.startsWith("SYSTEM", _pos))
    {
      _pos += 6;
      _requireSpace("White space is required after \"SYSTEM\".");
      systemId = _parseQuoted();
    }
    _skipSpace();
    if (_text.startsWith("[", _pos))
    {
      _pos++;
      // The internal subset is only skipped, not interpreted; quoted strings, comments and PIs are
      // skipped whole so that a ']' inside them does not end the subset.
      while (true)
      {
        if (_pos >= _text.length())
          _error("The internal document type declaration subset must end with \"]\".", start);
        char c = _text.charAt(_pos);
        if (c == ']')
          break;
        if (c == '"' || c == '\'')
          _parseQuoted();
        else if (_text.startsWith("<!--", _pos))
          _pos = _find("-->", _pos + 4, "comment") + 3;
        else if (_text.startsWith("<?", _pos))
          _pos = _find("?>", _pos + 2, "processing instruction") + 2;
        else
          _pos++;
      }
      _pos++;
      _skipSpace();
    }
    if (!_text.startsWith(">", _pos))
      _error("The document type declaration for root element type \"" + name +
             "\" must end with '>'.", _pos);
    _pos++;
    // The DocumentType comes from the document's DOMImplementation and keeps the whole declaration
    // as raw.
    Node node = _document.getImplementation().createDocumentType(name, publicId, systemId);
    NodeInfo info = _info(node);
    info.end = _pos;
    info.raw = _text.substring(start, _pos);
    return node;
  }

  private String _parseQuoted() throws SAXParseException
  {
    char quote = (_pos < _text.length()) ? _text.charAt(_pos) : 0;
    if (quote != '"' && quote != '\'')
      _error("A quoted string is expected.", _pos);
    // There is no escaping; the string ends at the next occurrence of the same quote character.
    int end = _text.indexOf(quote, _pos + 1);
    if (end < 0)
      _error("The quoted string must end with the same quote.", _pos);
    String s = _text.substring(_pos + 1, end);
    _pos = end + 1;
    return s;
  }

  private String _parseName() throws SAXParseException
  {
    int start = _pos;
    if (_pos >= _text.length() || !_isNameStart(_text.charAt(_pos)))
      _error((_pos >= _text.length()) ? "Premature end of file." :
             "A name must start here: \"" + _text.charAt(_pos) + "\" is not allowed.", _pos);
    while (_pos < _text.length() && _isNameChar(_text.charAt(_pos)))
      _pos++;
    return _text.substring(start, _pos);
  }

  /**
   * Returns the namespace of a qualified name in the current scope.
   */
  private String _namespace(String qname, boolean element, int offset)
    throws SAXParseException
  {
    int colon = qname.indexOf(':');
    String prefix = (colon < 0) ? "" : qname.substring(0, colon);
    if (prefix.equals("xml"))
      return XMLConstants.XML_NS_URI;
    // Scopes are searched from the innermost outward, so in <a xmlns="u"><b xmlns=""/></a> the
    // name b finds "" in its own map and gets null.
    for (int i = _namespaces.size() - 1; i >= 0; i--)
    {
      String namespace = (String) ((Map) _namespaces.get(i)).get(prefix);
      if (namespace != null)
        return (namespace.length() == 0) ? null : namespace;
    }
    // An unprefixed name with no default namespace in scope resolves to null, but an unbound
    // prefix is an error.
    if (colon >= 0)
      _error("The prefix \"" + prefix + "\" for " + (element ? "element" : "attribute") +
             " \"" + qname + "\" is not bound.", offset);
    return null;
  }

  private int _find(String end, int from, String what) throws SAXParseException
  {
    int found = _text.indexOf(end, from);
    // The error is reported at _pos, the start of the unterminated construct, not at from.
    if (found < 0)
      _error("The " + what + " must end with \"" + end + "\".", _pos);
    return found;
  }

  private void _skipSpace()
  {
    while (_pos < _text.length() && _isSpace(_text.charAt(_pos)))
      _pos++;
  }

  private void _requireSpace(String message) throws SAXParseException
  {
    int start = _pos;
    _skipSpace();
    if (start == _pos)
      _error(message, _pos);
  }

  private void _checkChars(int start, int end) throws SAXParseException
  {
    // Only control characters are tested here; _pos is moved to the offending character so that
    // _checkChar reports its position.
    for (int i = start; i < end; i++)
    {
      char c = _text.charAt(i);
      if (c < 0x20 && c != '\t' && c != '\n' && c != '\r')
      {
        _pos = i;
        _checkChar(c);
      }
    }
  }

  private void _checkChar(char c) throws SAXParseException
  {
    if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') || c == 0xFFFE || c == 0xFFFF)
      _error("An invalid XML character (Unicode: 0x" + Integer.toHexString(c) +
             ") was found in the element content of the document.", _pos);
  }

  /**
   * Returns the text with its line ends normalized to \n.
   */
  private static String _lines(String s)
  {
    // "a\r\nb\rc" becomes "a\nb\nc"; CR LF is replaced first so that it does not turn into two
    // line ends.
    return (s.indexOf('\r') < 0) ? s : s.replace("\r\n", "\n").replace('\r', '\n');
  }

  private static boolean _isSpace(char c)
  {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r';
  }

  private static boolean _isNameStart(char c)
  {
    // Besides letters, '_' and ':', any defined character from U+00C0 up counts as a name start,
    // except the multiplication and division signs, whitespace, control characters and other
    // punctuation.
    return Character.isLetter(c) || c == '_' || c == ':' ||
           (c >= 0xC0 && c != 0xD7 && c != 0xF7 && !Character.isWhitespace(c) &&
            Character.isDefined(c) && !Character.isISOControl(c) &&
            Character.getType(c) != Character.OTHER_PUNCTUATION);
  }

  private static boolean _isNameChar(char c)
  {
    // Name characters add digits, '-', '.', the middle dot, the combining marks U+0300 to U+036F,
    // and U+203F and U+2040.
    return _isNameStart(c) || Character.isDigit(c) || c == '-' || c == '.' ||
           c == 0xB7 || (c >= 0x300 && c <= 0x36F) || c == 0x203F || c == 0x2040;
  }

  private NodeInfo _info(Node node)
  {
    // Infos are created on first request, so parse methods and parse() can fill in the fields of
    // the same node's info in any order.
    NodeInfo info = (NodeInfo) _infos.get(node);
    if (info == null)
    {
      info = new NodeInfo();
      _infos.put(node, info);
    }
    return info;
  }

  private void _error(String message, int offset) throws SAXParseException
  {
    int line = 1;
    int lineStart = 0;
    // Counts '\n' before the offset; for offset 5 in "ab\ncdef", line is 2, lineStart is 3, and
    // the column is 5 - 3 + 1 = 3.
    for (int i = 0; i < offset && i < _text.length(); i++)
    {
      if (_text.charAt(i) == '\n')
      {
        line++;
        lineStart = i + 1;
      }
    }
    throw new SAXParseException(message, null, _systemId, line, offset - lineStart + 1);
  }

  private static final String[] _PREDEFINED =
    { "lt", "<", "gt", ">", "amp", "&", "apos", "'", "quot", "\"" };

  private final Document _document;
  private final String _text;
  private final String _systemId;
  /**
   * Identity keys give each node its own info even when two nodes are equal by equals().
   */
  private final Map _infos = new IdentityHashMap();
  private final List _nodes = new ArrayList();
  /**
   * Maps from prefix to URI, one per open element, plus the map of the tag currently being parsed.
   */
  private final List _namespaces = new ArrayList();
  private int _pos;
  private String _prolog = "";
  private String _tail = "";
  /**
   * Set by _parseStartTag for the tag it is parsing and copied into that element's raw before the
   * next tag is read.
   */
  private String _tagTail;
  private Element _root;
  private boolean _doctype;
}
