package oracle.bali.xml.dom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * An undoable edit of a DomModel's document.  The edits a DomModel records
 * are DomModelHolders, and so should be the edits that wrap them (a model
 * transaction adds the DomModel's edits to its own DomModelHolder), so that
 * undo handlers and recorders can find the DomModel an edit belongs to.
 */
public class DomModelHolder extends CompoundEdit
{
  /**
   * Creates an edit of the given model's document.
   */
  public DomModelHolder(DomModel model)
  {
    _model = model;
  }

  /**
   * Returns the DomModel whose document this edit changes.
   */
  public DomModel getDomModel()
  {
    return _model;
  }

  public boolean addEdit(UndoableEdit edit)
  {
    if (!super.addEdit(edit))
      return false;
    if (lastEdit() == edit)
      _children.add(edit);
    return true;
  }

  /**
   * Names the change (as undo menus show it).
   */
  public void setPresentationName(String name)
  {
    _name = name;
  }

  /**
   * Returns the name given by setPresentationName, else that of the last
   * edit added.
   */
  public String getPresentationName()
  {
    return (_name != null) ? _name : super.getPresentationName();
  }

  /**
   * Returns the edits added to this one, in order.
   */
  List getChildren()
  {
    return Collections.unmodifiableList(_children);
  }

  private final DomModel _model;
  private final List _children = new ArrayList();
  private String _name;
}
