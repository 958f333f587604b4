/*
 * Turns drag-and-drop events over the explorer tree into accept or reject decisions. Each drag
 * callback first runs the superclass handling, then `_dragOver`. That method rejects the drag when
 * the gui is not user editable. Otherwise it calls `acquireDropTarget` on the gui context and asks
 * the Helper for an action, where 0 means reject. `dragExit` and a rejected drop both clear the
 * helper's state. The inner Helper gives `DropHandlerHelper` its drop positions through the gui's
 * `PointToModelFinder`.
 */
package oracle.bali.xml.gui.swing.explorer;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.swing.dnd.AutoscrollingDragListener;
import oracle.bali.xml.gui.swing.dnd.DropHandlerHelper;
import oracle.bali.xml.gui.swing.util.PointToModelFinder;

import org.w3c.dom.Node;

/**
 * Drop target of an explorer tree: while dragging it shows the drop
 * position nearest to the mouse as the view's drop location, and on drop
 * performs the best operation (or offers a menu of them).
 */
public class ExplorerDropHandler extends AutoscrollingDragListener
{
  /**
   * Constructor.
   * @param gui the explorer gui
   */
  public ExplorerDropHandler(SwingExplorerGui gui)
  {
    _gui = gui;
    _helper = new Helper();
  }

  public void dragEnter(DropTargetDragEvent e)
  {
    super.dragEnter(e);
    _dragOver(e);
  }

  public void dragOver(DropTargetDragEvent e)
  {
    super.dragOver(e);
    _dragOver(e);
  }

  public void dropActionChanged(DropTargetDragEvent e)
  {
    super.dropActionChanged(e);
    _dragOver(e);
  }

  public void dragExit(DropTargetEvent e)
  {
    super.dragExit(e);
    _helper.cleanupDrop();
  }

  public void drop(DropTargetDropEvent e)
  {
    super.drop(e);
    // A read-only gui yields action 0 without consulting the helper, so it takes the same reject
    // path as a drop with no possible operation.
    int action = _gui.isUserEditable() ? _helper.considerPossibilities(e) : 0;
    if (action == 0)
    {
      e.rejectDrop();
      // Clears the helper's state, as `dragExit` does, because no drop is performed.
      _helper.cleanupDrop();
      return;
    }
    e.acceptDrop(action);
    // The boolean from `performDrop` tells the drag source whether the drop succeeded.
    e.dropComplete(_helper.performDrop(e));
  }

  private void _dragOver(DropTargetDragEvent e)
  {
    if (!_gui.isUserEditable())
    {
      e.rejectDrag();
      return;
    }
    _gui.getGuiContext().acquireDropTarget(_gui);
    int action = _helper.considerPossibilitiesAndSetLocation(e);
    if (action == 0)
      e.rejectDrag();
    else
      e.acceptDrag(action);
  }

  private class Helper extends DropHandlerHelper
  {
    Helper()
    {
      super(_gui);
    }

    protected DomPosition getClosestDropPosition(Component component,
                                                 Point dragOverPoint)
    {
      PointToModelFinder finder = _gui.getPointToModelFinder();
      // First finds the node under the point, then the position nearest that same point relative
      // to the node.
      Node node = finder.getNodeAt(component, dragOverPoint.x, dragOverPoint.y);
      return finder.getClosestPosition(component, node, dragOverPoint.x,
                                       dragOverPoint.y);
    }
  }

  private final SwingExplorerGui _gui;
  private final DropHandlerHelper _helper;
}
