// Replacement for the outside library oracle.javatools.editor.folding: a block structure change of a folding model.
package oracle.javatools.editor.folding;

import java.util.EventObject;

/**
 * A change of the block structure of a {@link CodeFoldingModel} below one
 * block.
 */
public class CodeFoldingModelEvent extends EventObject
{
  /**
   * @param model the model that changed
   * @param block the block whose descendants changed
   */
  public CodeFoldingModelEvent(CodeFoldingModel model, Object block)
  {
    super(model);
  }

  /**
   * @return the model that changed
   */
  public CodeFoldingModel getModel()
  {
    return (CodeFoldingModel)getSource();
  }
}
