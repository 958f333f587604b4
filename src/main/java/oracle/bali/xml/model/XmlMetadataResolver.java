package oracle.bali.xml.model;

import java.beans.PropertyEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.Particle;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.Wildcard;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;
import oracle.bali.xml.metadata.grammar.GrammarUtils;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.util.AttributeSetter;
import oracle.bali.xml.util.AttributeValueItemProvider;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Answers the questions the guis ask about nodes and XmlKeys: names, keys,
 * properties, types, what may be created where. The answers come from the
 * document itself, from the grammars of the model's context when there are
 * any, and from the model's MetadataProvider (descriptions, help, Java
 * references, databinding); without a provider the grammars' documentation
 * is used.
 */
public class XmlMetadataResolver
{
  /**
   * @param model the model whose nodes are described
   * @param provider the metadata beyond the grammars, or null
   */
  public XmlMetadataResolver(AbstractModel model, MetadataProvider provider)
  {
    _model = model;
    _provider = provider;
  }

  // ---------------------------------------------------------------- keys

  /**
   * @return the key of a node: an element key (the path of element names
   *   from the document element), an attribute key (its owner's path and
   *   its name), a GlobalNodeTypeKey for text, CDATA, comments and
   *   processing instructions, a key of the node type for other nodes;
   *   null for null
   */
  public XmlKey getNodeXmlKey(Node node)
  {
    if (node == null)
      return null;
    switch (node.getNodeType())
    {
      case Node.ELEMENT_NODE:
        LinkedList path = new LinkedList();
        for (Node n = node; n != null && n.getNodeType() == Node.ELEMENT_NODE;
             n = n.getParentNode())
          path.addFirst(_getQName(n));
        return ImmutableXmlKey.createElementKey(path);
      case Node.ATTRIBUTE_NODE:
        return ImmutableXmlKey.createAttributeKey(
                 getNodeXmlKey(((Attr)node).getOwnerElement()), _getQName(node));
      case Node.TEXT_NODE:
        return GlobalNodeTypeKey.TEXT_KEY;
      case Node.CDATA_SECTION_NODE:
        return GlobalNodeTypeKey.CDATA_SECTION_KEY;
      case Node.COMMENT_NODE:
        return GlobalNodeTypeKey.COMMENT_KEY;
      case Node.PROCESSING_INSTRUCTION_NODE:
        return GlobalNodeTypeKey.PROCESSING_INSTRUCTION_KEY;
      default:
        return ImmutableXmlKey.createNodeTypeKey(node.getNodeType());
    }
  }

  /**
   * @return the element or attribute declaration of a key, or null
   */
  public GrammarComponent getGrammarComponent(XmlKey key)
  {
    if (key.getNodeType() == Node.ELEMENT_NODE)
      return GrammarUtils.getElementDef(_getGrammarResolver(), key);
    if (key.getNodeType() == Node.ATTRIBUTE_NODE)
      return GrammarUtils.getAttributeDef(_getGrammarResolver(), key);
    return null;
  }

  /**
   * @return the keys of the attributes the grammar declares for an element
   *   key (the attributes present are keyed by getNodeXmlKey)
   */
  public List getAttributeKeys(XmlKey elementKey)
  {
    ComplexType ct = _getComplexType(elementKey);
    if (ct == null)
      return Collections.EMPTY_LIST;
    List keys = new ArrayList();
    for (Iterator i = ct.getAttributeDefs().iterator(); i.hasNext(); )
      keys.add(ImmutableXmlKey.createAttributeKey(
                 elementKey, ((AttributeDef)i.next()).getQualifiedName()));
    return keys;
  }

  /**
   * @return the keys of the child elements the grammar declares with text
   *   content only, shown as properties of the element
   */
  public Set getVirtualAttributeKeys(XmlKey elementKey)
  {
    ComplexType ct = _getComplexType(elementKey);
    if (ct == null)
      return Collections.EMPTY_SET;
    Set keys = new LinkedHashSet();
    for (Iterator i = ct.getElementDefs().iterator(); i.hasNext(); )
    {
      ElementDef def = (ElementDef)i.next();
      Type t = def.getType();
      if (!def.isAbstract() &&
          (t instanceof SimpleType ||
           (t instanceof ComplexType &&
            ((ComplexType)t).getVariety() == ComplexType.CONTENT_SIMPLE &&
            ((ComplexType)t).getAttributeDefs().isEmpty())))
        keys.add(_childKey(elementKey, def));
    }
    return keys;
  }

  /**
   * @return the rows of the properties to show, unchanged: there is no
   *   metadata to filter them
   */
  public List filterProperties(XmlKey key, List propertyRows, Map indexMap)
  {
    return propertyRows;
  }

  /**
   * @return false: a property row without a node belongs to its owner
   */
  public boolean areAttributePropertiesIndependent(XmlKey key)
  {
    return false;
  }

  /**
   * @return false: text is shown as the text node's own property
   */
  public boolean isTextDisplayedAsAttribute(Node node)
  {
    return false;
  }

  /**
   * @return false: text is shown as the text node's own property
   */
  public boolean isTextDisplayedAsAttribute(XmlKey key)
  {
    return false;
  }

  /**
   * @return the technologies (metadata) of a namespace key: none
   */
  public List getTechnologyKeys(XmlKey namespaceKey)
  {
    return Collections.EMPTY_LIST;
  }

  // --------------------------------------------------------------- names

  /**
   * @return the local name of an element or attribute key, the DOM name of
   *   a global node type ("#text"), the URI of a namespace key ("" for
   *   none)
   */
  public String getShortDisplayName(XmlKey key)
  {
    String name = key.getLocalName();
    if (name == null)
      name = (key.getNamespace() == null) ? "" : key.getNamespace();
    return name;
  }

  /**
   * @return the local name of an element or attribute, else the medium
   *   display name
   */
  public Object getShortDisplayName(Node node)
  {
    int type = node.getNodeType();
    return (type == Node.ELEMENT_NODE || type == Node.ATTRIBUTE_NODE) ?
           _getQName(node).getName() : getMediumDisplayName(node);
  }

  /**
   * @return the node's name as written (with its prefix) for an element or
   *   attribute, a one-line excerpt of the text of other nodes
   */
  public String getMediumDisplayName(Node node)
  {
    switch (node.getNodeType())
    {
      case Node.TEXT_NODE:
      case Node.CDATA_SECTION_NODE:
      case Node.COMMENT_NODE:
        return _excerpt(node.getNodeValue());
      case Node.PROCESSING_INSTRUCTION_NODE:
        return _excerpt(node.getNodeName() + " " + node.getNodeValue());
      default:
        return node.getNodeName();
    }
  }

  /**
   * @return the short display name of the key
   */
  public String getMediumDisplayName(XmlKey key)
  {
    return getShortDisplayName(key);
  }

  /**
   * @return the node's name with its namespace for an element or
   *   attribute, the whole text of other nodes
   */
  public String getLongDisplayName(Node node)
  {
    int type = node.getNodeType();
    if (type == Node.ELEMENT_NODE || type == Node.ATTRIBUTE_NODE)
    {
      String ns = node.getNamespaceURI();
      return (ns == null) ? node.getNodeName() :
             node.getNodeName() + " (" + ns + ")";
    }
    String value = node.getNodeValue();
    return (value == null) ? node.getNodeName() : value.trim();
  }

  /**
   * @return the name of the property row of a node: its name as written
   */
  public String getPropertyDisplayName(Node node, XmlKey key, Node owner,
                                       XmlKey ownerKey)
  {
    int type = node.getNodeType();
    return (type == Node.ELEMENT_NODE || type == Node.ATTRIBUTE_NODE) ?
           node.getNodeName() : getShortDisplayName(key);
  }

  /**
   * @return the name of the property row of an absent node: its local
   *   name, with the prefix the owner uses for its namespace
   */
  public String getPropertyDisplayName(XmlKey key, Node owner,
                                       XmlKey ownerKey)
  {
    String name = getShortDisplayName(key);
    String ns = key.getNamespace();
    if (ns != null && owner != null &&
        (key.getNodeType() == Node.ATTRIBUTE_NODE ||
         key.getNodeType() == Node.ELEMENT_NODE))
    {
      String prefix = owner.lookupPrefix(ns);
      if (prefix != null)
        name = prefix + ":" + name;
    }
    return name;
  }

  /**
   * @return the description of the key from the metadata, or null
   */
  public String getShortDescription(XmlKey key)
  {
    return _getProvider().getShortDescription(key);
  }

  /**
   * @return the help topic of the node's key, or null
   */
  public String getHelpTopic(Node node)
  {
    XmlKey key = getNodeXmlKey(node);
    return (key == null) ? null : getHelpTopic(key);
  }

  /**
   * @return the help topic of the key from the metadata, or null
   */
  public String getHelpTopic(XmlKey key)
  {
    return _getProvider().getHelpTopic(key);
  }

  /**
   * @return the icon of a node: none without metadata
   */
  public Icon getSmallIcon(Node node)
  {
    return null;
  }

  /**
   * @return the icon of a key: none without metadata
   */
  public Icon getSmallIcon(XmlKey key)
  {
    return null;
  }

  /**
   * @return the location of the key's icon: none without metadata
   */
  public String getSmallIconLocation(XmlKey key)
  {
    return null;
  }

  /**
   * @return the prefix to use for a namespace key: the one the document
   *   element declares for it, or null
   */
  public String getPreferredPrefix(XmlKey namespaceKey)
  {
    Document doc = _model.getDocument();
    Element root = (doc == null) ? null : doc.getDocumentElement();
    String ns = namespaceKey.getNamespace();
    if (root == null || ns == null)
      return null;
    NamedNodeMap attrs = root.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Node a = attrs.item(i);
      if ("xmlns".equals(a.getPrefix()) && ns.equals(a.getNodeValue()))
        return a.getLocalName();
    }
    return null;
  }

  // -------------------------------------------------- property attributes

  /**
   * @return the metadata's property group of a key: none, the guis use
   *   their general group
   */
  public String getGroup(XmlKey key)
  {
    return null;
  }

  /**
   * @return false: no metadata marks keys as expert
   */
  public boolean isExpert(XmlKey key)
  {
    return false;
  }

  /**
   * @return false: no metadata hides keys
   */
  public boolean isHidden(XmlKey key)
  {
    return false;
  }

  /**
   * @return Boolean.FALSE: no metadata hides keys from properties dialogs
   */
  public Object isHiddenInPropertiesDialog(XmlKey key, Node node)
  {
    return Boolean.FALSE;
  }

  /**
   * @return false: no metadata marks keys as preferred
   */
  public boolean isPreferred(XmlKey key)
  {
    return false;
  }

  /**
   * @return false: no metadata marks keys as deprecated
   */
  public boolean isDeprecated(XmlKey key)
  {
    return false;
  }

  /**
   * @return 0: no metadata orders the properties
   */
  public int getDisplayOrder(XmlKey key)
  {
    return 0;
  }

  /**
   * @return null: no metadata names a favorite property
   */
  public XmlKey getFavoriteProperty(XmlKey ownerKey)
  {
    return null;
  }

  /**
   * @return whether the key is the owner's favorite property
   */
  public boolean isFavoriteProperty(Element owner, XmlKey ownerKey, Node node,
                                    XmlKey key)
  {
    return key.equals(getFavoriteProperty(ownerKey));
  }

  /**
   * @return whether the metadata supports databinding at all
   */
  public boolean isDatabindingSupported()
  {
    return _getProvider().isDatabindingSupported();
  }

  /**
   * @return whether the metadata lets the key's value be bound to data
   */
  public boolean getSupportsDatabinding(XmlKey key)
  {
    return _getProvider().getSupportsDatabinding(key);
  }

  /**
   * @return what the node's value refers to, or null
   */
  public RefInfo getRefInfo(Node node)
  {
    XmlKey key = getNodeXmlKey(node);
    return (key == null) ? null : getRefInfo(key);
  }

  /**
   * @return what the key's value refers to, from the metadata, or null
   */
  public RefInfo getRefInfo(XmlKey key)
  {
    return _getProvider().getRefInfo(key);
  }

  /**
   * @return the identifier or class name of the key's property editor from
   *   the metadata: none
   */
  public String getPropertyEditor(XmlKey key)
  {
    return null;
  }

  /**
   * @return the provider of the key's value items from the metadata: none
   */
  public AttributeValueItemProvider getAttributeValueProvider(XmlKey key)
  {
    return null;
  }

  /**
   * @return the value provider registered for a key for all documents:
   *   none
   */
  public static PropertyEditor getGlobalAttributeValueProvider(XmlKey key)
  {
    return null;
  }

  /**
   * @return the metadata's setter of an attribute: none, the attribute is
   *   set directly
   */
  public AttributeSetter getAttributeSetter(Attr attr)
  {
    return null;
  }

  /**
   * @return the metadata's setter of an attribute: none, the attribute is
   *   set directly
   */
  public AttributeSetter getAttributeSetter(XmlKey key)
  {
    return null;
  }

  /**
   * @return the metadata's extra properties of a node: none
   */
  public PropertyModel getExtraPropertyModel(Node node)
  {
    return null;
  }

  /**
   * @return the callback handed to the Validator: none
   */
  public Object getDefaultValidatorCallback()
  {
    return null;
  }

  // ------------------------------------------------------------- values

  /**
   * @return the Java type of a key's values: String
   */
  public Class getJavaType(XmlKey key, Object value)
  {
    return String.class;
  }

  /**
   * @return the grammar's type of a key's value: an attribute's type, an
   *   element's (or a text node's parent's) text type; null when unknown
   */
  public SimpleType getModifiedSimpleType(Node node, XmlKey key, Object value)
  {
    GrammarComponent gc = null;
    if (key.getNodeType() == Node.TEXT_NODE && node != null)
      gc = getGrammarComponent(getNodeXmlKey(node.getParentNode()));
    else if (key.getNodeType() == Node.ELEMENT_NODE ||
             key.getNodeType() == Node.ATTRIBUTE_NODE)
      gc = getGrammarComponent(key);
    if (gc instanceof AttributeDef)
      return ((AttributeDef)gc).getType();
    return (gc instanceof ElementDef) ?
           ((ElementDef)gc).getSimpleContentType() : null;
  }

  /**
   * @return the grammar's default (or fixed) value of a key, or null
   */
  public Object getDefaultValue(XmlKey key)
  {
    GrammarComponent gc = getGrammarComponent(key);
    if (gc instanceof AttributeDef)
    {
      AttributeDef ad = (AttributeDef)gc;
      return (ad.getFixedValue() != null) ? ad.getFixedValue() :
             ad.getDefaultValue();
    }
    if (gc instanceof ElementDef)
    {
      ElementDef ed = (ElementDef)gc;
      return (ed.getFixedValue() != null) ? ed.getFixedValue() :
             ed.getDefaultValue();
    }
    return null;
  }

  /**
   * @return whether a property node is present (an attribute taken from a
   *   DTD default is not)
   */
  public boolean isSet(Node node, XmlKey key, Node owner)
  {
    return node != null &&
           (node.getNodeType() != Node.ATTRIBUTE_NODE ||
            ((Attr)node).getSpecified());
  }

  /**
   * @return the value to display for a node's property: its value
   */
  public Object getDisplayValue(Node node, Object value, boolean isDefault)
  {
    return value;
  }

  /**
   * @return the value to display for an absent property: its (default)
   *   value
   */
  public Object getDisplayValue(XmlKey key, Node owner, Object value,
                                boolean isDefault)
  {
    return value;
  }

  /**
   * @return whether the grammar requires the attribute of a key on its
   *   owner
   */
  public boolean isRequired(XmlKey key, XmlKey ownerKey)
  {
    if (key.getNodeType() != Node.ATTRIBUTE_NODE)
      return false;
    if (key.getElementQNamePath().isEmpty() && ownerKey != null)
      key = ImmutableXmlKey.createAttributeKey(ownerKey,
                                               key.getAttributeQName());
    GrammarComponent gc = getGrammarComponent(key);
    return (gc instanceof AttributeDef) && ((AttributeDef)gc).isRequired();
  }

  /**
   * @return whether the grammar requires the attribute of a key on an
   *   owner node
   */
  public boolean isRequired(XmlKey key, Node owner)
  {
    return isRequired(key, getNodeXmlKey(owner));
  }

  /**
   * @return false when the grammar fixes the value or a node is read-only
   */
  public boolean isValueModifable(XmlKey key, Node node, Node owner,
                                  XmlKey ownerKey)
  {
    if ((node != null && isImmutable(node)) ||
        (owner != null && isImmutable(owner)))
      return false;
    GrammarComponent gc = getGrammarComponent(key);
    return !(gc instanceof AttributeDef &&
             ((AttributeDef)gc).getFixedValue() != null);
  }

  /**
   * Checks a value for a key: it must hold only XML characters, and match
   * the grammar's fixed value and type.
   * @param key the key of the attribute or element
   * @param node the owner element
   * @param value the new value
   * @throws IllegalArgumentException when the value is not valid
   */
  public void validateValue(XmlKey key, Node node, Object value)
  {
    String s = (value == null) ? "" : value.toString();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') ||
          c == 0xFFFE || c == 0xFFFF)
        throw new IllegalArgumentException(
          "Illegal XML character &#x" + Integer.toHexString(c) + "; in \"" +
          s + "\"");
    }
    if (key.getNodeType() == Node.ATTRIBUTE_NODE &&
        key.getElementQNamePath().isEmpty() &&
        node instanceof Element)
      key = ImmutableXmlKey.createAttributeKey(getNodeXmlKey(node),
                                               key.getAttributeQName());
    GrammarComponent gc = getGrammarComponent(key);
    String fixed = null;
    SimpleType type = null;
    if (gc instanceof AttributeDef)
    {
      fixed = ((AttributeDef)gc).getFixedValue();
      type = ((AttributeDef)gc).getType();
    }
    else if (gc instanceof ElementDef)
    {
      fixed = ((ElementDef)gc).getFixedValue();
      type = ((ElementDef)gc).getSimpleContentType();
    }
    if (fixed != null && !fixed.equals(s))
      throw new IllegalArgumentException("The value of " +
                                         getShortDisplayName(key) +
                                         " is fixed to \"" + fixed + "\"");
    try
    {
      if (type != null)
        type.validate(s);
    }
    catch (GrammarException e)
    {
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * An attribute was set to the empty string: it is removed.
   * @return true, the attribute was removed
   */
  public boolean setAttributeEmptyString(Attr attr, Object newValue)
  {
    attr.getOwnerElement().removeAttributeNode(attr);
    return true;
  }

  /**
   * Resets a property node to its default by removing it.
   */
  public void setNodeToDefault(Node node)
  {
    if (node.getNodeType() == Node.ATTRIBUTE_NODE)
      ((Attr)node).getOwnerElement().removeAttributeNode((Attr)node);
    else
      node.getParentNode().removeChild(node);
  }

  /**
   * Resets the property of a key on an owner by removing its nodes.
   */
  public void setNodeToDefault(XmlKey key, Node owner)
  {
    if (!(owner instanceof Element))
      return;
    if (key.getNodeType() == Node.ATTRIBUTE_NODE)
    {
      QualifiedName q = key.getAttributeQName();
      ((Element)owner).removeAttributeNS(q.getNamespace(), q.getName());
      return;
    }
    for (Node n = owner.getFirstChild(); n != null; )
    {
      Node next = n.getNextSibling();
      if (key.equals(getNodeXmlKey(n)))
        owner.removeChild(n);
      n = next;
    }
  }

  /**
   * Puts a node created for a property into its owner, replacing the
   * owner's child of that key if there is one.
   * @param owner the owner node
   * @param newNode the new node
   * @param ownerKey the owner's key
   * @param childKey the property's key
   */
  public void syncNode(Node owner, Node newNode, XmlKey ownerKey,
                       XmlKey childKey)
  {
    if (newNode.getOwnerDocument() != owner.getOwnerDocument())
      newNode = owner.getOwnerDocument().importNode(newNode, true);
    for (Node n = owner.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (childKey.equals(getNodeXmlKey(n)))
      {
        owner.replaceChild(newNode, n);
        return;
      }
    }
    owner.appendChild(newNode);
  }

  // ----------------------------------------------------------- structure

  /**
   * @return whether a node is read-only: an entity reference's content, a
   *   document type, entity or notation
   */
  public boolean isImmutable(Node node)
  {
    for (Node n = node; n != null;
         n = (n.getNodeType() == Node.ATTRIBUTE_NODE) ?
             ((Attr)n).getOwnerElement() : n.getParentNode())
    {
      switch (n.getNodeType())
      {
        case Node.ENTITY_REFERENCE_NODE:
        case Node.DOCUMENT_TYPE_NODE:
        case Node.ENTITY_NODE:
        case Node.NOTATION_NODE:
          return true;
      }
    }
    return false;
  }

  /**
   * @return whether a node may get children: the document, or an element
   *   that is not read-only and that the grammar does not declare empty
   */
  public boolean canAddChild(Node node)
  {
    if (node.getNodeType() == Node.DOCUMENT_NODE)
      return true;
    if (node.getNodeType() != Node.ELEMENT_NODE || isImmutable(node))
      return false;
    ComplexType ct = _getComplexType(getNodeXmlKey(node));
    return ct == null || ct.getVariety() != ComplexType.CONTENT_EMPTY ||
           ct.getElementWildcard() != null;
  }

  /**
   * @return the element keys the grammars allow at a position, given the
   *   element children of its container before and after it (see
   *   getCreateableChildrenXmlKeys(XmlKey, List, List)), empty when they
   *   say nothing
   */
  public Collection getCreateableChildrenXmlKeys(DomPosition position)
  {
    return getCreatableChildKeys(position.getContainerNode(),
                                 _getNextNode(position),
                                 Collections.EMPTY_LIST);
  }

  /**
   * @param parentKey an element key
   * @param before the QualifiedNames of the element's child elements
   *   before the position, in order
   * @param after the QualifiedNames of those after it
   * @return the element keys the grammars allow inside an element of the
   *   key between those children: the ones its content model accepts
   *   there (all its children when it has none or when the children
   *   before already break it; the children after are left out when they
   *   already break it)
   */
  public Collection getCreateableChildrenXmlKeys(XmlKey parentKey,
                                                 List before, List after)
  {
    Collection keys = _getChildKeys(parentKey);
    Particle model = _getContentModel(parentKey);
    for (Iterator i = keys.iterator(); i.hasNext(); )
      if (!_allows(model, before, Collections.singletonList(
                     ((XmlKey)i.next()).getElementQName()), after))
        i.remove();
    return keys;
  }

  /**
   * @param namespace the namespace of the keys wanted, null for all
   * @param parentKey an element key
   * @return the element keys the grammars allow inside an element of the
   *   key
   */
  public Collection getCreateableChildrenXmlKeys(Object namespace,
                                                 XmlKey parentKey)
  {
    Collection keys = _getChildKeys(parentKey);
    if (namespace != null)
    {
      for (Iterator i = keys.iterator(); i.hasNext(); )
        if (!namespace.equals(((XmlKey)i.next()).getTargetNamespace()))
          i.remove();
    }
    return keys;
  }

  /**
   * @return the keys the metadata prefers at a position: none
   */
  public Collection getCreatablePreferredXmlKeys(DomPosition position)
  {
    return Collections.EMPTY_LIST;
  }

  /**
   * @return false: no metadata defines a preferred palette page
   */
  public boolean isPreferredPalettePageEnabled()
  {
    return false;
  }

  /**
   * @return whether the palette may offer a key: a global node type or an
   *   element the grammars declare and that is not abstract
   */
  public boolean isXmlKeyCreatableInPalette(XmlKey key)
  {
    if (key instanceof GlobalNodeTypeKey)
      return true;
    GrammarComponent gc = getGrammarComponent(key);
    return (gc instanceof ElementDef) && !((ElementDef)gc).isAbstract();
  }

  /**
   * @return whether every key of a list may be inserted at a position:
   *   global node types always, elements when the grammar of the container
   *   allows them there, in the list's order (see
   *   getCreateableChildrenXmlKeys(XmlKey, List, List)), or there is no
   *   such grammar; an element key is taken at the position (see
   *   getElementKeyIn), so a palette's key of a global element is allowed
   *   where its container allows that element
   */
  public boolean isValidInsertion(DomPosition position, List keys)
  {
    Node container = position.getContainerNode();
    if (container == null || isImmutable(container))
      return false;
    XmlKey containerKey = getNodeXmlKey(container);
    if (container.getNodeType() == Node.ELEMENT_NODE &&
        GrammarUtils.getElementDef(_getGrammarResolver(), containerKey) == null)
      return true;
    Collection allowed = getCreatableChildKeys(container);
    List names = new ArrayList();
    for (Iterator i = keys.iterator(); i.hasNext(); )
    {
      Object key = i.next();
      if (key instanceof GlobalNodeTypeKey)
        continue;
      if (!allowed.contains(getElementKeyIn(container, (XmlKey)key)))
        return false;
      names.add(((XmlKey)key).getElementQName());
    }
    if (container.getNodeType() != Node.ELEMENT_NODE)
      return true;
    List[] children = _getChildNames(container, _getNextNode(position),
                                     Collections.EMPTY_LIST);
    return _allows(_getContentModel(containerKey), children[0], names,
                   children[1]);
  }

  /**
   * @return an element key taken inside a container: the key of an element
   *   of its (last) name below the container's element path; other keys
   *   as they are
   */
  XmlKey getElementKeyIn(Node container, XmlKey key)
  {
    if (key.getNodeType() != Node.ELEMENT_NODE)
      return key;
    List path = new ArrayList();
    if (container.getNodeType() == Node.ELEMENT_NODE)
      path.addAll(getNodeXmlKey(container).getElementQNamePath());
    path.add(key.getElementQName());
    return ImmutableXmlKey.createElementKey(path);
  }

  /**
   * @return whether a node may be converted to another element: it is a
   *   writable element and the grammars allow other elements in its place
   */
  public boolean isConvertible(Node node)
  {
    return node != null && node.getNodeType() == Node.ELEMENT_NODE &&
           !isImmutable(node) &&
           !getConversionKeys(node, true).isEmpty();
  }

  /**
   * @return whether nodes may be surrounded by a new element: they are
   *   writable siblings inside an element and the grammars allow an element
   *   there that may hold them all
   */
  public boolean isSurroundable(Node[] nodes)
  {
    if (nodes.length == 0)
      return false;
    Node parent = nodes[0].getParentNode();
    if (parent == null || parent.getNodeType() != Node.ELEMENT_NODE ||
        isImmutable(parent))
      return false;
    for (int i = 1; i < nodes.length; i++)
      if (nodes[i].getParentNode() != parent)
        return false;
    List surrounded = Arrays.asList(nodes);
    Node first = parent.getFirstChild();
    while (!surrounded.contains(first))
      first = first.getNextSibling();
    for (Iterator i = getCreatableChildKeys(parent, first, surrounded).
                      iterator(); i.hasNext(); )
      if (isPossibleSurround(nodes, (XmlKey)i.next()))
        return true;
    return false;
  }

  /**
   * @return the element keys the grammars allow as children of a node: for
   *   an element, those of its declaration; for a document without
   *   document element, every global element; else none
   */
  Collection getCreatableChildKeys(Node container)
  {
    if (container == null)
      return new ArrayList();
    if (container.getNodeType() == Node.ELEMENT_NODE)
      return _getChildKeys(getNodeXmlKey(container));
    return (container.getNodeType() == Node.DOCUMENT_NODE &&
            ((Document)container).getDocumentElement() == null) ?
           _getGlobalKeys() : new ArrayList();
  }

  /**
   * @param container the node the position is in
   * @param next the child the position is before, null for the end
   * @param left the children to leave out (those a new element replaces)
   * @return the element keys the grammars allow as children of a node at a
   *   position among its other children (see getCreatableChildKeys(Node)
   *   and getCreateableChildrenXmlKeys(XmlKey, List, List))
   */
  Collection getCreatableChildKeys(Node container, Node next,
                                   Collection left)
  {
    if (container == null || container.getNodeType() != Node.ELEMENT_NODE)
      return getCreatableChildKeys(container);
    List[] children = _getChildNames(container, next, left);
    return getCreateableChildrenXmlKeys(getNodeXmlKey(container),
                                        children[0], children[1]);
  }

  /**
   * @return whether an element of a key may hold all the nodes (see
   *   XmlMetadataUtils.isPossibleSurround)
   */
  boolean isPossibleSurround(Node[] nodes, XmlKey key)
  {
    GrammarComponent gc = getGrammarComponent(key);
    if (!(gc instanceof ElementDef))
      return true;
    Type t = ((ElementDef)gc).getType();
    for (int i = 0; i < nodes.length; i++)
    {
      Node n = nodes[i];
      switch (n.getNodeType())
      {
        case Node.ELEMENT_NODE:
          if (!(t instanceof ComplexType))
            return false;
          ComplexType ct = (ComplexType)t;
          XmlKey childKey = getNodeXmlKey(n);
          Wildcard w = ct.getElementWildcard();
          if (ct.getElementDef(childKey.getElementQName()) == null &&
              (w == null || !w.allows(childKey.getNamespace())))
            return false;
          break;
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
          if (n.getNodeValue().trim().length() > 0 &&
              !(t instanceof SimpleType) &&
              ((ComplexType)t).getVariety() != ComplexType.CONTENT_MIXED &&
              ((ComplexType)t).getVariety() != ComplexType.CONTENT_SIMPLE)
            return false;
          break;
      }
    }
    return true;
  }

  /**
   * @return the element keys the grammars allow in an element's place,
   *   among its siblings (any global element for the document element),
   *   without its own key if excludeSelf
   */
  Collection getConversionKeys(Node node, boolean excludeSelf)
  {
    Node parent = node.getParentNode();
    Collection keys = (parent.getNodeType() == Node.DOCUMENT_NODE) ?
                      _getGlobalKeys() :
                      getCreatableChildKeys(parent, node,
                                            Collections.singleton(node));
    if (excludeSelf)
      keys.remove(getNodeXmlKey(node));
    return keys;
  }

  // ------------------------------------------------------------ private

  // whether a content model allows elements of the names inserted between
  // children of the names before and after (see
  // getCreateableChildrenXmlKeys(XmlKey, List, List))
  private static boolean _allows(Particle model, List before, List inserted,
                                 List after)
  {
    if (model == null || !model.allowsPrefix(before))
      return true;
    List names = new ArrayList(before);
    names.addAll(after);
    boolean checkAfter = model.allowsPrefix(names);
    names = new ArrayList(before);
    names.addAll(inserted);
    if (checkAfter)
      names.addAll(after);
    return model.allowsPrefix(names);
  }

  // the child before which a position is, null for the end
  private static Node _getNextNode(DomPosition position)
  {
    Node target = position.getTargetNode();
    return position.isInside() ? null :
           (position.getRelativePosition() == DomPosition.BEFORE) ? target :
           target.getNextSibling();
  }

  // the QualifiedNames of a container's child elements but those left out:
  // [0] those before the child next, [1] the others
  private static List[] _getChildNames(Node container, Node next,
                                       Collection left)
  {
    List[] names = { new ArrayList(), new ArrayList() };
    int part = 0;
    for (Node n = container.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n == next)
        part = 1;
      if (n.getNodeType() == Node.ELEMENT_NODE && !left.contains(n))
        names[part].add(_getQName(n));
    }
    return names;
  }

  private Particle _getContentModel(XmlKey elementKey)
  {
    ComplexType ct = _getComplexType(elementKey);
    return (ct == null) ? null : ct.getContentModel();
  }

  private Collection _getChildKeys(XmlKey elementKey)
  {
    List keys = new ArrayList();
    ComplexType ct = _getComplexType(elementKey);
    if (ct == null)
      return keys;
    for (Iterator i = ct.getElementDefs().iterator(); i.hasNext(); )
    {
      ElementDef def = (ElementDef)i.next();
      if (!def.isAbstract())
        keys.add(_childKey(elementKey, def));
    }
    Wildcard w = ct.getElementWildcard();
    GrammarResolver gr = _getGrammarResolver();
    if (w != null && w.getProcessingRule() != Wildcard.PROCESS_SKIP)
    {
      for (Iterator i = gr.getGrammars().iterator(); i.hasNext(); )
      {
        Grammar g = (Grammar)i.next();
        if (w.allows(g.getTargetNamespace()))
          _addGlobalKeys(keys, elementKey, g);
      }
    }
    return keys;
  }

  private List _getGlobalKeys()
  {
    List keys = new ArrayList();
    GrammarResolver gr = _getGrammarResolver();
    if (gr != null)
    {
      for (Iterator i = gr.getGrammars().iterator(); i.hasNext(); )
        _addGlobalKeys(keys, null, (Grammar)i.next());
    }
    return keys;
  }

  private void _addGlobalKeys(List keys, XmlKey parentKey, Grammar g)
  {
    for (Iterator i = g.getElementDefs().iterator(); i.hasNext(); )
    {
      ElementDef def = (ElementDef)i.next();
      XmlKey key = _childKey(parentKey, def);
      if (!def.isAbstract() && !keys.contains(key))
        keys.add(key);
    }
  }

  private static XmlKey _childKey(XmlKey parentKey, ElementDef def)
  {
    List path = new ArrayList();
    if (parentKey != null)
      path.addAll(parentKey.getElementQNamePath());
    path.add(def.getQualifiedName());
    return ImmutableXmlKey.createElementKey(path);
  }

  private ComplexType _getComplexType(XmlKey elementKey)
  {
    ElementDef def = GrammarUtils.getElementDef(_getGrammarResolver(),
                                                elementKey);
    Type t = (def == null) ? null : def.getType();
    return (t instanceof ComplexType) ? (ComplexType)t : null;
  }

  private GrammarResolver _getGrammarResolver()
  {
    XmlContext context = _model.getContext();
    return (context == null) ? null : context.getGrammarResolver();
  }

  private MetadataProvider _getProvider()
  {
    if (_provider == null)
    {
      GrammarResolver gr = _getGrammarResolver();
      if (gr == null)
        return new GrammarMetadataProvider(null);
      _provider = new GrammarMetadataProvider(gr);
    }
    return _provider;
  }

  private static QualifiedName _getQName(Node node)
  {
    String name = node.getLocalName();
    if (name == null)
    {
      name = node.getNodeName();
      name = name.substring(name.indexOf(':') + 1);
    }
    return QualifiedName.getQualifiedName(node.getNamespaceURI(), name);
  }

  private static String _excerpt(String text)
  {
    String s = (text == null) ? "" : text.trim().replaceAll("\\s+", " ");
    return (s.length() > _EXCERPT_LENGTH) ?
           s.substring(0, _EXCERPT_LENGTH) + "..." : s;
  }

  private final AbstractModel _model;
  private MetadataProvider _provider;

  private static final int _EXCERPT_LENGTH = 40;
}
