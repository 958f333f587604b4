package oracle.bali.xml.util;

import java.util.List;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * Supplies actions that apply to a node, e.g. for its context menu.
 */
public interface ContextualActionProvider
{
  /**
   * Returns the actions (javax.swing.Action) for the node; never null.
   * @param context the XmlContext
   * @param key the key of the node
   * @param node the node
   */
  public List getContextualActions(XmlContext context, XmlKey key, Node node);
}
