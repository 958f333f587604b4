// Replacement for the outside library oracle.javatools.editor.folding: the tree of foldable text blocks of a document.
package oracle.javatools.editor.folding;

import java.util.Iterator;

/**
 * The tree of foldable blocks of a document, with each block's text
 * offsets and expanded state.
 */
public interface CodeFoldingModel
{
  /**
   * Acquires a read (shared) lock on the model.
   */
  void readLock();

  /**
   * Releases a read lock.
   */
  void readUnlock();

  /**
   * @return the root block
   */
  Object getRoot();

  /**
   * @param block a block
   * @return its child blocks
   */
  Iterator getChildren(Object block);

  /**
   * @param block a block
   * @return its parent block, or null for the root
   */
  Object getParent(Object block);

  /**
   * @param block a block
   * @return whether the block is expanded (not folded)
   */
  boolean isExpanded(Object block);

  /**
   * Folds or unfolds a block.
   * @param block a block
   * @param isExpanded true to unfold
   */
  void setExpanded(Object block, boolean isExpanded);

  /**
   * @param block a block
   * @param into an int[2] to fill, or null
   * @return the start and end offsets of the block
   */
  int[] getTextOffsets(Object block, int[] into);

  /**
   * @param listener told when the block structure changes
   */
  void addCodeFoldingModelListener(CodeFoldingModelListener listener);

  /**
   * @param listener a listener added before
   */
  void removeCodeFoldingModelListener(CodeFoldingModelListener listener);
}
