// Stand-in for the IDE host (JDeveloper): code editor plugin handling what is dropped on the pane.
package oracle.ide.ceditor;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import oracle.ide.editor.EditorManager;
import oracle.javatools.editor.BasicEditorPane;

/**
 * A code editor plugin handling drops on the pane.  Drags and drops the
 * subclass does not allow go to the pane's own (text) drop support.
 * While a drag is allowed the caret shows the drop location.
 */
public abstract class DropHandlerPlugin implements DropTargetListener
{
  /**
   * Becomes the drop target of a pane (on a display only).
   * @param pane the pane
   */
  public void install(BasicEditorPane pane)
  {
    _pane = pane;
    if (!GraphicsEnvironment.isHeadless())
    {
      _paneTarget = pane.getDropTarget();
      pane.setDropTarget(new DropTarget(pane, this));
    }
  }

  /**
   * Gives the pane its own drop support back.
   */
  public void deinstall()
  {
    if (!GraphicsEnvironment.isHeadless())
    {
      _pane.setDropTarget(_paneTarget);
    }
    _pane = null;
  }

  /**
   * @return the pane it is installed on, or null
   */
  public BasicEditorPane getEditorPane()
  {
    return _pane;
  }

  /**
   * Makes the code editor of the pane the current editor.
   */
  public void raiseEditorToFront()
  {
    EditorManager.getEditorManager().activateEditor(CodeEditor.getCodeEditor(_pane));
    _pane.requestFocusInWindow();
  }

  /**
   * @param event the drag
   * @return the drop action allowed, DnDConstants.ACTION_NONE for none
   */
  protected abstract int shouldAllowDrag(DropTargetDragEvent event);

  /**
   * @param event the drop
   * @return the drop action allowed, DnDConstants.ACTION_NONE for none
   */
  protected abstract int shouldAllowDrop(DropTargetDropEvent event);

  /**
   * Performs an allowed drop.
   * @param event the drop
   * @return true if the drop succeeded
   */
  protected abstract boolean performDrop(DropTargetDropEvent event);

  /**
   * Called when an allowed drag leaves the pane without a drop; does
   * nothing by default.
   * @param event the event
   */
  protected void cancelDragEvent(DropTargetEvent event)
  {
  }

  /**
   * @param event the drag
   * @return where to show the drop location, in pane coordinates; by
   *         default the mouse location
   */
  protected Point getDropLocationToPaint(DropTargetDragEvent event)
  {
    return event.getLocation();
  }

  public void dragEnter(DropTargetDragEvent event)
  {
    dragOver(event);
  }

  public void dragOver(DropTargetDragEvent event)
  {
    int action = shouldAllowDrag(event);
    if (action == DnDConstants.ACTION_NONE)
    {
      _allowed = false;
      _paneTarget.dragOver(event);
    }
    else
    {
      _allowed = true;
      event.acceptDrag(action);
      _pane.setCaretPosition(_pane.viewToModel2D(getDropLocationToPaint(event)));
    }
  }

  public void dropActionChanged(DropTargetDragEvent event)
  {
    dragOver(event);
  }

  public void dragExit(DropTargetEvent event)
  {
    if (_allowed)
    {
      cancelDragEvent(event);
    }
    else
    {
      _paneTarget.dragExit(event);
    }
  }

  public void drop(DropTargetDropEvent event)
  {
    int action = shouldAllowDrop(event);
    if (action == DnDConstants.ACTION_NONE)
    {
      _paneTarget.drop(event);
    }
    else
    {
      event.acceptDrop(action);
      event.dropComplete(performDrop(event));
    }
  }

  private BasicEditorPane _pane;
  private DropTarget _paneTarget;
  private boolean _allowed;
}
