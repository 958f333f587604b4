package oracle.bali.xml.grammar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds a set of Grammars, at most one per target namespace, and tells its
 * listeners when they change. A plain provider holds no grammar.
 */
public class GrammarProvider
{
  /**
   * Creates a provider without grammars.
   */
  public GrammarProvider()
  {
  }

  /**
   * @return the Grammars held
   */
  public synchronized Collection getGrammars()
  {
    return Collections.unmodifiableList(new ArrayList(_grammars));
  }

  /**
   * @param namespace a target namespace, null or "" for none
   * @return the grammar of that namespace, or null
   */
  public synchronized Grammar getGrammarForNamespace(String namespace)
  {
    if ("".equals(namespace))
      namespace = null;
    for (Iterator i = _grammars.iterator(); i.hasNext(); )
    {
      Grammar g = (Grammar)i.next();
      String ns = g.getTargetNamespace();
      if ((ns == null) ? namespace == null : ns.equals(namespace))
        return g;
    }
    return null;
  }

  /**
   * Adds a listener told of grammar changes.
   */
  public void addGrammarProviderListener(GrammarProviderListener l)
  {
    synchronized (_listeners)
    {
      _listeners.add(l);
    }
  }

  /**
   * Removes a listener.
   */
  public void removeGrammarProviderListener(GrammarProviderListener l)
  {
    synchronized (_listeners)
    {
      _listeners.remove(l);
    }
  }

  /**
   * Adds grammars, replacing those of the same namespaces, and tells the
   * listeners.
   * @return the grammars added
   */
  protected Set addGrammars(Collection grammars)
  {
    Set added = new LinkedHashSet(grammars);
    Set removed = new HashSet();
    synchronized (this)
    {
      for (Iterator i = added.iterator(); i.hasNext(); )
      {
        Grammar old = getGrammarForNamespace(((Grammar)i.next()).getTargetNamespace());
        if (old != null)
        {
          _grammars.remove(old);
          removed.add(old);
        }
      }
      _grammars.addAll(added);
    }
    fireGrammarsChanged(added, removed, Collections.EMPTY_SET);
    return added;
  }

  /**
   * Removes all grammars and tells the listeners.
   */
  protected void removeAllGrammars()
  {
    Set removed;
    synchronized (this)
    {
      removed = new LinkedHashSet(_grammars);
      _grammars.clear();
    }
    fireGrammarsChanged(Collections.EMPTY_SET, removed, Collections.EMPTY_SET);
  }

  /**
   * Tells the listeners of a change, if there is one.
   */
  protected void fireGrammarsChanged(Set added, Set removed, Set changed)
  {
    if (added.isEmpty() && removed.isEmpty() && changed.isEmpty())
      return;
    Object[] ls;
    synchronized (_listeners)
    {
      ls = _listeners.toArray();
    }
    for (int i = 0; i < ls.length; i++)
      ((GrammarProviderListener)ls[i]).grammarsChanged(this, added, removed,
                                                       changed);
  }

  private final List _grammars = new ArrayList();
  private final List _listeners = new ArrayList();
}
