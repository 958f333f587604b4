// Replacement for the outside library oracle.javatools.editor.folding: listens to block structure changes of a folding model.
package oracle.javatools.editor.folding;

import java.util.EventListener;

/**
 * Told when the block structure of a {@link CodeFoldingModel} changes.
 */
public interface CodeFoldingModelListener extends EventListener
{
  /**
   * @param event the change
   */
  void structureChanged(CodeFoldingModelEvent event);
}
