package oracle.bali.xml.grammar.resolver;

import java.util.EventListener;

/**
 * Listens for changes of the grammars a GrammarResolver resolves.
 */
public interface GrammarResolverListener
  extends EventListener
{
  /**
   * Grammars were added, removed or changed.
   */
  public void grammarResolverChanged(GrammarResolverEvent e);
}
