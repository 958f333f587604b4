package oracle.bali.xml.dom.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;

import oracle.bali.xml.dom.traversal.TreeTraversal;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Static helpers over DOM nodes.
 */
public final class DomUtils
{
  private DomUtils()
  {
  }

  private static Node _getParent(Node node)
  {
    return (node.getNodeType() == Node.ATTRIBUTE_NODE) ?
           ((Attr) node).getOwnerElement() : node.getParentNode();
  }

  /**
   * Returns the lowest node that is an ancestor-or-self of both nodes, or
   * null if they are in different trees.  A null node yields the other one.
   */
  public static Node lowestCommonAncestor(Node a, Node b)
  {
    if (a == null)
      return b;
    if (b == null)
      return a;
    List ancestors = new ArrayList();
    for (Node node = a; node != null; node = _getParent(node))
      ancestors.add(node);
    for (Node node = b; node != null; node = _getParent(node))
    {
      for (int i = 0; i < ancestors.size(); i++)
        if (ancestors.get(i) == node)
          return node;
    }
    return null;
  }

  /**
   * Returns true if the node is a Document.
   */
  public static boolean isDocument(Node node)
  {
    return node != null && node.getNodeType() == Node.DOCUMENT_NODE;
  }

  /**
   * Returns true if the node is an Element.
   */
  public static boolean isElement(Node node)
  {
    return node != null && node.getNodeType() == Node.ELEMENT_NODE;
  }

  /**
   * Returns the document of a node: the node itself if it is a Document.
   */
  public static Document getOwnerDocument(Node node)
  {
    return isDocument(node) ? (Document) node : node.getOwnerDocument();
  }

  /**
   * Returns the number of steps from the node up to its Document in the
   * traversal (1 for the root element), or -1 if the traversal does not
   * reach a Document from it.
   */
  public static int getNodeDepth(TreeTraversal traversal, Node node)
  {
    int depth = 0;
    for (; node != null; node = traversal.getParentNode(node))
    {
      if (isDocument(node))
        return depth;
      depth++;
    }
    return -1;
  }

  /**
   * Returns the index of the node among its parent's children in the
   * traversal, or -1 if it has no parent there.
   */
  public static int getChildIndex(TreeTraversal traversal, Node node)
  {
    Node parent = traversal.getParentNode(node);
    if (parent == null)
      return -1;
    int index = 0;
    for (Node child = traversal.getFirstChild(parent); child != null;
         child = traversal.getNextSibling(child))
    {
      if (child == node)
        return index;
      index++;
    }
    return -1;
  }

  /**
   * Returns the local name of a node, also for nodes created without
   * namespace support (the part of the node name after the colon).
   */
  public static String getLocalName(Node node)
  {
    String name = node.getLocalName();
    if (name == null)
    {
      name = node.getNodeName();
      name = name.substring(name.indexOf(':') + 1);
    }
    return name;
  }

  /**
   * Returns true if the node (an attribute: its owner element) is connected
   * to a Document.
   */
  public static boolean isInDocumentHierarchy(Node node)
  {
    while (node != null && !isDocument(node))
      node = _getParent(node);
    return node != null;
  }

  /**
   * Returns the child indices (in the DOM) leading from the Document to the
   * node.
   */
  public static int[] getPathToNode(Node node)
  {
    List indices = new ArrayList();
    for (; node != null && !isDocument(node); node = node.getParentNode())
    {
      int index = 0;
      for (Node sibling = node.getPreviousSibling(); sibling != null;
           sibling = sibling.getPreviousSibling())
        index++;
      indices.add(0, Integer.valueOf(index));
    }
    int[] path = new int[indices.size()];
    for (int i = 0; i < path.length; i++)
      path[i] = ((Integer) indices.get(i)).intValue();
    return path;
  }

  /**
   * Returns the node at the end of a path of child indices from the
   * Document, or null if the path does not exist.
   */
  public static Node getNodeFromPath(Document document, int[] path)
  {
    Node node = document;
    for (int i = 0; i < path.length && node != null; i++)
    {
      node = node.getFirstChild();
      for (int j = 0; j < path[i] && node != null; j++)
        node = node.getNextSibling();
    }
    return node;
  }

  /**
   * Returns true if both nodes have the same namespace and local name.
   */
  public static boolean isSameName(Node a, Node b)
  {
    return _equals(a.getNamespaceURI(), b.getNamespaceURI()) &&
           getLocalName(a).equals(getLocalName(b));
  }

  /**
   * Sets an attribute by namespace and local name.  An existing attribute
   * keeps its prefix; a new one in a namespace takes a prefix already bound
   * to it, or a new declared one.
   */
  public static void setAttribute(Element element, String namespace,
                                  String localName, String value)
  {
    setAttribute(element, namespace, localName, value, null);
  }

  /**
   * Sets an attribute by namespace and local name, giving a new attribute
   * in a namespace the preferred prefix (declared on the element when it is
   * not bound to that namespace yet).
   */
  public static void setAttribute(Element element, String namespace,
                                  String localName, String value,
                                  String prefix)
  {
    if ("".equals(namespace))
      namespace = null;
    Attr attr = element.getAttributeNodeNS(namespace, localName);
    if (attr != null)
    {
      attr.setValue(value);
      return;
    }
    if (namespace == null || XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(namespace))
    {
      element.setAttributeNS(namespace, (namespace == null || "xmlns".equals(localName)) ?
                             localName : "xmlns:" + localName, value);
      return;
    }
    if (prefix == null || "".equals(prefix))
    {
      prefix = lookupPrefix(namespace, element);
      if ("".equals(prefix))
        prefix = null;
    }
    if (prefix == null)
    {
      int i = 0;
      do
        prefix = "ns" + i++;
      while (_lookupNamespace(prefix, element) != null);
    }
    if (!namespace.equals(_lookupNamespace(prefix, element)))
      element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, namespace);
    element.setAttributeNS(namespace, prefix + ":" + localName, value);
  }

  /**
   * Returns the prefix bound to the namespace in scope of the element ("" if
   * it is the default namespace), or null.
   */
  public static String lookupPrefix(String namespace, Element element)
  {
    for (Node node = element; isElement(node); node = node.getParentNode())
    {
      NamedNodeMap attrs = node.getAttributes();
      for (int i = 0; i < attrs.getLength(); i++)
      {
        Attr attr = (Attr) attrs.item(i);
        String name = attr.getName();
        String prefix = name.equals("xmlns") ? "" :
                        name.startsWith("xmlns:") ? name.substring(6) : null;
        if (prefix != null && attr.getValue().equals(namespace) &&
            namespace.equals(_lookupNamespace(prefix, element)))
          return prefix;
      }
    }
    return XMLConstants.XML_NS_URI.equals(namespace) ? "xml" : null;
  }

  /**
   * Returns the namespace bound to the prefix ("" = default) in scope of
   * the node, or null.
   */
  private static String _lookupNamespace(String prefix, Node node)
  {
    String name = "".equals(prefix) ? "xmlns" : "xmlns:" + prefix;
    for (; isElement(node); node = node.getParentNode())
    {
      Attr attr = ((Element) node).getAttributeNode(name);
      if (attr != null)
        return attr.getValue();
    }
    return "xml".equals(prefix) ? XMLConstants.XML_NS_URI : null;
  }

  private static boolean _equals(Object a, Object b)
  {
    return (a == null) ? b == null : a.equals(b);
  }
}
