package oracle.bali.xml.share;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * An UndoableEdit that passes every call on to a base edit, so that
 * subclasses can tag or refine an edit without changing it.
 */
public abstract class UndoableEditWrapper extends AbstractUndoableEdit
{
  /**
   * Returns the edit calls are passed to.
   */
  protected abstract UndoableEdit getBaseEdit();

  public void undo()
  {
    getBaseEdit().undo();
  }

  public boolean canUndo()
  {
    return getBaseEdit().canUndo();
  }

  public void redo()
  {
    getBaseEdit().redo();
  }

  public boolean canRedo()
  {
    return getBaseEdit().canRedo();
  }

  public void die()
  {
    getBaseEdit().die();
    super.die();
  }

  public boolean addEdit(UndoableEdit edit)
  {
    return getBaseEdit().addEdit(edit);
  }

  public boolean replaceEdit(UndoableEdit edit)
  {
    return getBaseEdit().replaceEdit(edit);
  }

  public boolean isSignificant()
  {
    return getBaseEdit().isSignificant();
  }

  public String getPresentationName()
  {
    return getBaseEdit().getPresentationName();
  }

  public String getUndoPresentationName()
  {
    return getBaseEdit().getUndoPresentationName();
  }

  public String getRedoPresentationName()
  {
    return getBaseEdit().getRedoPresentationName();
  }
}
