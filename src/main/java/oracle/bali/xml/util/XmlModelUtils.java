package oracle.bali.xml.util;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Helpers on the nodes of a model.
 */
public final class XmlModelUtils
{
  /**
   * Returns the name of a node to show (e.g. in messages and logs): the
   * metadata's medium display name, else the DOM node name.
   */
  public static Object getDisplayName(AbstractModel model, Node node)
  {
    if (node == null)
      return null;
    // The resolver is read under the model's read lock, released even if it throws.
    model.acquireReadLock();
    try
    {
      String name = model.getXmlMetadataResolver().getMediumDisplayName(node);
      return (name != null) ? name : node.getNodeName();
    }
    finally
    {
      model.releaseReadLock();
    }
  }

  /**
   * Converts a node into a node of another key, keeping what it can of its
   * content.  Called inside a transaction.
   * @param model the model
   * @param node the node to convert
   * @param key the key to convert to
   * @param invalidNodes receives the kept nodes that are not valid in the
   *  converted node
   * @return the converted node, or null if it could not be converted
   */
  public static Node convert(XmlModel model, Node node, XmlKey key,
                             Set invalidNodes)
  {
    QualifiedName qName = key.getElementQName();
    // Only an element with a parent can be replaced in place. A key without an element name gives
    // nothing to create.
    if (node.getNodeType() != Node.ELEMENT_NODE ||
        node.getParentNode() == null || qName == null)
      return null;

    Element old = (Element)node;
    String namespace = qName.getNamespace();
    // An empty namespace is no namespace: the element is created with null, and a needed
    // declaration is written as xmlns="".
    if (namespace != null && namespace.length() == 0)
      namespace = null;
    String prefix = _getPrefix(model, old, namespace);
    String name = (prefix == null) ? qName.getName()
                                   : prefix + ":" + qName.getName();
    Element converted =
      old.getOwnerDocument().createElementNS(namespace, name);

    // every change happens inside the document, so that it is recorded
    Node parent = old.getParentNode();
    // Insert before removing old, so the converted element takes old's place among its siblings.
    parent.insertBefore(converted, old);
    NamedNodeMap attributes = old.getAttributes();
    // Copy the attributes first: the map is live, so removing while indexing it would shift the
    // rest down and skip every other attribute.
    Attr[] moved = new Attr[attributes.getLength()];
    for (int i = 0; i < moved.length; i++)
      moved[i] = (Attr)attributes.item(i);
    for (int i = 0; i < moved.length; i++)
    {
      Attr attr = moved[i];
      old.removeAttributeNode(attr);
      converted.setAttributeNodeNS(attr);
    }
    // appendChild moves the child out of old, so the first child changes on each pass and the loop
    // ends once old is empty.
    while (old.getFirstChild() != null)
      converted.appendChild(old.getFirstChild());
    parent.removeChild(old);

    // declare the namespace if it is not in scope
    String inScope = _getNamespaceInScope(converted, prefix);
    // With no namespace, a declaration is added only when a default namespace is in scope, to
    // undeclare it. Otherwise one is added when the prefix in scope stands for another namespace.
    if ((namespace == null) ? (inScope != null) : !namespace.equals(inScope))
    {
      converted.setAttributeNS(_XMLNS_NAMESPACE,
                               (prefix == null) ? "xmlns" : "xmlns:" + prefix,
                               (namespace == null) ? "" : namespace);
    }

    // the key of the element at its place (a palette's key of a global
    // element has a shorter path than the keys of its children there)
    XmlKey placed = model.getNodeXmlKey(converted);
    _collectInvalidNodes(model, converted,
      (model.getXmlMetadataResolver().getGrammarComponent(placed) != null) ?
      placed : key, invalidNodes);
    return converted;
  }

  /**
   * Returns the namespace the prefix (null: the default namespace) stands
   * for at the element, by the declarations on it and its ancestors.
   */
  private static String _getNamespaceInScope(Element element, String prefix)
  {
    // A prefixed declaration has the prefix as its local name, and the default one has "xmlns". An
    // empty value undeclares the default namespace.
    Attr declaration = element.getAttributeNodeNS(
                         _XMLNS_NAMESPACE, (prefix == null) ? "xmlns" : prefix);
    if (declaration != null)
    {
      String value = declaration.getValue();
      return (value.length() == 0) ? null : value;
    }
    Node parent = element.getParentNode();
    // A parent that is not an element (the document itself) has no declarations above it.
    return (parent.getNodeType() == Node.ELEMENT_NODE)
             ? parent.lookupNamespaceURI(prefix) : null;
  }

  /**
   * Returns the prefix for the namespace of a converted element: the old
   * element's prefix for its own namespace, a prefix in scope, else the
   * metadata's preferred prefix; null for the default namespace.
   */
  private static String _getPrefix(XmlModel model, Element old,
                                   String namespace)
  {
    if (namespace == null)
      return null;
    if (namespace.equals(old.getNamespaceURI()))
      return old.getPrefix();
    if (old.isDefaultNamespace(namespace))
      return null;
    // The metadata's preferred prefix may be null too, which puts the element in the default
    // namespace.
    String prefix = old.lookupPrefix(namespace);
    if (prefix == null)
      prefix = model.getXmlMetadataResolver().getPreferredPrefix(
                 ImmutableXmlKey.createNamespaceKey(namespace));
    return prefix;
  }

  /**
   * Adds the attributes and child elements of the converted element that
   * its grammar does not allow.  Without a grammar for the key, nothing is
   * known to be invalid.
   */
  private static void _collectInvalidNodes(XmlModel model, Element converted,
                                           XmlKey key, Set invalidNodes)
  {
    XmlMetadataResolver resolver = model.getXmlMetadataResolver();
    if (resolver.getGrammarComponent(key) == null)
      return;

    List attributeKeys = resolver.getAttributeKeys(key);
    NamedNodeMap attributes = converted.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++)
    {
      Node attr = attributes.item(i);
      // Namespace declarations are not grammar attributes and are never reported.
      if (!_XMLNS_NAMESPACE.equals(attr.getNamespaceURI()) &&
          !attributeKeys.contains(model.getNodeXmlKey(attr)))
        invalidNodes.add(attr);
    }

    Collection childKeys = resolver.getCreateableChildrenXmlKeys(null, key);
    // Only child elements are checked; text and comments always pass.
    for (Node child = converted.getFirstChild(); child != null;
         child = child.getNextSibling())
    {
      if (child.getNodeType() == Node.ELEMENT_NODE &&
          !childKeys.contains(model.getNodeXmlKey(child)))
        invalidNodes.add(child);
    }
  }

  private XmlModelUtils()
  {
  }

  private static final String _XMLNS_NAMESPACE =
    "http://www.w3.org/2000/xmlns/";
}
