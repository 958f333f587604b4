// Stand-in for the IDE host (JDeveloper): the code editor's addin, owner of the "Code Editor" preferences page.
package oracle.ide.ceditor;

import oracle.ide.Addin;
import oracle.ide.config.ClientSetting;
import oracle.ide.panels.Navigable;

/**
 * The addin of the code editor.  It owns the "Code Editor" node of the
 * preferences, under which other addins add their editor pages.
 */
public class CodeEditorAddin implements Addin
{
  /**
   * Registers the "Code Editor" preferences node.
   */
  public void initialize()
  {
    ClientSetting.registerUI(_editorNavigable);
  }

  /**
   * @return the "Code Editor" preferences node
   */
  public Navigable getEditorNavigable()
  {
    return _editorNavigable;
  }

  private final Navigable _editorNavigable = new Navigable("Code Editor", null);
}
