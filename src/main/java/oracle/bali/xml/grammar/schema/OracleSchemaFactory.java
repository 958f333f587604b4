/*
 * Loads a schema URL with Xerces' XMLSchemaLoader into an XSModel and turns that model into
 * OracleSchema grammars, one per namespace it covers except the XML Schema namespace.
 * createGrammars loads with an error log, refuses any model with errors, then _read creates every
 * OracleSchema before converting a single component, because each conversion looks up its owning
 * grammar by namespace. Elements and types are kept in an identity map keyed by the Xerces
 * component. Each complex or simple type is registered there before its attributes, content or
 * union members are filled, so recursive or shared definitions resolve to one object.
 * validateSchemas only loads and reports, and getXMLSchema compiles the same URL separately
 * through JAXP.
 */
package oracle.bali.xml.grammar.schema;

import java.io.IOException;

import java.net.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;

import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarIdentifier;
import oracle.bali.xml.grammar.Particle;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.Wildcard;
import oracle.bali.xml.grammar.schema.error.XmlErrorLog;
import oracle.xml.parser.schema.XMLSchema;

import org.apache.xerces.impl.dv.XSSimpleType;
import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.xni.grammars.XSGrammar;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSAnnotation;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSNamespaceItem;
import org.apache.xerces.xs.XSNamespaceItemList;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTerm;
import org.apache.xerces.xs.XSTypeDefinition;
import org.apache.xerces.xs.XSWildcard;

import org.w3c.dom.DOMError;
import org.w3c.dom.DOMErrorHandler;
import org.w3c.dom.DOMLocator;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads an XML Schema (with its includes and imports) into OracleSchema
 * grammars, one per target namespace.
 */
public class OracleSchemaFactory
{
  /**
   * Reads a schema, recording its problems.
   * @param url the schema's location
   * @param log receives the warnings and errors
   * @return the schema's target namespace; null when it has none or could
   *   not be read
   * @throws IOException when the schema cannot be opened
   */
  public static String validateSchemas(URL url, XmlErrorLog log)
    throws IOException
  {
    // Opening and closing the stream first makes an unreachable location throw IOException to the
    // caller instead of ending up as an entry in the log.
    url.openStream().close();
    XSModel model = _load(url, log);
    if (model == null)
      return null;
    // The model also holds the namespaces of included and imported schemas, so the item whose
    // document locations list this very URL gives the schema's own target namespace.
    XSNamespaceItemList items = model.getNamespaceItems();
    for (int i = 0; i < items.getLength(); i++)
    {
      XSNamespaceItem item = items.item(i);
      if (item.getDocumentLocations().contains(url.toString()))
        return item.getSchemaNamespace();
    }
    return null;
  }

  /**
   * @return the schema compiled for the XML parser's validation, or null
   *   when it cannot be compiled
   */
  public synchronized XMLSchema getXMLSchema()
  {
    // The compiled schema is cached only on success; after a SAXException nothing is stored, so a
    // later call tries to compile again.
    if (_xmlSchema == null)
    {
      try
      {
        // This compiles from _url on its own and does not reuse _model.
        _xmlSchema = new XMLSchema(SchemaFactory.newInstance(
          XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(_url));
      }
      catch (SAXException e)
      {
        return null;
      }
    }
    return _xmlSchema;
  }

  /**
   * Reads a schema into grammars.
   * @return the OracleSchemas of the namespaces it declares
   * @throws GrammarException when it cannot be read or has errors
   */
  static List createGrammars(URL url)
    throws GrammarException
  {
    XmlErrorLog log = new XmlErrorLog();
    XSModel model = _load(url, log);
    // Warnings alone do not stop the read; any error or fatal error throws, with the whole log in
    // the message.
    if (model == null || log.hasErrors() || log.hasFatalErrors())
      throw new GrammarException("Cannot read schema " + url + ":\n" + log);
    return new OracleSchemaFactory(url, model)._read();
  }

  /**
   * The constructor is private, so instances come only from createGrammars, each holding a model
   * that loaded without errors.
   */
  private OracleSchemaFactory(URL url, XSModel model)
  {
    _url = url;
    _model = model;
  }

  private static XSModel _load(URL url, final XmlErrorLog log)
  {
    XMLSchemaLoader loader = new XMLSchemaLoader();
    // The handler files each problem by severity: warnings, errors, and everything else as fatal.
    // Returning true asks the loader to go on, so further problems are collected into the same
    // log.
    loader.setParameter("error-handler", new DOMErrorHandler()
    {
      public boolean handleError(DOMError error)
      {
        DOMLocator l = error.getLocation();
        // The DOM error is wrapped in a SAXParseException so the log gets its URI, line and
        // column.
        SAXParseException e =
          new SAXParseException(error.getMessage(), null, l.getUri(),
                                l.getLineNumber(), l.getColumnNumber());
        if (error.getSeverity() == DOMError.SEVERITY_WARNING)
          log.warning(e);
        else if (error.getSeverity() == DOMError.SEVERITY_ERROR)
          log.error(e);
        else
          log.fatalError(e);
        return true;
      }
    });
    try
    {
      XSGrammar grammar = (XSGrammar)loader.loadGrammar(
        new XMLInputSource(null, url.toString(), null));
      // A null grammar is returned as a null model, which the callers treat as a schema that could
      // not be read.
      return (grammar == null) ? null : grammar.toXSModel();
    }
    catch (Exception e)
    {
      // the handler has usually reported the cause already
      if (!log.hasErrors() && !log.hasFatalErrors())
        log.fatalError(new SAXParseException(e.getMessage(), null));
      return null;
    }
  }

  /**
   * Works in two passes. The first creates and registers an OracleSchema for every namespace, so
   * _getSchema can find the owner of any component. The second adds each namespace's global
   * elements and attributes.
   */
  private List _read()
  {
    List grammars = new ArrayList();
    XSNamespaceItemList items = _model.getNamespaceItems();
    for (int i = 0; i < items.getLength(); i++)
    {
      XSNamespaceItem item = items.item(i);
      String ns = item.getSchemaNamespace();
      // No grammar is made for the XML Schema namespace, so built-in types reached later get a
      // null owner from _getSchema.
      if (_XS_NS.equals(ns))
        continue;
      StringList locations = item.getDocumentLocations();
      // The identifier's location is the requested URL when the item has no locations or includes
      // it; otherwise it is the item's first location, such as the file of an imported schema.
      String location = (locations.getLength() == 0 ||
                         locations.contains(_url.toString())) ?
                        _url.toString() : locations.item(0);
      OracleSchema schema =
        new OracleSchema(this, new GrammarIdentifier(location, ns), ns);
      _schemas.put(ns, schema);
      grammars.add(schema);
    }
    for (int i = 0; i < grammars.size(); i++)
    {
      OracleSchema schema = (OracleSchema)grammars.get(i);
      String ns = schema.getTargetNamespace();
      XSNamedMap elements =
        _model.getComponentsByNamespace(XSConstants.ELEMENT_DECLARATION, ns);
      for (int j = 0; j < elements.getLength(); j++)
        schema.add(_getElement((XSElementDeclaration)elements.item(j)));
      XSNamedMap attributes =
        _model.getComponentsByNamespace(XSConstants.ATTRIBUTE_DECLARATION, ns);
      for (int j = 0; j < attributes.getLength(); j++)
      {
        XSAttributeDeclaration a = (XSAttributeDeclaration)attributes.item(j);
        // Global attributes take their declaration's own value constraint and are never marked
        // required.
        schema.add(_createAttribute(a, a.getConstraintType(),
                                    a.getConstraintValue(), false));
      }
    }
    return grammars;
  }

  /**
   * The cache is checked twice. Converting the type can reach this same declaration through a
   * recursive content model and create its ElementDef there, and the second lookup returns that
   * instance instead of making a duplicate.
   */
  private ElementDef _getElement(XSElementDeclaration decl)
  {
    ElementDef def = (ElementDef)_components.get(decl);
    if (def != null)
      return def;
    Type type = _getType(decl.getTypeDefinition());
    def = (ElementDef)_components.get(decl);
    if (def != null)
      return def;
    // The one value constraint becomes either the default or the fixed value; with VC_NONE both
    // are null.
    short vc = decl.getConstraintType();
    def = new ElementDef(_getSchema(decl.getNamespace()), decl.getNamespace(),
                         decl.getName(), _getDocumentation(decl.getAnnotation()),
                         type, decl.getAbstract(),
                         (vc == XSConstants.VC_DEFAULT) ?
                         decl.getConstraintValue() : null,
                         (vc == XSConstants.VC_FIXED) ?
                         decl.getConstraintValue() : null);
    _components.put(decl, def);
    return def;
  }

  /**
   * The constraint kind and value come in separately so an attribute use can override those of its
   * declaration. The cast holds because attribute types are simple types.
   */
  private AttributeDef _createAttribute(XSAttributeDeclaration decl,
                                        short vc, String value,
                                        boolean required)
  {
    return new AttributeDef(_getSchema(decl.getNamespace()),
                            decl.getNamespace(), decl.getName(),
                            _getDocumentation(decl.getAnnotation()),
                            (SimpleType)_getType(decl.getTypeDefinition()),
                            (vc == XSConstants.VC_DEFAULT) ? value : null,
                            (vc == XSConstants.VC_FIXED) ? value : null,
                            required);
  }

  private Type _getType(XSTypeDefinition xsType)
  {
    Type type = (Type)_components.get(xsType);
    if (type != null)
      return type;
    if (xsType.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE)
      return _createSimpleType((XSSimpleTypeDefinition)xsType);
    XSComplexTypeDefinition ct = (XSComplexTypeDefinition)xsType;
    List attributes = new ArrayList();
    List elements = new ArrayList();
    // the content model: a sequence of the type's particle
    List particles = new ArrayList();
    // The content model is a one-time sequence wrapping the type's particle. Its list stays empty
    // until _addParticle fills it, and it is null when the type has no particle.
    Particle contentModel = (ct.getParticle() == null) ? null :
      new Particle(Particle.SEQUENCE, 1, 1, null, null, particles);
    XSTypeDefinition base = ct.getBaseType();
    // A type that is its own base gets no base, which ends the recursion at the root of the
    // hierarchy.
    Type baseType = (base == null || base == ct) ? null : _getType(base);
    XSSimpleTypeDefinition simple = ct.getSimpleType();
    SimpleType simpleType = (simple == null) ? null :
                            (SimpleType)_getType(simple);
    // the base may have made this type already
    type = (Type)_components.get(xsType);
    if (type != null)
      return type;
    // The attribute and element lists are passed still empty and filled only after registration.
    // The element wildcard is the first one found depth first in the particle tree.
    ComplexType complex =
      new ComplexType(_getSchema(ct.getNamespace()), ct.getNamespace(),
                      ct.getAnonymous() ? null : ct.getName(),
                      _getDocumentation(ct.getAnnotations()),
                      baseType, ct.getContentType(), simpleType, attributes,
                      _createWildcard(ct.getAttributeWildcard(),
                                      ct.getNamespace()),
                      elements, _createWildcard(_findWildcard(ct.getParticle()),
                                                ct.getNamespace()),
                      contentModel);
    // Registering before the attributes and particles are converted lets a content model that
    // refers back to this type find it instead of recursing without end.
    _components.put(xsType, complex);
    XSObjectList uses = ct.getAttributeUses();
    for (int i = 0; i < uses.getLength(); i++)
    {
      XSAttributeUse use = (XSAttributeUse)uses.item(i);
      XSAttributeDeclaration decl = use.getAttrDeclaration();
      // An attribute use's own constraint wins when it has one. For example, a declaration default
      // of "a" with a use fixed at "b" yields fixed "b"; a use with VC_NONE falls back to "a" as a
      // default.
      boolean useValue = use.getConstraintType() != XSConstants.VC_NONE;
      attributes.add(_createAttribute(decl,
                                      useValue ? use.getConstraintType() :
                                      decl.getConstraintType(),
                                      useValue ? use.getConstraintValue() :
                                      decl.getConstraintValue(),
                                      use.getRequired()));
    }
    _addParticle(ct.getParticle(), elements, particles);
    return complex;
  }

  private SimpleType _createSimpleType(XSSimpleTypeDefinition st)
  {
    XSTypeDefinition base = st.getBaseType();
    // A base that is not a simple type, or the type itself, gives no base.
    SimpleType baseType =
      (base == null || base == st ||
       base.getTypeCategory() != XSTypeDefinition.SIMPLE_TYPE) ? null :
      (SimpleType)_getType(base);
    int variety = (st.getVariety() == XSSimpleTypeDefinition.VARIETY_LIST) ?
                  SimpleType.VARIETY_LIST :
                  (st.getVariety() == XSSimpleTypeDefinition.VARIETY_UNION) ?
                  SimpleType.VARIETY_UNION : SimpleType.VARIETY_ATOMIC;
    XSSimpleTypeDefinition item = st.getItemType();
    List members = new ArrayList();
    List enumerations = null;
    // Lexical enumeration values are copied as strings, for example facets red and green give
    // [red, green]. Without the facet the list stays null, and SimpleType treats that as having no
    // enumerations.
    if (st.isDefinedFacet(XSSimpleTypeDefinition.FACET_ENUMERATION))
    {
      StringList l = st.getLexicalEnumeration();
      enumerations = new ArrayList();
      for (int i = 0; i < l.getLength(); i++)
        enumerations.add(l.item(i));
    }
    // The item type is converted before registration, but union members are added only after it,
    // so a member that leads back to this type finds it in the cache.
    SimpleType itemType = (item == null) ? null : (SimpleType)_getType(item);
    SimpleType type =
      new XsSimpleType(_getSchema(st.getNamespace()), st.getNamespace(),
                       st.getAnonymous() ? null : st.getName(),
                       _getDocumentation(st.getAnnotations()), baseType,
                       variety, itemType, members, enumerations,
                       (XSSimpleType)st);
    _components.put(st, type);
    XSObjectList memberTypes = st.getMemberTypes();
    for (int i = 0; i < memberTypes.getLength(); i++)
      members.add(_getType((XSTypeDefinition)memberTypes.item(i)));
    return type;
  }

  // adds the elements a particle admits to elements and its Particle to
  // particles; an element with a substitution group becomes a choice of its
  // non-abstract members
  private void _addParticle(XSParticle particle, List elements,
                            List particles)
  {
    // Because && binds tighter than ||, a particle is skipped when it is null or when its
    // maxOccurs is 0 and not unbounded, since it then admits nothing.
    if (particle == null || particle.getMaxOccurs() == 0 &&
        !particle.getMaxOccursUnbounded())
      return;
    XSTerm term = particle.getTerm();
    int max = particle.getMaxOccursUnbounded() ? Particle.UNBOUNDED :
              particle.getMaxOccurs();
    if (term instanceof XSElementDeclaration)
    {
      XSElementDeclaration decl = (XSElementDeclaration)term;
      ElementDef def = _getElement(decl);
      // Every element reachable here joins the flat element list, abstract ones included, even
      // though abstract ones get no particle in a substitution choice.
      _addElement(elements, def);
      // With a substitution group, the particle becomes a choice carrying the original min and
      // max. For example, an abstract head A with members B and C gives choice(B, C), each
      // alternative 1..1.
      XSObjectList group = _model.getSubstitutionGroup(decl);
      if (group == null || group.getLength() == 0)
      {
        particles.add(new Particle(Particle.ELEMENT, particle.getMinOccurs(),
                                   max, def, null, null));
        return;
      }
      List members = new ArrayList();
      if (!def.isAbstract())
        members.add(new Particle(Particle.ELEMENT, 1, 1, def, null, null));
      for (int i = 0; i < group.getLength(); i++)
      {
        ElementDef member = _getElement((XSElementDeclaration)group.item(i));
        _addElement(elements, member);
        if (!member.isAbstract())
          members.add(new Particle(Particle.ELEMENT, 1, 1, member, null,
                                   null));
      }
      particles.add(new Particle(Particle.CHOICE, particle.getMinOccurs(),
                                 max, null, null, members));
    }
    else if (term instanceof XSModelGroup)
    {
      List children = new ArrayList();
      // the compositors have the values of Particle's group kinds
      particles.add(new Particle(((XSModelGroup)term).getCompositor(),
                                 particle.getMinOccurs(), max, null, null,
                                 children));
      XSObjectList group = ((XSModelGroup)term).getParticles();
      for (int i = 0; i < group.getLength(); i++)
        _addParticle((XSParticle)group.item(i), elements, children);
    }
    else
      particles.add(new Particle(Particle.WILDCARD, particle.getMinOccurs(),
                                 max, null,
                                 _createWildcard((XSWildcard)term, null),
                                 null));
  }

  /**
   * The search is depth first and stops at the first wildcard found, so any later wildcard in the
   * content model is ignored.
   */
  private static XSWildcard _findWildcard(XSParticle particle)
  {
    XSTerm term = (particle == null) ? null : particle.getTerm();
    if (term instanceof XSWildcard)
      return (XSWildcard)term;
    if (!(term instanceof XSModelGroup))
      return null;
    XSObjectList particles = ((XSModelGroup)term).getParticles();
    XSWildcard w = null;
    for (int i = 0; i < particles.getLength() && w == null; i++)
      w = _findWildcard((XSParticle)particles.item(i));
    return w;
  }

  /**
   * Keeps each definition once, in order of first appearance.
   */
  private static void _addElement(List elements, ElementDef def)
  {
    if (!elements.contains(def))
      elements.add(def);
  }

  /**
   * For a "not" constraint, the first namespace of the constraint list is the excluded one and the
   * list is dropped. If no namespace is found, the given namespace is used instead. The other
   * varieties always take the given namespace as their target.
   */
  private static Wildcard _createWildcard(XSWildcard w, String namespace)
  {
    if (w == null)
      return null;
    List namespaces = new ArrayList();
    StringList l = w.getNsConstraintList();
    for (int i = 0; i < l.getLength(); i++)
      namespaces.add(l.item(i));
    int variety = Wildcard.VARIETY_LIST;
    String other = null;
    if (w.getConstraintType() == XSWildcard.NSCONSTRAINT_ANY)
      variety = Wildcard.VARIETY_ANY;
    else if (w.getConstraintType() == XSWildcard.NSCONSTRAINT_NOT)
    {
      variety = Wildcard.VARIETY_OTHER;
      for (int i = 0; i < namespaces.size() && other == null; i++)
        other = (String)namespaces.get(i);
      namespaces = null;
    }
    // Any processing value other than lax or skip is treated as strict.
    int rule = (w.getProcessContents() == XSWildcard.PC_LAX) ?
               Wildcard.PROCESS_LAX :
               (w.getProcessContents() == XSWildcard.PC_SKIP) ?
               Wildcard.PROCESS_SKIP : Wildcard.PROCESS_STRICT;
    return new Wildcard(variety, rule, (other == null) ? namespace : other,
                        namespaces);
  }

  private OracleSchema _getSchema(String namespace)
  {
    return (OracleSchema)_schemas.get(namespace);
  }

  /**
   * Returns the documentation of the first annotation that has any.
   */
  private static String _getDocumentation(XSObjectList annotations)
  {
    for (int i = 0; i < annotations.getLength(); i++)
    {
      String s = _getDocumentation((XSAnnotation)annotations.item(i));
      if (s != null)
        return s;
    }
    return null;
  }

  /**
   * Writes the annotation into a fresh namespace-aware DOM and joins the text of all its
   * xs:documentation elements. Whitespace is collapsed, so "  Hello\n   world " becomes "Hello
   * world". Empty text, or any failure, gives null.
   */
  private static String _getDocumentation(XSAnnotation annotation)
  {
    if (annotation == null)
      return null;
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      Document doc = f.newDocumentBuilder().newDocument();
      annotation.writeAnnotation(doc, XSAnnotation.W3C_DOM_DOCUMENT);
      NodeList docs = doc.getElementsByTagNameNS(_XS_NS, "documentation");
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < docs.getLength(); i++)
        sb.append(docs.item(i).getTextContent().trim()).append(' ');
      String s = sb.toString().trim().replaceAll("\\s+", " ");
      return (s.length() == 0) ? null : s;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  private final URL _url;
  private final XSModel _model;
  /**
   * Namespace to OracleSchema, filled by the first pass of _read before any component is
   * converted.
   */
  private final Map _schemas = new HashMap();
  /**
   * Keyed by the identity of the Xerces components, holding the ElementDef or Type made from each.
   */
  private final Map _components = new IdentityHashMap();
  /**
   * Set by getXMLSchema on the first successful compile.
   */
  private XMLSchema _xmlSchema;

  private static final String _XS_NS = "http://www.w3.org/2001/XMLSchema";
}
