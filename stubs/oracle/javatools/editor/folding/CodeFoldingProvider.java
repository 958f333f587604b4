// Replacement for the outside library oracle.javatools.editor.folding: creates and updates the folding model of an editor pane.
package oracle.javatools.editor.folding;

import oracle.javatools.editor.BasicEditorPane;

/**
 * Creates the folding model of an editor pane and is told of the text
 * changes of its document.
 */
public interface CodeFoldingProvider
{
  /**
   * @param editorPane the pane
   * @return a new folding model of the pane's document
   */
  CodeFoldingModel createModel(BasicEditorPane editorPane);

  /**
   * Called after text was inserted into the model's document.
   * @param model the model
   * @param offset where the text was inserted
   * @param length how many characters were inserted
   */
  void insertUpdate(CodeFoldingModel model, int offset, int length);

  /**
   * Called after text was removed from the model's document.
   * @param model the model
   * @param offset where the text was removed
   * @param length how many characters were removed
   */
  void removeUpdate(CodeFoldingModel model, int offset, int length);
}
