package oracle.bali.xml.gui.demo;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * The undo history of the demo: it collects the context's undoable edits
 * and offers Undo and Redo menu items whose names and enabled state follow
 * the history.
 */
public class DemoUndoHandler extends UndoManager
{
  /**
   * Creates the Undo menu item (Ctrl+Z).
   */
  public JMenuItem createUndoMenuItem()
  {
    return new JMenuItem(_undoAction);
  }

  /**
   * Creates the Redo menu item (Ctrl+Y).
   */
  public JMenuItem createRedoMenuItem()
  {
    return new JMenuItem(_redoAction);
  }

  /**
   * Adds the edit to the history and updates the menu items.
   */
  public void undoableEditHappened(UndoableEditEvent e)
  {
    super.undoableEditHappened(e);
    _update();
  }

  private void _update()
  {
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          _update();
        }
      });
      return;
    }
    _undoAction.putValue(Action.NAME, getUndoPresentationName());
    _undoAction.setEnabled(canUndo());
    _redoAction.putValue(Action.NAME, getRedoPresentationName());
    _redoAction.setEnabled(canRedo());
  }

  private class UndoAction extends AbstractAction
  {
    UndoAction()
    {
      super(getUndoPresentationName());
      putValue(ACCELERATOR_KEY,
               KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        undo();
      }
      catch (CannotUndoException ex)
      {
        Toolkit.getDefaultToolkit().beep();
      }
      _update();
    }
  }

  private class RedoAction extends AbstractAction
  {
    RedoAction()
    {
      super(getRedoPresentationName());
      putValue(ACCELERATOR_KEY,
               KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        redo();
      }
      catch (CannotRedoException ex)
      {
        Toolkit.getDefaultToolkit().beep();
      }
      _update();
    }
  }

  private final Action _undoAction = new UndoAction();
  private final Action _redoAction = new RedoAction();
}
