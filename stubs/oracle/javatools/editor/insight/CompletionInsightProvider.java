// Replacement for the outside library oracle.javatools.editor.insight: the plugin offering completions at an offset of an editor pane.
package oracle.javatools.editor.insight;

import java.util.List;

import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * Code insight of an editor pane: the completions offered at an offset
 * (the editor lists them by their <code>toString()</code>) and the
 * insertion of the one chosen.
 */
public abstract class CompletionInsightProvider extends EditorPlugin
{
  /**
   * @param offset an offset of the pane's document
   * @return the completions offered there, possibly none
   */
  public abstract List getCompletions(int offset);

  /**
   * Inserts a completion at an offset, replacing the part of it already
   * typed, and moves the caret.
   * @param completion one of the completions offered at the offset
   * @param offset the offset
   */
  public abstract void insertCompletion(Object completion, int offset);
}
