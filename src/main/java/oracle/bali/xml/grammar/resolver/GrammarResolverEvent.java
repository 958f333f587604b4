package oracle.bali.xml.grammar.resolver;

import java.util.Collections;
import java.util.EventObject;
import java.util.Set;

/**
 * The grammars a GrammarResolver added, removed and changed.
 */
public class GrammarResolverEvent
  extends EventObject
{
  /**
   * @param source the GrammarResolver
   */
  public GrammarResolverEvent(GrammarResolver source, Set added, Set removed,
                              Set changed)
  {
    super(source);
    _added = Collections.unmodifiableSet(added);
    _removed = Collections.unmodifiableSet(removed);
    _changed = Collections.unmodifiableSet(changed);
  }

  /**
   * @return the Grammars added
   */
  public Set getGrammarsAdded()
  {
    return _added;
  }

  /**
   * @return the Grammars removed
   */
  public Set getGrammarsRemoved()
  {
    return _removed;
  }

  /**
   * @return the Grammars changed
   */
  public Set getGrammarsChanged()
  {
    return _changed;
  }

  private final Set _added;
  private final Set _removed;
  private final Set _changed;
}
