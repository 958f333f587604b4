// Stand-in for the IDE host (JDeveloper): told when editors open, activate, deactivate and close.
package oracle.ide.editor;

/**
 * Told by the {@link EditorManager} about the life of every editor.
 */
public interface EditorListener
{
  /**
   * @param editor the editor just opened, not yet active
   */
  void editorOpened(Editor editor);

  /**
   * @param editor the editor that became the current one
   */
  void editorActivated(Editor editor);

  /**
   * @param editor the editor that is no longer the current one
   */
  void editorDeactivated(Editor editor);

  /**
   * @param editor the editor just closed
   */
  void editorClosed(Editor editor);
}
