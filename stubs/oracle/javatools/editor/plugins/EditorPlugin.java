// Replacement for the outside library oracle.javatools.editor.plugins: a plugin installed on an editor pane.
package oracle.javatools.editor.plugins;

import oracle.javatools.editor.BasicEditorPane;

/**
 * A plugin of an editor pane: the editor installs it on its pane when
 * opened and removes it when closed.
 */
public abstract class EditorPlugin
{
  /**
   * Installs the plugin on a pane.
   * @param editorPane the pane
   */
  public void install(BasicEditorPane editorPane)
  {
    _editorPane = editorPane;
  }

  /**
   * Removes the plugin from its pane.
   */
  public void deinstall()
  {
    _editorPane = null;
  }

  /**
   * @return the pane it is installed on, or null
   */
  public BasicEditorPane getEditorPane()
  {
    return _editorPane;
  }

  private BasicEditorPane _editorPane;
}
