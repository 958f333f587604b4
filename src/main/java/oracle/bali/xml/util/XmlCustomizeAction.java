package oracle.bali.xml.util;

import java.awt.event.ActionEvent;

import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.base.BaseNodeCustomizerGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.task.FixedNameTransactionTask;

import org.w3c.dom.Node;

/**
 * The "customizeNode" action: edits the selected node (or the node given
 * as event source) with the NodeCustomizer of the context's node customizer
 * gui.
 */
public class XmlCustomizeAction extends XmlSingleSelectionAction
{
  /**
   * Creates the action.
   * @param name the display name, with its mnemonic marked; may be null
   */
  public XmlCustomizeAction(String name)
  {
    super(name, null, "customizeNode");
    putValue("XmlContext.MUTATES_MODEL", Boolean.TRUE);
  }

  /**
   * Returns true if the node can be customized in the view: the view is
   * editable, the node is not immutable and a NodeCustomizer accepts it.
   * Called under the view's read lock.
   */
  public static boolean isNodeCustomizable(XmlView view, Node node)
  {
    if (node == null || view.isReadOnly() ||
        view.getXmlMetadataResolver().isImmutable(node))
      return false;
    XmlKey key = view.getNodeXmlKey(node);
    NodeCustomizer customizer = _getCustomizer(view.getContext(), key);
    return (customizer != null) &&
           customizer.isNodeCustomizable(view.getContext(), node, key);
  }

  public void actionPerformed(final ActionEvent event)
  {
    if (!isEnabled())
      return;

    Object name = getValue(NAME);
    new FixedNameTransactionTask((name == null) ? "" : name.toString())
    {
      protected void performTask(AbstractModel model)
        throws XmlCommitException
      {
        Node node = (event.getSource() instanceof Node)
                      ? (Node)event.getSource()
                      : model.getSelection().getFirstSelectedNode();
        XmlKey key = model.getNodeXmlKey(node);
        XmlContext context = model.getContext();
        NodeCustomizer customizer = _getCustomizer(context, key);
        if (customizer == null ||
            !customizer.customizeNode(context, node, key))
          cancelTask();
      }
    }.run(getModel());
  }

  protected boolean isEnabledImpl(Node selectedNode)
  {
    AbstractModel model = getModel();
    return super.isEnabledImpl(selectedNode) && (model instanceof XmlView) &&
           isNodeCustomizable((XmlView)model, selectedNode);
  }

  private static NodeCustomizer _getCustomizer(XmlContext context, XmlKey key)
  {
    if (!(context instanceof GuiXmlContext))
      return null;
    XmlGui gui = ((GuiXmlContext)context).getGui(XmlUsage.NODE_CUSTOMIZER);
    return (gui instanceof BaseNodeCustomizerGui)
             ? ((BaseNodeCustomizerGui)gui).getDefaultNodeCustomizer(key)
             : null;
  }
}
