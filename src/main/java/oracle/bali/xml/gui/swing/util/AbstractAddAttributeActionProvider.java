package oracle.bali.xml.gui.swing.util;

import java.util.Collections;
import java.util.List;

import javax.swing.Action;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.util.ContextualActionProvider;

import org.w3c.dom.Node;

/**
 * abstract subclass support for subclasses which should offer an optional
 * add attribute action based on the specified xml key.
 */
abstract public class AbstractAddAttributeActionProvider
  implements ContextualActionProvider
{
  /**
   * {@inheritDoc}
   */
  public final List getContextualActions(XmlContext context,
                                         XmlKey key,
                                         Node node)
  {
    // Offers at most one action: a single-element list when allowed, otherwise the shared
    // immutable empty list.
    if (canAddAttribute(context, key, node))
    {
      return Collections.singletonList(createAddAttributeAction(context,
                                                               key,
                                                               node));
    }
    // Callers must not modify the returned list; both results are unmodifiable.
    return Collections.EMPTY_LIST;
  }

  /**
   * This method returns true if it can provide an add attribute action for
   * the given node based on the given key.
   * @param context the ambient XmlContext
   * @param key the key of the node
   * @param node the node in question
   * @return true if an add attribute action can be offered, false otherwise.
   */
  abstract public boolean canAddAttribute(XmlContext context,
                                          XmlKey     key,
                                          Node       node);

  
  /**
   * This method returns a new add attribute Action given the specified
   * parameters.
   * @param context the ambient XmlContext
   * @param key the key of the node
   * @param node the node in question
   * @return the new add attribute action
   */
  abstract public Action createAddAttributeAction(XmlContext context,
                                                  XmlKey     key,
                                                  Node       node);

}
