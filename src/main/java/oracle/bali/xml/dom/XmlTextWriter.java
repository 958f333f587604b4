package oracle.bali.xml.dom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Writes a document back to text, recording where every node lands.  A node
 * whose value did not change since its text was recorded is written with
 * its recorded text (quotes, whitespace and references kept); attributes
 * keep their order.  Namespace declarations missing for the prefixes of
 * new nodes are added to the text.
 */
final class XmlTextWriter
{
  /**
   * @param infos the NodeInfos recorded by the last parse or write
   * @param sources the NodeInfos recorded by the last parse, so that a node
   *        changed back (by undo) is written as it was in the source again
   */
  XmlTextWriter(Map infos, Map sources)
  {
    _oldInfos = infos;
    _sources = sources;
  }

  /**
   * Returns the text of the document.
   */
  String write(Node document, String prolog, String tail)
  {
    _out.append(prolog);
    boolean first = true;
    for (Node child = document.getFirstChild(); child != null;
         child = child.getNextSibling())
    {
      NodeInfo old = (NodeInfo) _oldInfos.get(child);
      String lead = (old != null && old.lead != null) ? old.lead :
                    (first && prolog.length() == 0) ? "" : "\n";
      _out.append(lead);
      _write(child);
      _info(child).lead = lead;
      first = false;
    }
    _out.append(tail);
    return _out.toString();
  }

  /**
   * Returns the NodeInfos of the written text.
   */
  Map getInfos()
  {
    return _infos;
  }

  /**
   * Returns the recorded text of a node (text, attribute, PI) whose value is
   * the given one, or null.
   */
  private String _raw(Node node, String value)
  {
    NodeInfo source = (NodeInfo) _sources.get(node);
    if (source != null && value.equals(source.value))
      return source.raw;
    NodeInfo old = (NodeInfo) _oldInfos.get(node);
    return (old != null && value.equals(old.value)) ? old.raw : null;
  }

  /**
   * Returns the last recorded info of a node, or its source info, or null.
   */
  private NodeInfo _old(Node node)
  {
    NodeInfo old = (NodeInfo) _oldInfos.get(node);
    return (old != null) ? old : (NodeInfo) _sources.get(node);
  }

  private void _write(Node node)
  {
    NodeInfo old = _old(node);
    NodeInfo info = _info(node);
    info.start = _out.length();
    switch (node.getNodeType())
    {
      case Node.ELEMENT_NODE:
        _writeElement((Element) node, old, info);
        break;
      case Node.TEXT_NODE:
      case Node.CDATA_SECTION_NODE:
      case Node.COMMENT_NODE:
      case Node.PROCESSING_INSTRUCTION_NODE:
        String value = node.getNodeValue();
        String raw = _raw(node, value);
        if (raw != null)
          _out.append(raw);
        else
          _writeData(node, value);
        info.value = value;
        break;
      case Node.ENTITY_REFERENCE_NODE:
        _out.append('&').append(node.getNodeName()).append(';');
        break;
      case Node.DOCUMENT_TYPE_NODE:
        if (old != null)
          _out.append(old.raw);
        else
          _writeDoctype((DocumentType) node);
        break;
      default:
        break;
    }
    info.end = _out.length();
    if (info.raw == null)
      info.raw = _out.substring(info.start, info.end);
  }

  private void _writeData(Node node, String value)
  {
    switch (node.getNodeType())
    {
      case Node.TEXT_NODE:
        _escape(value, false);
        break;
      case Node.CDATA_SECTION_NODE:
        _out.append("<![CDATA[").append(value).append("]]>");
        break;
      case Node.COMMENT_NODE:
        _out.append("<!--").append(value).append("-->");
        break;
      default:
        _out.append("<?").append(node.getNodeName()).
             append(value.length() == 0 ? "" : " ").append(value).append("?>");
    }
  }

  private void _writeElement(Element element, NodeInfo old, NodeInfo info)
  {
    Map scope = new HashMap();
    _scopes.add(scope);
    _out.append('<').append(element.getTagName());
    // attributes: those of the source text and of the last written text in
    // their order, then the new ones
    List attributes = new ArrayList();
    NamedNodeMap map = element.getAttributes();
    _addAttributes(attributes, (NodeInfo) _sources.get(element), element);
    _addAttributes(attributes, old, element);
    int known = attributes.size();
    for (int i = 0; i < map.getLength(); i++)
    {
      // new namespace declarations go before the new attributes
      Node attr = map.item(i);
      if (!attributes.contains(attr))
        attributes.add(XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI()) ?
                       known++ : attributes.size(), attr);
    }
    for (int i = 0; i < attributes.size(); i++)
    {
      Attr attr = (Attr) attributes.get(i);
      String name = attr.getName();
      if (name.equals("xmlns"))
        scope.put("", attr.getValue());
      else if (name.startsWith("xmlns:"))
        scope.put(name.substring(6), attr.getValue());
    }
    _declare(element.getPrefix(), element.getNamespaceURI());
    for (int i = 0; i < attributes.size(); i++)
    {
      Attr attr = (Attr) attributes.get(i);
      String namespace = attr.getNamespaceURI();
      if (namespace != null && attr.getPrefix() != null &&
          !XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(namespace))
        _declare(attr.getPrefix(), namespace);
      NodeInfo attrInfo = _info(attr);
      int rawStart = _out.length();
      String raw = _raw(attr, attr.getValue());
      if (raw != null)
        _out.append(raw);
      else
      {
        _out.append(' ').append(attr.getName()).append("=\"");
        _escape(attr.getValue(), true);
        _out.append('"');
      }
      attrInfo.raw = _out.substring(rawStart);
      int lead = 0;
      while (Character.isWhitespace(attrInfo.raw.charAt(lead)))
        lead++;
      attrInfo.start = rawStart + lead;
      attrInfo.end = _out.length();
      attrInfo.value = attr.getValue();
    }
    info.attributes = attributes;
    // the form of the tags: as in the source text, else as last written
    NodeInfo form = (NodeInfo) _sources.get(element);
    if (form == null)
      form = old;
    info.raw = (form != null) ? form.raw : "";
    _out.append(info.raw);
    if (element.hasChildNodes() || (form != null && form.endTag != null))
    {
      _out.append('>');
      info.startTagEnd = _out.length();
      for (Node child = element.getFirstChild(); child != null;
           child = child.getNextSibling())
        _write(child);
      info.endTagStart = _out.length();
      info.endTag = (form != null && form.endTag != null) ? form.endTag :
                    "</" + element.getTagName() + ">";
      _out.append(info.endTag);
    }
    else
    {
      info.endTagStart = _out.length();
      _out.append("/>");
      info.startTagEnd = _out.length();
    }
    _scopes.remove(_scopes.size() - 1);
  }

  private static void _addAttributes(List attributes, NodeInfo info, Element element)
  {
    if (info == null)
      return;
    for (int i = 0; i < info.attributes.size(); i++)
    {
      Attr attr = (Attr) info.attributes.get(i);
      if (attr.getOwnerElement() == element && !attributes.contains(attr))
        attributes.add(attr);
    }
  }

  /**
   * Writes a namespace declaration if the prefix is not bound to the
   * namespace where the writer is.
   */
  private void _declare(String prefix, String namespace)
  {
    if (prefix == null)
      prefix = "";
    if (namespace == null)
      namespace = "";
    if (prefix.equals("xml"))
      return;
    String bound = "";
    for (int i = _scopes.size() - 1; i >= 0; i--)
    {
      String s = (String) ((Map) _scopes.get(i)).get(prefix);
      if (s != null)
      {
        bound = s;
        break;
      }
    }
    if (bound.equals(namespace))
      return;
    _out.append(prefix.length() == 0 ? " xmlns" : " xmlns:" + prefix).append("=\"");
    _escape(namespace, true);
    _out.append('"');
    ((Map) _scopes.get(_scopes.size() - 1)).put(prefix, namespace);
  }

  private void _writeDoctype(DocumentType doctype)
  {
    _out.append("<!DOCTYPE ").append(doctype.getName());
    if (doctype.getPublicId() != null)
      _out.append(" PUBLIC \"").append(doctype.getPublicId()).append("\" \"").
           append(doctype.getSystemId()).append('"');
    else if (doctype.getSystemId() != null)
      _out.append(" SYSTEM \"").append(doctype.getSystemId()).append('"');
    if (doctype.getInternalSubset() != null)
      _out.append(" [").append(doctype.getInternalSubset()).append(']');
    _out.append('>');
  }

  private void _escape(String s, boolean attribute)
  {
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&':
          _out.append("&amp;");
          break;
        case '<':
          _out.append("&lt;");
          break;
        case '>':
          _out.append("&gt;");
          break;
        case '"':
          _out.append(attribute ? "&quot;" : "\"");
          break;
        case '\r':
          _out.append("&#13;");
          break;
        case '\t':
        case '\n':
          _out.append(attribute ? "&#" + (int) c + ";" : String.valueOf(c));
          break;
        default:
          _out.append(c);
      }
    }
  }

  private NodeInfo _info(Node node)
  {
    NodeInfo info = (NodeInfo) _infos.get(node);
    if (info == null)
    {
      info = new NodeInfo();
      _infos.put(node, info);
    }
    return info;
  }

  private final Map _oldInfos;
  private final Map _sources;
  private final Map _infos = new IdentityHashMap();
  private final StringBuffer _out = new StringBuffer();
  private final List _scopes = new ArrayList();
}
