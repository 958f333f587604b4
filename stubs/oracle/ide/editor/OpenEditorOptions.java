// Stand-in for the IDE host (JDeveloper): what to open in an editor.
package oracle.ide.editor;

import oracle.ide.Context;

/**
 * What {@link EditorManager#openEditor} opens: the node of a context, in
 * its default editor.
 */
public class OpenEditorOptions
{
  /**
   * @param context names the node (and its project and workspace)
   */
  public OpenEditorOptions(Context context)
  {
    _context = context;
  }

  /**
   * @return the context naming the node to open
   */
  public Context getContext()
  {
    return _context;
  }

  private final Context _context;
}
