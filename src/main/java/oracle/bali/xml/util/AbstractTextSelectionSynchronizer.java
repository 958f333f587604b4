package oracle.bali.xml.util;

import java.util.Iterator;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;

import org.w3c.dom.Node;

/**
 * Selects, in a text editor, the text of the nodes selected in a model.
 * As a model listener it follows each selection change; the text range
 * (from the start of the first selected node to the end of the last, or
 * the cursor location when nothing is selected) goes to
 * syncTextSelection(XmlModel, int, int, Object), which subclasses implement
 * for their editor.
 */
public abstract class AbstractTextSelectionSynchronizer
  implements XmlModelListener
{
  /**
   * Selects the text of the context's selection.
   */
  public void syncTextSelection(XmlContext context)
  {
    syncTextSelection(context, null);
  }

  /**
   * Selects the text of the context's selection.
   * @param context the XmlContext
   * @param hint passed on to the subclass (e.g. the editor to use), or null
   */
  public void syncTextSelection(XmlContext context, Object hint)
  {
    XmlModel model = context.getModel();
    if (model != null)
      _syncTextSelection(model, hint);
  }

  /**
   * Selects the text range in the editor.
   * @param model the model the offsets belong to
   * @param startOffset the start of the range
   * @param endOffset the end of the range (equal to the start for a caret)
   * @param hint the hint given to syncTextSelection(XmlContext, Object)
   */
  public abstract void syncTextSelection(XmlModel model, int startOffset,
                                         int endOffset, Object hint);

  /**
   * Runs a task that selects in the model what the text editor points at
   * (the node at its caret): the selection changes it makes leave the
   * editor's text selection as it is.
   */
  public void runFromText(Runnable task)
  {
    _fromText.set(Boolean.TRUE);
    try
    {
      task.run();
    }
    finally
    {
      _fromText.remove();
    }
  }

  public void modelChanged(XmlModelEvent event)
  {
    if (event.isSelectionChanged() && _fromText.get() == null)
      _syncTextSelection(event.getModel().getBaseModel(), null);
  }

  public void listenerAttached(XmlModelEvent event)
  {
  }

  public void listenerDetached(XmlModelEvent event)
  {
  }

  public void invalidate(XmlModelEvent event)
  {
  }

  /**
   * Computes the text range of the model's selection and selects it.
   */
  private void _syncTextSelection(XmlModel model, Object hint)
  {
    int start = -1;
    int end = -1;
    model.acquireReadLock();
    try
    {
      Selection selection = model.getSelection();
      for (Iterator itor = selection.getSelectedNodes(); itor.hasNext(); )
      {
        Node node = (Node)itor.next();
        if (node.getNodeType() == Node.DOCUMENT_NODE)
          continue;
        int nodeStart = model.getTextOffset(DomPositionFactory.before(node));
        int nodeEnd = model.getTextOffset(DomPositionFactory.after(node));
        if (nodeStart < 0 || nodeEnd < 0)
          continue;
        start = (start < 0) ? nodeStart : Math.min(start, nodeStart);
        end = Math.max(end, nodeEnd);
      }
      if (start < 0)
      {
        DomPosition cursor = selection.getCursorLocation();
        if (cursor != null)
          start = end = model.getTextOffset(cursor);
      }
    }
    finally
    {
      model.releaseReadLock();
    }

    if (start >= 0)
      syncTextSelection(model, start, end, hint);
  }

  // set on the thread running a task of runFromText
  private final ThreadLocal _fromText = new ThreadLocal();
}
