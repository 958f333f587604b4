// Stand-in for the IDE host (JDeveloper): told when the caret of a code editor moves.
package oracle.ide.ceditor;

/**
 * Told whenever the caret of a {@link CodeEditor} moves.
 */
public interface CursorListener
{
  /**
   * @param editor the editor whose caret moved
   */
  void cursorUpdate(CodeEditor editor);
}
