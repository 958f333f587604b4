/*
 * Checks DOM attributes and elements against the declarations their grammars give and reports
 * problems to a ValidationHandler. Both public entry points first find the ElementDef by the path
 * of qualified names from the root element down, then run _checkElement or _checkAttribute. Type
 * checks go through _checkValue. Every problem passes through _report, which wraps it in a
 * ValidationException carrying its kind and the related qualified name. All members are static and
 * share no state, so calls can come in any order.
 */
package oracle.bali.xml.validator;

import java.util.Iterator;
import java.util.LinkedList;

import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.Wildcard;
import oracle.bali.xml.metadata.grammar.GrammarUtils;
import oracle.bali.xml.model.message.ValidationHandler;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Checks nodes against the declarations of their grammars and reports each
 * problem to a ValidationHandler with a ValidationException as its cause.
 * Nodes the grammars do not declare are not checked.
 */
public class Validator
{
  /**
   * Checks an attribute: that its owner's declaration allows it and that
   * its value matches its type and fixed value. Problems are reported on
   * the attribute.
   * @param callback reserved for the host's checks; not used
   */
  public static void validateAttribute(Attr attr, ValidationHandler handler,
                                       GrammarProvider grammars,
                                       Object callback)
  {
    Element owner = attr.getOwnerElement();
    // The definition comes from the owner's path, because an attribute's declaration belongs to
    // the element that carries it.
    ElementDef def = GrammarUtils.getElementDef(grammars, _getPath(owner));
    // The attribute itself is passed as reportOn, so problems land on the attribute rather than on
    // its element as in validateSubtree.
    if (def != null)
      _checkAttribute(attr, attr, def, handler, grammars);
  }

  /**
   * Checks an element: its attributes (also the required ones that are
   * missing), its child elements and its text; problems are reported on
   * the element.
   * @param callback reserved for the host's checks; not used
   * @param deep whether to check the descendant elements too
   */
  public static void validateSubtree(Element element,
                                     ValidationHandler handler,
                                     GrammarProvider grammars,
                                     Object callback, boolean deep)
  {
    ElementDef def = GrammarUtils.getElementDef(grammars, _getPath(element));
    // An undeclared element skips only its own checks; when deep is set, its descendants are still
    // visited below.
    if (def != null)
      _checkElement(element, def, handler, grammars);
    if (!deep)
      return;
    // Depth-first over element children only; each child looks up its own definition from its full
    // path.
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
      if (n.getNodeType() == Node.ELEMENT_NODE)
        validateSubtree((Element)n, handler, grammars, callback, true);
  }

  private static void _checkElement(Element element, ElementDef def,
                                    ValidationHandler handler,
                                    GrammarProvider grammars)
  {
    NamedNodeMap attrs = element.getAttributes();
    // Problems found in the present attributes are reported on the element.
    for (int i = 0; i < attrs.getLength(); i++)
      _checkAttribute((Attr)attrs.item(i), element, def, handler, grammars);
    Type type = def.getType();
    ComplexType ct = (type instanceof ComplexType) ? (ComplexType)type : null;
    if (ct != null)
    {
      for (Iterator i = ct.getAttributeDefs().iterator(); i.hasNext(); )
      {
        AttributeDef ad = (AttributeDef)i.next();
        // Only missing required attributes are found here; the lookup uses the declaration's
        // target namespace and local name.
        if (ad.isRequired() &&
            !element.hasAttributeNS(ad.getTargetNamespace(), ad.getName()))
          _report(handler, element, "Attribute '" + ad.getName() +
                  "' is required", ValidationException.ATTRIBUTE,
                  ad.getQualifiedName());
      }
    }
    // With no complex type (a simple-typed element) text is allowed and child elements are not.
    // For example, a simple-typed element holding <x/> gets a CHILD_ELEMENT report.
    boolean textAllowed = ct == null ||
                          ct.getVariety() == ComplexType.CONTENT_SIMPLE ||
                          ct.getVariety() == ComplexType.CONTENT_MIXED;
    boolean elementsAllowed = ct != null &&
                              ct.getVariety() != ComplexType.CONTENT_SIMPLE;
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.ELEMENT_NODE)
      {
        QualifiedName q = _getQName(n);
        // elementsAllowed implies ct is non-null, so ct is only dereferenced when it exists.
        Wildcard w = elementsAllowed ? ct.getElementWildcard() : null;
        // A child is accepted if the type declares it or its wildcard allows the child's
        // namespace; only membership is checked, not order or count.
        if (!elementsAllowed ||
            (ct.getElementDef(q) == null &&
             (w == null || !w.allows(q.getNamespace()))))
          _report(handler, element, "Element '" + n.getNodeName() +
                  "' is not allowed in '" + element.getNodeName() + "'",
                  ValidationException.CHILD_ELEMENT, q);
      }
      else if (!textAllowed &&
               (n.getNodeType() == Node.TEXT_NODE ||
                n.getNodeType() == Node.CDATA_SECTION_NODE) &&
               n.getNodeValue().trim().length() > 0)
        _report(handler, element, "Text is not allowed in '" +
                element.getNodeName() + "'",
                ValidationException.CHILD_ELEMENT, null);
    }
    SimpleType st = def.getSimpleContentType();
    if (st != null)
    {
      // getTextContent joins the text of all descendants.
      String text = element.getTextContent();
      // A fixed-value mismatch is reported instead of the type check, never both.
      if (def.getFixedValue() != null && !def.getFixedValue().equals(text))
        _report(handler, element, "The value of '" + element.getNodeName() +
                "' must be '" + def.getFixedValue() + "'",
                ValidationException.CONTENT, def.getQualifiedName());
      else
        _checkValue(handler, element, st, text, ValidationException.CONTENT,
                    def.getQualifiedName());
    }
  }

  private static void _checkAttribute(Attr attr, Node reportOn,
                                      ElementDef def,
                                      ValidationHandler handler,
                                      GrammarProvider grammars)
  {
    QualifiedName q = _getQName(attr);
    String ns = q.getNamespace();
    // Namespace declarations and xml: or xsi: attributes are never checked; the unprefixed "xmlns"
    // test catches a declaration that has no namespace URI.
    if (_XMLNS_NS.equals(ns) || _XSI_NS.equals(ns) || _XML_NS.equals(ns) ||
        (ns == null && "xmlns".equals(attr.getNodeName())))
      return;
    Type type = def.getType();
    ComplexType ct = (type instanceof ComplexType) ? (ComplexType)type : null;
    AttributeDef ad = (ct == null) ? null : ct.getAttributeDef(q);
    if (ad == null)
    {
      Wildcard w = (ct == null) ? null : ct.getAttributeWildcard();
      // An attribute that is neither declared nor matched by the wildcard is reported, and nothing
      // more is checked for it.
      if (w == null || !w.allows(ns))
      {
        _report(handler, reportOn, "Attribute '" + attr.getNodeName() +
                "' is not allowed in '" +
                attr.getOwnerElement().getNodeName() + "'",
                ValidationException.ATTRIBUTE, q);
        return;
      }
      // For a wildcard match, the global attribute of the attribute's namespace grammar supplies
      // the declaration.
      Grammar g = grammars.getGrammarForNamespace(ns);
      ad = (g == null) ? null : g.getAttributeDef(q.getName());
      if (ad == null)
      {
        // With no global declaration, only a strict wildcard reports; other processing rules
        // accept the attribute silently.
        if (w.getProcessingRule() == Wildcard.PROCESS_STRICT)
          _report(handler, reportOn, "Attribute '" + attr.getNodeName() +
                  "' is not declared", ValidationException.ATTRIBUTE, q);
        return;
      }
    }
    // Same precedence as for element content: a fixed value is checked first, and the type only
    // when there is none.
    if (ad.getFixedValue() != null &&
        !ad.getFixedValue().equals(attr.getValue()))
      _report(handler, reportOn, "The value of attribute '" +
              attr.getNodeName() + "' must be '" + ad.getFixedValue() + "'",
              ValidationException.ATTRIBUTE, q);
    else if (ad.getType() != null)
      _checkValue(handler, reportOn, ad.getType(), attr.getValue(),
                  ValidationException.ATTRIBUTE, q);
  }

  private static void _checkValue(ValidationHandler handler, Node node,
                                  SimpleType type, String value, int kind,
                                  QualifiedName q)
  {
    try
    {
      type.validate(value);
    }
    catch (GrammarException e)
    {
      // The grammar's own message becomes the reported message.
      _report(handler, node, e.getMessage(), kind, q);
    }
  }

  private static void _report(ValidationHandler handler, Node node,
                              String message, int kind, QualifiedName q)
  {
    // Each report gets its own ValidationException, so the handler can read the kind and name from
    // the cause.
    handler.addMessage(node, true, message,
                       new ValidationException(message, kind, q));
  }

  private static LinkedList _getPath(Element element)
  {
    LinkedList path = new LinkedList();
    // The climb stops at the first non-element ancestor, normally the Document. addFirst puts the
    // root first, so b inside <a><b/></a> gives [a, b].
    for (Node n = element; n != null && n.getNodeType() == Node.ELEMENT_NODE;
         n = n.getParentNode())
      path.addFirst(_getQName(n));
    return path;
  }

  private static QualifiedName _getQName(Node node)
  {
    String name = node.getLocalName();
    // getLocalName is null for nodes made by DOM Level 1 methods. Then the prefix is cut off:
    // "p:item" gives "item", and with no colon indexOf returns -1, so substring(0) keeps the whole
    // name.
    if (name == null)
    {
      name = node.getNodeName();
      name = name.substring(name.indexOf(':') + 1);
    }
    return QualifiedName.getQualifiedName(node.getNamespaceURI(), name);
  }

  private Validator()
  {
  }

  /**
   * The standard namespace URIs of namespace declarations, the xml: prefix and XML Schema instance
   * attributes, all skipped by _checkAttribute.
   */
  private static final String _XMLNS_NS = "http://www.w3.org/2000/xmlns/";
  private static final String _XML_NS =
    "http://www.w3.org/XML/1998/namespace";
  private static final String _XSI_NS =
    "http://www.w3.org/2001/XMLSchema-instance";
}
