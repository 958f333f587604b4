// Replacement for the outside library oracle.bali.inspector: a PropertyEditorFactory over a java.beans.PropertyEditor.
package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.Locale;

import javax.swing.table.TableCellEditor;

/**
 * Makes a PropertyEditorFactory of a java.beans.PropertyEditor: the value
 * is held by the PropertyEditor, the in-place editor is a text field (a
 * combo box of the tags, if the PropertyEditor has tags) read through
 * setAsText, and the advanced editor is the PropertyEditor's custom editor.
 */
public class PropertyEditorAdapter extends PropertyEditorSupport
  implements PropertyEditorFactory
{
  /**
   * @param editor the PropertyEditor to adapt
   */
  public PropertyEditorAdapter(PropertyEditor editor)
  {
    _editor = editor;
  }

  /**
   * Returns the adapted PropertyEditor.
   */
  public PropertyEditor getPropertyEditor()
  {
    return _editor;
  }

  /**
   * Returns true: the value is edited as text, or by its tags.
   */
  public boolean hasInPlaceEditor()
  {
    return true;
  }

  /**
   * Returns a text field editor (a combo box editor if the PropertyEditor
   * has tags) that converts through the PropertyEditor.
   */
  public TableCellEditor getInPlaceEditor(Locale locale)
  {
    if (_inPlaceEditor == null)
    {
      _inPlaceEditor = new PropertyEditorValueEditor(getPropertyEditor(), locale);
    }
    return _inPlaceEditor;
  }

  /**
   * Returns the custom editor of the PropertyEditor, or null if it has none.
   */
  public Component getAdvancedEditor()
  {
    PropertyEditor editor = getPropertyEditor();
    return editor.supportsCustomEditor() ? editor.getCustomEditor() : null;
  }

  /**
   * Returns true if the PropertyEditor supports a custom editor.
   */
  public boolean hasAdvancedEditor()
  {
    return getPropertyEditor().supportsCustomEditor();
  }

  /**
   * Sets the value of the PropertyEditor.
   */
  public void setEditorValue(Object value)
  {
    getPropertyEditor().setValue(value);
  }

  /**
   * Returns the value of the PropertyEditor.
   */
  public Object getEditorValue()
  {
    return getPropertyEditor().getValue();
  }

  private final PropertyEditor _editor;
  private TableCellEditor _inPlaceEditor;
}
