package oracle.bali.xml.grammar.instance;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.XMLConstants;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.GrammarProviderListener;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.util.RegistryBasedDtdCreator;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

/**
 * The grammar provider of one XML instance document: it offers the grammars
 * the document names itself -- the DTD of its DOCTYPE and the schemas of
 * the xsi:schemaLocation and xsi:noNamespaceSchemaLocation attributes of
 * its root element, located relative to the document -- and, for the other
 * namespaces, the grammars of a base provider (the registered schemas),
 * passing on its changes.
 */
public class XmlInstanceGrammarProvider
  extends GrammarProvider
{
  /**
   * @param base the provider of the registered grammars
   */
  public XmlInstanceGrammarProvider(GrammarProvider base)
  {
    _base = base;
    _base.addGrammarProviderListener(_listener);
  }

  /**
   * Stops passing on the base provider's changes, when the document is
   * closed.
   */
  public void dispose()
  {
    _base.removeGrammarProviderListener(_listener);
  }

  /**
   * Sets the creator of the grammars of documents with a DOCTYPE.
   */
  public void setDtdCreator(RegistryBasedDtdCreator creator)
  {
    _dtdCreator = creator;
  }

  /**
   * Sets the context of the document whose own grammars are offered; its
   * model gives the document, and it locates the paths the document names.
   */
  public void setContext(XmlContext context)
  {
    _context = context;
  }

  /**
   * @return the document's own grammars, then the base provider's grammars
   *         of the other namespaces
   */
  public Collection getGrammars()
  {
    Map own = _getInstanceGrammars();
    List grammars = new ArrayList(own.values());
    for (Iterator i = _base.getGrammars().iterator(); i.hasNext(); )
    {
      Grammar g = (Grammar) i.next();
      if (!own.containsKey(g.getTargetNamespace()))
        grammars.add(g);
    }
    return Collections.unmodifiableList(grammars);
  }

  /**
   * @return the document's own grammar of a namespace, else the base
   *         provider's, or null
   */
  public Grammar getGrammarForNamespace(String namespace)
  {
    if ("".equals(namespace))
      namespace = null;
    Map own = _getInstanceGrammars();
    return own.containsKey(namespace) ? (Grammar) own.get(namespace) :
      _base.getGrammarForNamespace(namespace);
  }

  // the document's own grammars by namespace, read again when its hints
  // change
  private Map _getInstanceGrammars()
  {
    XmlModel model = (_context == null) ? null : _context.getModel();
    if (model == null)
      return Collections.EMPTY_MAP;
    // public and system id of the DOCTYPE, the root's schema locations
    String[] hints = new String[4];
    model.acquireReadLock();
    try
    {
      Document document = model.getDocument();
      DocumentType doctype = (document == null) ? null : document.getDoctype();
      if (doctype != null)
      {
        hints[0] = doctype.getPublicId();
        hints[1] = doctype.getSystemId();
      }
      Element root = (document == null) ? null : document.getDocumentElement();
      if (root != null)
      {
        hints[2] = root.getAttributeNS(_XSI, "schemaLocation");
        hints[3] = root.getAttributeNS(_XSI, "noNamespaceSchemaLocation");
      }
    }
    finally
    {
      model.releaseReadLock();
    }
    synchronized (this)
    {
      if (!Arrays.equals(hints, _hints))
      {
        _hints = hints;
        _grammars = _loadGrammars(hints);
      }
      return _grammars;
    }
  }

  private Map _loadGrammars(String[] hints)
  {
    Map grammars = new HashMap();
    Grammar dtd = (_dtdCreator == null) ? null :
      _dtdCreator.createDtdGrammar(hints[0], hints[1],
                                   _context.getURLForRelativePath(""));
    if (dtd != null)
      grammars.put(null, dtd);
    List locations = new ArrayList();
    StringTokenizer pairs =
      new StringTokenizer((hints[2] == null) ? "" : hints[2]);
    while (pairs.hasMoreTokens())
    {
      pairs.nextToken();
      if (pairs.hasMoreTokens())
        locations.add(pairs.nextToken());
    }
    if (hints[3] != null && hints[3].length() > 0)
      locations.add(hints[3]);
    for (Iterator l = locations.iterator(); l.hasNext(); )
    {
      URL url = _context.getURLForRelativePath((String) l.next());
      try
      {
        Iterator g = (url == null) ? Collections.EMPTY_SET.iterator() :
          new SchemaGrammarProvider().addSchema(url).iterator();
        while (g.hasNext())
        {
          Grammar grammar = (Grammar) g.next();
          grammars.put(grammar.getTargetNamespace(), grammar);
        }
      }
      catch (GrammarException e)
      {
        // a schema that cannot be read gives no grammar
      }
    }
    return grammars;
  }

  private final GrammarProvider _base;
  private final GrammarProviderListener _listener = new GrammarProviderListener()
  {
    public void grammarsChanged(GrammarProvider source, Set added,
                                Set removed, Set changed)
    {
      fireGrammarsChanged(added, removed, changed);
    }
  };
  private RegistryBasedDtdCreator _dtdCreator;
  private XmlContext _context;
  private String[] _hints;
  private Map _grammars = Collections.EMPTY_MAP;

  private static final String _XSI =
    XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI;
}
