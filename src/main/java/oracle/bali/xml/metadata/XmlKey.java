package oracle.bali.xml.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Node;

/**
 * Identifies a kind of node for the metadata: an element by the path of
 * element names leading to it, an attribute by its owner's path and its
 * name, a namespace, or a global node type (text, comment...). Keys are
 * values: equal keys describe the same kind of node, whatever their class.
 */
public abstract class XmlKey
{
  /**
   * Creates a key.
   * @param nodeType the DOM node type described (0 for a namespace key)
   * @param elementPath the QualifiedNames of the elements, outermost first
   * @param attributeQName the attribute's name for an attribute key
   * @param namespace the namespace of a namespace key
   */
  protected XmlKey(short nodeType, List elementPath,
                   QualifiedName attributeQName, String namespace)
  {
    _nodeType = nodeType;
    _path = Collections.unmodifiableList(new ArrayList(elementPath));
    _attrQName = attributeQName;
    _namespace = "".equals(namespace) ? null : namespace;
    _hash = nodeType * 31 + _path.hashCode() +
            ((attributeQName == null) ? 0 : 17 * attributeQName.hashCode()) +
            ((_namespace == null) ? 0 : _namespace.hashCode());
  }

  /**
   * Returns an immutable key equal to a key.
   */
  public static XmlKey getImmutableKey(XmlKey key)
  {
    if (key == null || key instanceof ImmutableXmlKey ||
        key instanceof GlobalNodeTypeKey)
      return key;
    return new ImmutableXmlKey(key._nodeType, key._path, key._attrQName,
                               key._namespace);
  }

  /**
   * @return the DOM node type the key describes (Node.ELEMENT_NODE...),
   *   0 for a namespace key
   */
  public short getNodeType()
  {
    return _nodeType;
  }

  /**
   * @return the QualifiedNames of the element path, outermost first
   */
  public List getElementQNamePath()
  {
    return _path;
  }

  /**
   * @return the name of the (owner) element, or null
   */
  public QualifiedName getElementQName()
  {
    return _path.isEmpty() ? null :
           (QualifiedName)_path.get(_path.size() - 1);
  }

  /**
   * @return the attribute's name for an attribute key, else null
   */
  public QualifiedName getAttributeQName()
  {
    return _attrQName;
  }

  /**
   * @return the local name of the attribute or element described, null
   *   for a namespace key
   */
  public String getLocalName()
  {
    QualifiedName q = (_nodeType == Node.ATTRIBUTE_NODE) ? _attrQName :
                      getElementQName();
    return (q == null) ? null : q.getName();
  }

  /**
   * @return the namespace of the attribute or element name described, or
   *   of a namespace key; null for none
   */
  public String getNamespace()
  {
    if (_nodeType == Node.ATTRIBUTE_NODE)
      return _attrQName.getNamespace();
    QualifiedName q = getElementQName();
    return (q == null) ? _namespace : q.getNamespace();
  }

  /**
   * @return the namespace whose grammar declares the node: the name's
   *   namespace, or for an unqualified attribute its owner element's
   */
  public String getTargetNamespace()
  {
    String ns = getNamespace();
    if (ns == null && _nodeType == Node.ATTRIBUTE_NODE &&
        getElementQName() != null)
      ns = getElementQName().getNamespace();
    return ns;
  }

  public final boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (!(o instanceof XmlKey))
      return false;
    XmlKey k = (XmlKey)o;
    return _hash == k._hash && _nodeType == k._nodeType &&
           _attrQName == k._attrQName && _path.equals(k._path) &&
           ((_namespace == null) ? k._namespace == null :
            _namespace.equals(k._namespace));
  }

  public final int hashCode()
  {
    return _hash;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    if (_nodeType == 0)
      sb.append("xmlns=").append(_namespace);
    for (int i = 0; i < _path.size(); i++)
      sb.append('/').append(_path.get(i));
    if (_attrQName != null)
      sb.append('@').append(_attrQName);
    return sb.toString();
  }

  private final short _nodeType;
  private final List _path;
  private final QualifiedName _attrQName;
  private final String _namespace;
  private final int _hash;
}
