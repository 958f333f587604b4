package oracle.bali.xml.grammar.resolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.GrammarProviderListener;

/**
 * Resolves the grammars of one document from a GrammarProvider and passes
 * the provider's changes on to its own listeners.
 */
public class GrammarResolver
{
  /**
   * @param provider the provider of the grammars, null for none
   */
  public GrammarResolver(GrammarProvider provider)
  {
    _provider = (provider == null) ? new GrammarProvider() : provider;
    _provider.addGrammarProviderListener(new GrammarProviderListener()
    {
      public void grammarsChanged(GrammarProvider source, Set added,
                                  Set removed, Set changed)
      {
        _fire(new GrammarResolverEvent(GrammarResolver.this, added, removed,
                                       changed));
      }
    });
  }

  /**
   * @return the grammar of a namespace (null or "" for none), or null
   */
  public Grammar getGrammarForNamespace(String namespace)
  {
    return _provider.getGrammarForNamespace(namespace);
  }

  /**
   * @return all the Grammars known
   */
  public Collection getGrammars()
  {
    return _provider.getGrammars();
  }

  /**
   * Adds a listener told when grammars change.
   */
  public void addGrammarResolverListener(GrammarResolverListener l)
  {
    synchronized (_listeners)
    {
      _listeners.add(l);
    }
  }

  /**
   * Removes a listener.
   */
  public void removeGrammarResolverListener(GrammarResolverListener l)
  {
    synchronized (_listeners)
    {
      _listeners.remove(l);
    }
  }

  private void _fire(GrammarResolverEvent e)
  {
    Object[] ls;
    synchronized (_listeners)
    {
      ls = _listeners.toArray();
    }
    for (int i = 0; i < ls.length; i++)
      ((GrammarResolverListener)ls[i]).grammarResolverChanged(e);
  }

  private final GrammarProvider _provider;
  private final List _listeners = new ArrayList();
}
