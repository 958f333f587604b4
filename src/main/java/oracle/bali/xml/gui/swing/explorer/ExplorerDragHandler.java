package oracle.bali.xml.gui.swing.explorer;

import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import oracle.bali.xml.gui.swing.dnd.DragGestureIdentifier;

import org.w3c.dom.Node;

/**
 * Recognizes drags of the selected nodes of an explorer tree.  The tree
 * sends it every mouse event; events that do not start a drag go on to the
 * delegatee (the tree's own mouse handling).
 */
public class ExplorerDragHandler extends DragGestureIdentifier
{
  /**
   * Constructor.
   * @param gui the explorer gui
   * @param tree the tree of the gui
   */
  public ExplorerDragHandler(SwingExplorerGui gui, XmlJTree tree)
  {
    _gui = gui;
    _tree = tree;
  }

  /**
   * Releases the gui and the tree.
   */
  public void dispose()
  {
    setDelegatee(null);
    _gui = null;
    _tree = null;
  }

  /**
   * A drag may start on a selected DOM node of an enabled tree of an
   * editable gui.
   */
  protected boolean isDragPossible(MouseEvent e)
  {
    if (_tree == null || !_tree.isEnabled() || !_gui.isUserEditable())
      return false;
    TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
    return path != null && _tree.isPathSelected(path) &&
           path.getLastPathComponent() instanceof Node;
  }

  protected void startDrag(MouseEvent dragEvent, MouseEvent armingEvent)
  {
    throw new UnsupportedOperationException("issue F");
  }

  private SwingExplorerGui _gui;
  private XmlJTree _tree;
}
