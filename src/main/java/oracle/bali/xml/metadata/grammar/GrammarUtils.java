package oracle.bali.xml.metadata.grammar;

import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.metadata.XmlKey;

/**
 * Finds the grammar declarations of XmlKeys.
 */
public class GrammarUtils
{
  /**
   * Finds the declaration of a key's element: the path is followed from
   * declaration to the child declarations of its type; a name that its
   * parent does not declare is looked up among the global declarations.
   * @param resolver the grammars, or null
   * @param key an element key (for an attribute key, its owner's), or null
   * @return the ElementDef, or null when the grammars do not declare it
   */
  public static ElementDef getElementDef(GrammarResolver resolver, XmlKey key)
  {
    return (key == null) ? null :
           getElementDef(resolver, key.getElementQNamePath());
  }

  /**
   * Finds the declaration of the last element of a path of
   * QualifiedNames (see getElementDef(GrammarResolver, XmlKey)).
   */
  public static ElementDef getElementDef(GrammarResolver resolver, List path)
  {
    return (resolver == null) ? null : _getElementDef(resolver, path);
  }

  /**
   * Finds the declaration of the last element of a path of
   * QualifiedNames in the grammars of a provider (see
   * getElementDef(GrammarResolver, XmlKey)).
   */
  public static ElementDef getElementDef(GrammarProvider provider, List path)
  {
    return (provider == null) ? null : _getElementDef(provider, path);
  }

  private static ElementDef _getElementDef(Object grammars, List path)
  {
    ElementDef def = null;
    for (Iterator i = path.iterator(); i.hasNext(); )
    {
      QualifiedName q = (QualifiedName)i.next();
      q = QualifiedName.getQualifiedName(q.getNamespace(), q.getName());
      ElementDef child = null;
      Type t = (def == null) ? null : def.getType();
      if (t instanceof ComplexType)
        child = ((ComplexType)t).getElementDef(q);
      if (child == null)
      {
        Grammar g = (grammars instanceof GrammarResolver) ?
          ((GrammarResolver)grammars).getGrammarForNamespace(q.getNamespace()) :
          ((GrammarProvider)grammars).getGrammarForNamespace(q.getNamespace());
        child = (g == null) ? null : g.getElementDef(q.getName());
      }
      def = child;
    }
    return def;
  }

  /**
   * Finds the declaration of a key's attribute: the attribute use of its
   * owner element's type, else the global declaration of its namespace.
   * @return the AttributeDef, or null when the grammars do not declare it
   */
  public static AttributeDef getAttributeDef(GrammarResolver resolver,
                                             XmlKey key)
  {
    QualifiedName q = key.getAttributeQName();
    if (resolver == null || q == null)
      return null;
    ElementDef owner = getElementDef(resolver, key);
    Type t = (owner == null) ? null : owner.getType();
    AttributeDef def = (t instanceof ComplexType) ?
                       ((ComplexType)t).getAttributeDef(q) : null;
    if (def == null && q.getNamespace() != null)
    {
      Grammar g = resolver.getGrammarForNamespace(q.getNamespace());
      def = (g == null) ? null : g.getAttributeDef(q.getName());
    }
    return def;
  }

  private GrammarUtils()
  {
  }
}
