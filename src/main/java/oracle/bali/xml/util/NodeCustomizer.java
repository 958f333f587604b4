package oracle.bali.xml.util;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * Edits an existing node, usually with the user's help (a dialog or
 * wizard).
 */
public interface NodeCustomizer
{
  /**
   * Customizes the node.
   * @return true if the node was changed
   */
  public boolean customizeNode(XmlContext context, Node node, XmlKey key);

  /**
   * Returns true if this customizer can customize the node.
   */
  public boolean isNodeCustomizable(XmlContext context, Node node, XmlKey key);
}
