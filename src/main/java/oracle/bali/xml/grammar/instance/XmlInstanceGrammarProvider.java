package oracle.bali.xml.grammar.instance;

import java.util.Collection;
import java.util.Set;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.GrammarProviderListener;
import oracle.bali.xml.util.RegistryBasedDtdCreator;

/**
 * The grammar provider of one XML instance document: it offers the grammars
 * of a base provider (the registered schemas) and passes on its changes.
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
    _base.addGrammarProviderListener(new GrammarProviderListener()
    {
      public void grammarsChanged(GrammarProvider source, Set added,
                                  Set removed, Set changed)
      {
        fireGrammarsChanged(added, removed, changed);
      }
    });
  }

  /**
   * Sets the creator of the grammars of documents with a DOCTYPE.
   */
  public void setDtdCreator(RegistryBasedDtdCreator creator)
  {
    _dtdCreator = creator;
  }

  /**
   * @return the base provider's grammars
   */
  public Collection getGrammars()
  {
    return _base.getGrammars();
  }

  /**
   * @return the base provider's grammar of a namespace, or null
   */
  public Grammar getGrammarForNamespace(String namespace)
  {
    return _base.getGrammarForNamespace(namespace);
  }

  private final GrammarProvider _base;
  private RegistryBasedDtdCreator _dtdCreator;
}
