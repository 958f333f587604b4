package oracle.bali.xml.dom;

import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

/**
 * Writes each undoable edit of a DomModel as the Java code of a test
 * method: the DOM calls replaying the recorded mutations on a Document
 * "doc" (nodes addressed by DomUtils paths), then the expected text.  The
 * test class is to supply getDocument() (the document before the edit) and
 * getText() (its text afterwards).  Edits that hold no DomModel change, and
 * source text edits (reparsed), are written as a comment.  Subclasses take
 * the code from getOutput().
 */
public abstract class MakeTestCaseUndoableEditListener
  implements UndoableEditListener
{
  public void undoableEditHappened(UndoableEditEvent event)
  {
    UndoableEdit edit = event.getEdit();
    StringBuffer code = new StringBuffer();
    DomModel model = _appendCode(edit, code);
    _count++;
    _output.append("  // ").append(edit.getPresentationName()).append('\n');
    if (model == null)
    {
      _output.append((edit instanceof TextChangeEdit) ?
                     "  // (source text edited and reparsed)\n\n" :
                     "  // (no DOM change)\n\n");
      return;
    }
    _output.append("  public void testEdit").append(_count).append("()\n  {\n");
    _output.append("    Document doc = getDocument();\n");
    _output.append(code);
    _output.append("    assertEquals(").append(DomChangeEdit.__literal(model.__getText())).
            append(", getText());\n  }\n\n");
  }

  /**
   * Returns the code written so far; subclasses may take and clear it.
   */
  public StringBuffer getOutput()
  {
    return _output;
  }

  /**
   * Appends the code of the DomModel edits in the edit; returns their model,
   * or null if there is none.
   */
  private static DomModel _appendCode(UndoableEdit edit, StringBuffer code)
  {
    if (edit instanceof DomChangeEdit)
    {
      ((DomChangeEdit) edit).appendTestCode(code);
      return ((DomChangeEdit) edit).getDomModel();
    }
    DomModel model = null;
    if (edit instanceof DomModelHolder)
    {
      List children = ((DomModelHolder) edit).getChildren();
      for (int i = 0; i < children.size(); i++)
      {
        DomModel childModel = _appendCode((UndoableEdit) children.get(i), code);
        if (childModel != null)
          model = childModel;
      }
    }
    return model;
  }

  private final StringBuffer _output = new StringBuffer();
  private int _count;
}
