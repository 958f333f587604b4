package oracle.bali.xml.util;

import org.w3c.dom.Node;

/**
 * An XmlSelectionAction on exactly one selected node.  Subclasses decide
 * on the node in isEnabledImpl(Node) and may rename themselves after it
 * in updateName().
 */
public abstract class XmlSingleSelectionAction extends XmlSelectionAction
{
  /**
   * Creates the action.
   * @param name the display name (a String with its mnemonic marked), or
   *  null to set it later
   * @param icon the small icon, or null
   * @param command the action command
   */
  public XmlSingleSelectionAction(Object name, Object icon, String command)
  {
    super((String)name, icon, command, false);
  }

  /**
   * Checks the single selected node with isEnabledImpl(Node) and lets the
   * subclass update its name.
   */
  protected boolean isEnabledImpl()
  {
    Node node = getModel().getSelection().getFirstSelectedNode();
    boolean enabled = super.isEnabledImpl() && isEnabledImpl(node);
    updateName(node, enabled);
    return enabled;
  }

  /**
   * Returns true if the action applies to the selected node; by default
   * any node.
   */
  protected boolean isEnabledImpl(Node selectedNode)
  {
    return selectedNode != null;
  }

  /**
   * Called each time the enabled state is computed; does nothing by
   * default.
   * @param selectedNode the selected node, or null
   * @param enabled the enabled state
   */
  protected void updateName(Node selectedNode, boolean enabled)
  {
  }
}
