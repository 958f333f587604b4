package oracle.bali.xml.model.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.task.FixedNameTransactionTask;

import org.w3c.dom.Node;

/**
 * The cut, copy and clear actions on the selected nodes of a model.
 */
public class ClipboardAction extends AbstractModelAction
{
  /** Command of the cut action. */
  public static final String CUT = "cut";
  /** Command of the copy action. */
  public static final String COPY = "copy";
  /** Command of the clear (delete) action. */
  public static final String CLEAR = "clear";

  /**
   * Creates the action of one of the commands CUT, COPY and CLEAR.
   * @see AbstractModelAction#AbstractModelAction
   */
  public ClipboardAction(String command, String name, AbstractModel model,
                         boolean followsActiveView)
  {
    super(command, name, model, followsActiveView);
    if (!COPY.equals(command))
      putValue(XmlContext.MUTATES_MODEL, Boolean.TRUE);
  }

  /**
   * Enabled when nodes are selected and, for cut and clear, the model may
   * be changed.
   */
  public boolean isEnabledImpl()
  {
    AbstractModel model = getModel();
    return !model.getSelection().isEmpty() &&
      (COPY.equals(getValue(ACTION_COMMAND_KEY)) || !model.isReadOnly());
  }

  /**
   * Copy puts copies of the selected nodes on the context's clipboard (a
   * node inside another selected one goes with it); cut does the same and
   * removes them, clear only removes them, in a transaction named after
   * the action.  Nodes under read-only nodes are not removed.
   */
  public void actionPerformed(ActionEvent event)
  {
    AbstractModel model = getModel();
    String command = (String) getValue(ACTION_COMMAND_KEY);
    final List nodes;
    model.acquireReadLock();
    try
    {
      nodes = _getSelectedRoots(model);
      if (nodes.isEmpty())
        return;
      if (!CLEAR.equals(command))
        model.getContext().getClipboardManager().setContents(
          XmlTransferUtils.createNodeTransferable(
            model, (Node[]) nodes.toArray(new Node[nodes.size()])));
    }
    finally
    {
      model.releaseReadLock();
    }
    if (COPY.equals(command))
      return;
    new FixedNameTransactionTask((String) getValue(NAME))
    {
      protected void performTask(AbstractModel model)
      {
        XmlMetadataResolver resolver = model.getXmlMetadataResolver();
        for (Iterator itor = nodes.iterator(); itor.hasNext();)
        {
          Node node = (Node) itor.next();
          if (!resolver.isImmutable(node.getParentNode()))
            node.getParentNode().removeChild(node);
        }
        model.getSelection().clear();
      }
    }.run(model);
  }

  /**
   * Returns the selected nodes of the document that have a parent and no
   * selected ancestor, in document order.
   */
  private static List _getSelectedRoots(AbstractModel model)
  {
    Selection selection = model.getSelection();
    List roots = new ArrayList();
    for (Iterator itor = selection.getSelectedNodes(); itor.hasNext();)
    {
      Node node = (Node) itor.next();
      if (node.getParentNode() == null ||
          !model.isInModelDocumentHierarchy(node))
        continue;
      Node ancestor = node.getParentNode();
      while (ancestor != null && !selection.contains(ancestor))
        ancestor = ancestor.getParentNode();
      if (ancestor == null)
        roots.add(node);
    }
    Collections.sort(roots, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return ((((Node) a).compareDocumentPosition((Node) b) &
                 Node.DOCUMENT_POSITION_FOLLOWING) != 0) ? -1 :
               (a == b) ? 0 : 1;
      }
    });
    return roots;
  }
}
