package oracle.bali.xml.metadata.grammar;

import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Node;

/**
 * A MetadataProvider that answers from the grammars alone: the
 * descriptions are the documentation of the declarations.
 */
public class GrammarMetadataProvider
  extends MetadataProvider
{
  /**
   * @param resolver the grammars, or null
   */
  public GrammarMetadataProvider(GrammarResolver resolver)
  {
    _resolver = resolver;
  }

  /**
   * @return the documentation of the key's element or attribute
   *   declaration, or null
   */
  public String getShortDescription(XmlKey key)
  {
    GrammarComponent c = null;
    if (key.getNodeType() == Node.ELEMENT_NODE)
      c = GrammarUtils.getElementDef(_resolver, key);
    else if (key.getNodeType() == Node.ATTRIBUTE_NODE)
      c = GrammarUtils.getAttributeDef(_resolver, key);
    return (c == null) ? null : c.getDocumentation();
  }

  private final GrammarResolver _resolver;
}
