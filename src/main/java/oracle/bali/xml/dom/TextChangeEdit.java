package oracle.bali.xml.dom;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * A change of a DomModel's text found by a reparse (text typed in a source
 * editor).  It is undone and redone on the text: undo puts the text of
 * before back and reparses it, redo does the same with the text of after.
 * Either is possible only while the model's text is the one the edit left.
 */
final class TextChangeEdit extends DomModelHolder
{
  TextChangeEdit(DomModel model, String before, String after)
  {
    super(model);
    _before = before;
    _after = after;
    end();
  }

  public boolean isSignificant()
  {
    return true;
  }

  public boolean canUndo()
  {
    return super.canUndo() && getDomModel().__hasText(_after);
  }

  public boolean canRedo()
  {
    return super.canRedo() && getDomModel().__hasText(_before);
  }

  public void undo() throws CannotUndoException
  {
    if (!canUndo())
      throw new CannotUndoException();
    super.undo();
    getDomModel().__replaceText(_before);
  }

  public void redo() throws CannotRedoException
  {
    if (!canRedo())
      throw new CannotRedoException();
    super.redo();
    getDomModel().__replaceText(_after);
  }

  private final String _before;
  private final String _after;
}
