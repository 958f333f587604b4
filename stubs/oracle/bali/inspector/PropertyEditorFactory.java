// Replacement for the outside library oracle.bali.inspector: the editors of one property value.
package oracle.bali.inspector;

import java.awt.Component;
import java.util.Locale;

import javax.swing.table.TableCellEditor;

/**
 * Supplies the editors of a property: an in-place editor for the value
 * cell of a PropertyInspector and, optionally, an advanced editor that the
 * inspector shows in a dialog.  A PropertyModel gives each row's factory in
 * its COLUMN_EDITOR_FACTORY column.
 */
public interface PropertyEditorFactory
{
  /**
   * Returns true if getInPlaceEditor returns an editor.  Otherwise the
   * inspector edits the value as text.
   */
  public boolean hasInPlaceEditor();

  /**
   * Returns the editor used inside the value cell.
   * @param locale the locale of the editor
   */
  public TableCellEditor getInPlaceEditor(Locale locale);

  /**
   * Sets the value the editors start with.
   */
  public void setEditorValue(Object value);

  /**
   * Returns the value the editors hold.
   */
  public Object getEditorValue();

  /**
   * Returns the advanced editor of the value, shown in a dialog whose OK
   * button stores getEditorValue(); null if there is none.
   */
  public Component getAdvancedEditor();

  /**
   * Returns true if getAdvancedEditor returns an editor; false by default.
   */
  public default boolean hasAdvancedEditor()
  {
    return false;
  }
}
