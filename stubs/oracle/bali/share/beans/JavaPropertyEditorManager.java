// Replacement for the outside library oracle.bali.share: finds property editors through the JDK.
package oracle.bali.share.beans;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Property editor lookup.
 */
public class JavaPropertyEditorManager
{
  /**
   * Returns a new editor for values of a type, or null if there is none.
   */
  public static PropertyEditor findEditor(Class type)
  {
    return PropertyEditorManager.findEditor(type);
  }

  private JavaPropertyEditorManager()
  {
  }
}
