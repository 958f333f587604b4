package oracle.bali.xml.model.datatransfer.operation;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.resource.XmlModelBundleConstants;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The operation of every context that inserts copied nodes
 * ({@link XmlTransferUtils#FLAVOR_NODES}) at a position (the paste of cut or
 * copied nodes).  It applies where the container may get the nodes: an
 * element that may have children and whose grammar allows them, or the
 * document for comments, processing instructions, whitespace and one
 * element when it has none.  The inserted copies declare the namespaces
 * their names need where the container's scope does not bind them so.
 */
final class InsertNodesOperation extends AbstractNodeInsertingOperation
{
  /**
   * The operation, also its own factory.
   */
  static final InsertNodesOperation INSTANCE = new InsertNodesOperation();

  protected List insertNodes(AbstractModel model, Node parent, Node next,
                             List nodes)
  {
    List inserted = new ArrayList(nodes.size());
    for (Iterator itor = nodes.iterator(); itor.hasNext();)
    {
      Node copy = model.getDocument().importNode((Node) itor.next(), true);
      if (copy.getNodeType() == Node.ELEMENT_NODE)
        _declareNamespaces((Element) copy, parent);
      parent.insertBefore(copy, next);
      inserted.add(copy);
    }
    return inserted;
  }

  protected boolean canPut(AbstractModel model, DomPosition position,
                           List nodes)
  {
    return canInsert(model, position, nodes);
  }

  protected DataFlavor getRequiredDataFlavor()
  {
    return XmlTransferUtils.FLAVOR_NODES;
  }

  public String getDisplayName(AbstractModel model, TransferDataInfo data)
  {
    return model.getTranslatedString(XmlModelBundleConstants.PASTE_ACTION_KEY);
  }

  public float getSuitabilityRank()
  {
    return TransferDataInfo.DEFAULT_RANK;
  }

  public int getSupportedActions()
  {
    return DnDConstants.ACTION_COPY_OR_MOVE;
  }

  private InsertNodesOperation()
  {
  }

  /**
   * Returns true if the nodes may be inserted at the position.
   */
  static boolean canInsert(AbstractModel model, DomPosition position,
                                    List nodes)
  {
    Node parent = getContainer(position);
    XmlMetadataResolver resolver = model.getXmlMetadataResolver();
    if (parent == null || nodes.isEmpty() ||
        !model.isInModelDocumentHierarchy(parent) ||
        !resolver.canAddChild(parent))
      return false;
    boolean document = parent.getNodeType() == Node.DOCUMENT_NODE;
    int elements = 0;
    List keys = new ArrayList(nodes.size());
    for (Iterator itor = nodes.iterator(); itor.hasNext();)
    {
      Node node = (Node) itor.next();
      switch (node.getNodeType())
      {
        case Node.ELEMENT_NODE:
          elements++;
          List path = new ArrayList();
          if (!document)
            path.addAll(model.getNodeXmlKey(parent).getElementQNamePath());
          path.add(QualifiedName.getQualifiedName(node.getNamespaceURI(),
                                                  DomUtils.getLocalName(node)));
          keys.add(ImmutableXmlKey.createElementKey(path));
          break;
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.ENTITY_REFERENCE_NODE:
          if (document && (node.getNodeType() != Node.TEXT_NODE ||
                           node.getNodeValue().trim().length() > 0))
            return false;
          keys.add(resolver.getNodeXmlKey(node));
          break;
        case Node.COMMENT_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
          keys.add(resolver.getNodeXmlKey(node));
          break;
        default:
          return false;
      }
    }
    if (document && elements > 0 &&
        (elements > 1 || model.getDocument().getDocumentElement() != null))
      return false;
    return resolver.isValidInsertion(position, keys);
  }

  /**
   * Declares on a copy going into a parent the namespaces of the names in
   * its subtree that the parent's scope does not bind to them.
   */
  private static void _declareNamespaces(Element copy, Node parent)
  {
    Map needed = new HashMap();
    _collectNamespaces(copy, new HashMap(), needed);
    for (Iterator itor = needed.entrySet().iterator(); itor.hasNext();)
    {
      Map.Entry entry = (Map.Entry) itor.next();
      String prefix = (String) entry.getKey();
      String ns = (String) entry.getValue();
      String inScope = (parent.getNodeType() == Node.ELEMENT_NODE) ?
        parent.lookupNamespaceURI(prefix) : null;
      if (ns == null ? inScope == null : ns.equals(inScope))
        continue;
      copy.setAttributeNS(_XMLNS_NAMESPACE,
                          (prefix == null) ? "xmlns" : "xmlns:" + prefix,
                          (ns == null) ? "" : ns);
    }
  }

  /**
   * Collects into needed the prefix bindings (prefix or null to namespace
   * or null) that names in a subtree use without declaring them.
   * @param declared the bindings declared in the subtree above the node
   */
  private static void _collectNamespaces(Node node, Map declared, Map needed)
  {
    if (node.getNodeType() != Node.ELEMENT_NODE)
      return;
    NamedNodeMap attrs = node.getAttributes();
    Map scope = declared;
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Attr attr = (Attr) attrs.item(i);
      if (_XMLNS_NAMESPACE.equals(attr.getNamespaceURI()))
      {
        if (scope == declared)
          scope = new HashMap(declared);
        String value = attr.getValue();
        scope.put("xmlns".equals(attr.getName()) ? null : attr.getLocalName(),
                  value.length() == 0 ? null : value);
      }
    }
    _need(node.getPrefix(), node.getNamespaceURI(), scope, needed);
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Attr attr = (Attr) attrs.item(i);
      String ns = attr.getNamespaceURI();
      if (ns != null && !_XMLNS_NAMESPACE.equals(ns) &&
          !_XML_NAMESPACE.equals(ns))
        _need(attr.getPrefix(), ns, scope, needed);
    }
    for (Node child = node.getFirstChild(); child != null;
         child = child.getNextSibling())
      _collectNamespaces(child, scope, needed);
  }

  private static void _need(String prefix, String ns, Map scope, Map needed)
  {
    if (!scope.containsKey(prefix) && !needed.containsKey(prefix))
      needed.put(prefix, ns);
  }

  private static final String _XMLNS_NAMESPACE =
    "http://www.w3.org/2000/xmlns/";
  private static final String _XML_NAMESPACE =
    "http://www.w3.org/XML/1998/namespace";
}
