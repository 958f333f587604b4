// Stand-in for the IDE host (JDeveloper): an addin providing the editor for the node classes it is registered for.
package oracle.ide.editor;

import oracle.ide.Addin;

/**
 * An addin providing an editor: the {@link EditorManager} opens nodes of
 * the classes it is registered for in its editor class.
 */
public abstract class EditorAddin implements Addin
{
  /**
   * @return the class of the editor, a subclass of {@link Editor} with a
   *         public no-argument constructor
   */
  public abstract Class getEditorClass();

  /**
   * @return true if its editor is the default one for its node classes;
   *         false by default
   */
  public boolean isDefault()
  {
    return false;
  }
}
