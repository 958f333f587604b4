package oracle.bali.xml.gui.demo;

import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.javatools.editor.BasicEditorPane;

import org.w3c.dom.Node;

/**
 * Selects, in the source pane of the demo, the text of the node selected in
 * the model, and scrolls it into view.
 */
public class DemoTextSelectionSynchronizer implements XmlModelListener
{
  /**
   * Constructor.
   * @param pane the source pane, showing the model's source document
   */
  public DemoTextSelectionSynchronizer(BasicEditorPane pane)
  {
    _pane = pane;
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
   * Selects the text of the first selected node when the selection changed.
   * Nothing is selected while the text has changes not parsed yet, as the
   * node offsets are those of the previous text.
   */
  public void modelChanged(XmlModelEvent event)
  {
    if (!event.isSelectionChanged())
      return;

    AbstractModel model = event.getModel();
    final int[] offsets = new int[2];
    model.acquireReadLock();
    try
    {
      Node node = model.getSelection().getFirstSelectedNode();
      DomModel domModel = model.getBaseModel().getDomModel();
      if (node == null || domModel.needsReparse())
        return;
      domModel.getTextOffsets(node, offsets);
    }
    finally
    {
      model.releaseReadLock();
    }
    if (offsets[0] < 0 || offsets[1] < offsets[0])
      return;

    Runnable select = new Runnable()
    {
      public void run()
      {
        _select(offsets[0], offsets[1]);
      }
    };
    if (SwingUtilities.isEventDispatchThread())
      select.run();
    else
      SwingUtilities.invokeLater(select);
  }

  private void _select(int start, int end)
  {
    int length = _pane.getDocument().getLength();
    if (end > length)
      return;
    _pane.beginNavigation();
    try
    {
      _pane.setCaretPosition(end);
      _pane.moveCaretPosition(start);
      _pane.getCaret().setSelectionVisible(true);
      Rectangle rect = _pane.modelToView(start);
      Rectangle endRect = _pane.modelToView(end);
      if (rect != null)
      {
        if (endRect != null)
          rect = rect.union(endRect);
        _pane.scrollRectToVisible(rect);
      }
    }
    catch (BadLocationException e)
    {
      // offsets beyond the text: the selection stays where the caret went
    }
    finally
    {
      _pane.endNavigation();
    }
  }

  private final BasicEditorPane _pane;
}
