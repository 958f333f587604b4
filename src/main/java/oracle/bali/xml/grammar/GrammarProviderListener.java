package oracle.bali.xml.grammar;

import java.util.EventListener;
import java.util.Set;

/**
 * Listens for grammars added to, removed from or changed in a
 * GrammarProvider.
 */
public interface GrammarProviderListener
  extends EventListener
{
  /**
   * The provider's grammars changed.
   * @param source the provider
   * @param added the Grammars added
   * @param removed the Grammars removed
   * @param changed the Grammars changed
   */
  public void grammarsChanged(GrammarProvider source, Set added, Set removed,
                              Set changed);
}
