// Stand-in for the IDE host (JDeveloper): a place to go to, a line and column in the node of a context.
package oracle.ide.ceditor;

import javax.swing.text.Element;

import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.javatools.editor.BasicEditorPane;

/**
 * A line and column in the node of a context; {@link #navigate} opens the
 * node in a code editor and puts the caret there.
 */
public class LineNavigationPoint
{
  /**
   * @param context names the node
   * @param line the line
   * @param column the column
   * @param oneBased true if line and column count from 1, false from 0
   */
  public LineNavigationPoint(Context context, int line, int column,
                             boolean oneBased)
  {
    _context = context;
    _line = oneBased ? line - 1 : line;
    _column = oneBased ? column - 1 : column;
  }

  /**
   * @param explicit true if the user asked for this navigation (rather
   *                 than it being a side effect)
   */
  public void setExplicit(boolean explicit)
  {
    _explicit = explicit;
  }

  /**
   * Opens the node in a code editor and puts the caret at the line and
   * column, kept within the text.
   */
  public void navigate()
  {
    CodeEditor editor = (CodeEditor)EditorManager.getEditorManager().
      openEditorInFrame(CodeEditor.class, _context);
    BasicEditorPane pane = editor.getFocusedEditorPane();
    Element root = pane.getDocument().getDefaultRootElement();
    Element line = root.getElement(
      Math.max(0, Math.min(_line, root.getElementCount() - 1)));
    int offset = line.getStartOffset() + Math.max(0, _column);
    pane.setCaretPosition(Math.min(offset, line.getEndOffset() - 1));
  }

  private final Context _context;
  private final int _line;
  private final int _column;
  private boolean _explicit;
}
