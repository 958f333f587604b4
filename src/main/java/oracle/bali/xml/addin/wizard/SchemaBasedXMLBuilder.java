package oracle.bali.xml.addin.wizard;

import java.net.MalformedURLException;
import java.net.URL;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.Particle;
import oracle.bali.xml.grammar.SimpleType;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;

/**
 * Builds a new XML document from a grammar into the text of the node of the
 * document's URL: an XML declaration with the chosen encoding and an
 * instance of the root element declaration, the root's namespace declared.
 * <p>
 * Each element gets its attributes and, down to the chosen depth (the root
 * is at depth 1), the child elements of its content model in order: a
 * choice gives its first alternative, a particle that must occur n times
 * gives n elements.  With "required only" just the attributes and particles
 * that must occur are built, else every attribute and particle once.
 * Values are the fixed, else the default, else the first enumerated value.
 * Elements of the root's namespace or of none are written without prefix,
 * the others with a prefix declared on the root.  A document built from a
 * schema on disk (not from the registered schemas) names the schema of
 * each of its namespaces in <code>xsi:schemaLocation</code> (or
 * <code>xsi:noNamespaceSchemaLocation</code>), relative to the document.
 */
public class SchemaBasedXMLBuilder
{
  /**
   * @param project the project the document is made for
   * @param url the URL of the new document
   * @param grammar the grammar of the root element's namespace
   * @param grammars the grammars of the other namespaces
   * @param root the root element declaration
   * @param depth the depth of elements to build, 1 for the root only
   * @param requiredOnly true to build only what the grammar requires
   * @param usePredefinedSchemas true if the grammars are the registered
   *   schemas, which the IDE finds without a schema location
   * @param encoding the document's encoding
   */
  public SchemaBasedXMLBuilder(Project project, URL url, Grammar grammar,
                               GrammarProvider grammars, ElementDef root,
                               int depth, boolean requiredOnly,
                               boolean usePredefinedSchemas, String encoding)
  {
    _url = url;
    _grammar = grammar;
    _grammars = grammars;
    _root = root;
    _depth = depth;
    _requiredOnly = requiredOnly;
    _locate = !usePredefinedSchemas;
    _encoding = encoding;
  }

  /**
   * Builds the document into the text buffer of the node of its URL (made
   * if there is none), replacing the buffer's text.
   */
  public void build()
    throws IllegalAccessException, InstantiationException,
           MalformedURLException
  {
    StringBuffer text = new StringBuffer("<?xml version=\"1.0\" encoding=\"");
    text.append(_encoding).append("\"?>\n");
    _prefixes.clear();
    _appendElement(text, _root, 1, null);

    TextNode node = (TextNode)NodeFactory.findOrCreate(_url);
    TextBuffer buffer = node.acquireTextBuffer();
    try
    {
      buffer.writeLock();
      try
      {
        buffer.removeToEnd(0);
        buffer.insert(0, text.toString());
      }
      finally
      {
        buffer.writeUnlock();
      }
    }
    finally
    {
      node.releaseTextBuffer();
    }
  }

  // appends an element at a level (1 for the root) under a parent whose
  // default namespace is defaultNamespace
  private void _appendElement(StringBuffer out, ElementDef def, int level,
                              String defaultNamespace)
    throws MalformedURLException
  {
    String namespace = def.getTargetNamespace();
    String name = def.getName();
    StringBuffer declarations = new StringBuffer();
    if (namespace == null || namespace.equals(_root.getTargetNamespace()))
    {
      if (!_equals(namespace, defaultNamespace))
        _appendAttribute(declarations, "xmlns", namespace);
      defaultNamespace = namespace;
    }
    else
    {
      name = _getPrefix(namespace) + ":" + name;
    }

    ComplexType type = (def.getType() instanceof ComplexType) ?
                       (ComplexType)def.getType() : null;
    StringBuffer attributes = new StringBuffer();
    StringBuffer content = new StringBuffer();
    if (type != null)
    {
      for (Iterator i = type.getAttributeDefs().iterator(); i.hasNext(); )
      {
        AttributeDef a = (AttributeDef)i.next();
        if (!_requiredOnly || a.isRequired())
        {
          String aName = (a.getTargetNamespace() == null) ? a.getName() :
                         _getPrefix(a.getTargetNamespace()) + ":" + a.getName();
          _appendAttribute(attributes, aName,
                           _getValue(a.getFixedValue(), a.getDefaultValue(),
                                     a.getType()));
        }
      }
      if (level < _depth && type.getContentModel() != null)
        _appendParticle(content, type.getContentModel(), level + 1,
                        defaultNamespace);
    }
    // the root declares the prefixes its descendants use
    if (level == 1)
      _appendRootDeclarations(declarations);

    _indent(out, level);
    out.append('<').append(name).append(declarations).append(attributes);
    if (content.length() > 0)
    {
      out.append(">\n").append(content);
      _indent(out, level);
      out.append("</").append(name).append(">\n");
    }
    else if (def.getSimpleContentType() != null ||
             (type != null && type.getVariety() == ComplexType.CONTENT_MIXED))
    {
      out.append('>');
      _appendEscaped(out, _getValue(def.getFixedValue(), def.getDefaultValue(),
                                    def.getSimpleContentType()));
      out.append("</").append(name).append(">\n");
    }
    else
    {
      out.append("/>\n");
    }
  }

  // appends the elements of a particle, as often as it must occur (at
  // least once unless only required ones are built)
  private void _appendParticle(StringBuffer out, Particle particle, int level,
                               String defaultNamespace)
    throws MalformedURLException
  {
    int count = _requiredOnly ? particle.getMinOccurs() :
                Math.max(1, particle.getMinOccurs());
    List particles = particle.getParticles();
    for (int n = 0; n < count; n++)
    {
      if (particle.getKind() == Particle.ELEMENT)
      {
        if (!particle.getElementDef().isAbstract())
          _appendElement(out, particle.getElementDef(), level,
                         defaultNamespace);
      }
      else if (particle.getKind() == Particle.CHOICE)
      {
        // the first branch that is not a wildcard
        for (int i = 0; i < particles.size(); i++)
        {
          Particle branch = (Particle)particles.get(i);
          if (branch.getKind() != Particle.WILDCARD)
          {
            _appendParticle(out, branch, level, defaultNamespace);
            break;
          }
        }
      }
      else
      {
        for (int i = 0; i < particles.size(); i++)
          _appendParticle(out, (Particle)particles.get(i), level,
                          defaultNamespace);
      }
    }
  }

  // the prefixed namespaces and the schema locations
  private void _appendRootDeclarations(StringBuffer out)
    throws MalformedURLException
  {
    for (Iterator i = _prefixes.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry)i.next();
      _appendAttribute(out, "xmlns:" + e.getValue(), (String)e.getKey());
    }
    if (!_locate)
      return;
    _appendAttribute(out, "xmlns:xsi", _XSI_NS);
    String namespace = _root.getTargetNamespace();
    if (namespace == null)
    {
      _appendAttribute(out, "xsi:noNamespaceSchemaLocation",
                       _getLocation(_grammar));
      return;
    }
    StringBuffer locations = new StringBuffer();
    locations.append(namespace).append(' ').append(_getLocation(_grammar));
    for (Iterator i = _prefixes.keySet().iterator(); i.hasNext(); )
    {
      String ns = (String)i.next();
      Grammar g = _grammars.getGrammarForNamespace(ns);
      if (g != null && !ns.equals(namespace))
        locations.append(' ').append(ns).append(' ').append(_getLocation(g));
    }
    _appendAttribute(out, "xsi:schemaLocation", locations.toString());
  }

  // the grammar's location relative to the new document
  private String _getLocation(Grammar g)
    throws MalformedURLException
  {
    return URLFileSystem.toRelativeSpec(
      new URL(g.getGrammarIdentifier().getLocation()), _url);
  }

  private String _getPrefix(String namespace)
  {
    if (_XML_NS.equals(namespace))
      return "xml";
    String prefix = (String)_prefixes.get(namespace);
    if (prefix == null)
    {
      prefix = "ns" + _prefixes.size();
      _prefixes.put(namespace, prefix);
    }
    return prefix;
  }

  private static String _getValue(String fixedValue, String defaultValue,
                                  SimpleType type)
  {
    if (fixedValue != null)
      return fixedValue;
    if (defaultValue != null)
      return defaultValue;
    return (type == null || type.getEnumerations().isEmpty()) ? "" :
           (String)type.getEnumerations().get(0);
  }

  private static void _appendAttribute(StringBuffer out, String name,
                                       String value)
  {
    out.append(' ').append(name).append("=\"");
    _appendEscaped(out, (value == null) ? "" : value);
    out.append('"');
  }

  private static void _appendEscaped(StringBuffer out, String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '&')
        out.append("&amp;");
      else if (c == '<')
        out.append("&lt;");
      else if (c == '>')
        out.append("&gt;");
      else if (c == '"')
        out.append("&quot;");
      else
        out.append(c);
    }
  }

  private static void _indent(StringBuffer out, int level)
  {
    for (int i = 1; i < level; i++)
      out.append(_INDENT);
  }

  private static boolean _equals(String a, String b)
  {
    return (a == null) ? b == null : a.equals(b);
  }

  private final URL _url;
  private final Grammar _grammar;
  private final GrammarProvider _grammars;
  private final ElementDef _root;
  private final int _depth;
  private final boolean _requiredOnly;
  private final boolean _locate;
  private final String _encoding;
  // prefix of each namespace written with one, in order of use
  private final Map _prefixes = new LinkedHashMap();

  private static final String _INDENT = "  ";
  private static final String _XSI_NS =
    "http://www.w3.org/2001/XMLSchema-instance";
  private static final String _XML_NS =
    "http://www.w3.org/XML/1998/namespace";
}
