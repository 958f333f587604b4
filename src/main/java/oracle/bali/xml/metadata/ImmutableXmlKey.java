package oracle.bali.xml.metadata;

import java.util.Collections;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Node;

/**
 * An XmlKey built directly from names.
 */
public class ImmutableXmlKey
  extends XmlKey
{
  ImmutableXmlKey(short nodeType, List elementPath,
                  QualifiedName attributeQName, String namespace)
  {
    super(nodeType, elementPath, attributeQName, namespace);
  }

  /**
   * @param elementPath the QualifiedNames of the elements, outermost first
   * @return the key of the last element of the path
   */
  public static XmlKey createElementKey(List elementPath)
  {
    return new ImmutableXmlKey(Node.ELEMENT_NODE, elementPath, null, null);
  }

  /**
   * @param namespace a namespace, null or "" for none
   * @return the key of the namespace (its grammar)
   */
  public static XmlKey createNamespaceKey(String namespace)
  {
    return new ImmutableXmlKey((short)0, Collections.EMPTY_LIST, null,
                               namespace);
  }

  /**
   * @param nodeType a DOM node type without names (document, document
   *   type, entity reference...)
   * @return the key of the nodes of that type
   */
  public static XmlKey createNodeTypeKey(short nodeType)
  {
    return new ImmutableXmlKey(nodeType, Collections.EMPTY_LIST, null, null);
  }

  /**
   * @return the key of an attribute with no owner element (a global
   *   attribute)
   */
  public static XmlKey createAttributeKey(String namespace, String localName)
  {
    return createAttributeKey(QualifiedName.getQualifiedName(namespace,
                                                             localName));
  }

  /**
   * @return the key of an attribute with no owner element (a global
   *   attribute)
   */
  public static XmlKey createAttributeKey(QualifiedName attributeQName)
  {
    return createAttributeKey(null, attributeQName);
  }

  /**
   * @param elementKey the owner element's key, null for none
   * @param attributeQName the attribute's name
   * @return the key of the attribute of the element
   */
  public static XmlKey createAttributeKey(XmlKey elementKey,
                                          QualifiedName attributeQName)
  {
    return new ImmutableXmlKey(Node.ATTRIBUTE_NODE,
                               (elementKey == null) ? Collections.EMPTY_LIST :
                               elementKey.getElementQNamePath(),
                               attributeQName, null);
  }
}
