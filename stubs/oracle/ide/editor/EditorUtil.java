// Stand-in for the IDE host (JDeveloper): shortcuts for opening editors.
package oracle.ide.editor;

import oracle.ide.Context;
import oracle.ide.model.Node;

/**
 * Shortcuts for opening editors through the {@link EditorManager}.
 */
public class EditorUtil
{
  private EditorUtil()
  {
  }

  /**
   * Opens a node in its default editor.
   * @param node the node
   */
  public static void openExplicitDefaultEditorInFrame(Node node)
  {
    EditorManager.getEditorManager().openEditor(
      new OpenEditorOptions(Context.newIdeContext(node)));
  }

  /**
   * Opens the node of a context in an editor of the given class.
   * @param editorClass the class of the editor
   * @param context names the node
   */
  public static void openExplicitEditorInFrame(Class editorClass, Context context)
  {
    EditorManager.getEditorManager().openEditorInFrame(editorClass, context);
  }
}
