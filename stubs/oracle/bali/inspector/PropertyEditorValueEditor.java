// Replacement for the outside library oracle.bali.inspector: the text (or tags) cell editor of a PropertyEditor.
package oracle.bali.inspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor of a value as text: a text field, or a combo box of
 * the PropertyEditor's tags.  The edited text is converted with the
 * PropertyEditor's setAsText; text it rejects is handed on unconverted, so
 * the PropertyModel can report it.  Without a PropertyEditor the value is
 * plain text.
 */
class PropertyEditorValueEditor extends AbstractCellEditor
  implements TableCellEditor, ActionListener
{
  PropertyEditorValueEditor(PropertyEditor editor, Locale locale)
  {
    _editor = editor;
    String[] tags = (editor != null) ? editor.getTags() : null;
    JComponent component;
    if (tags != null)
    {
      _box = new JComboBox(tags);
      _box.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
      _box.addActionListener(this);
      component = _box;
    }
    else
    {
      _field = new JTextField();
      _field.setBorder(new LineBorder(Color.black));
      _field.addActionListener(this);
      component = _field;
    }
    if (locale != null)
    {
      component.setLocale(locale);
    }
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected,
                                               int row, int column)
  {
    String text = null;
    if (_editor != null)
    {
      _editor.setValue(value);
      text = _editor.getAsText();
    }
    if (text == null)
    {
      text = (value == null) ? "" : value.toString();
    }
    if (_box != null)
    {
      _box.setSelectedItem(text);
      return _box;
    }
    _field.setText(text);
    return _field;
  }

  public Object getCellEditorValue()
  {
    String text = (_box != null) ? (String)_box.getSelectedItem() : _field.getText();
    if (_editor == null)
    {
      return text;
    }
    try
    {
      _editor.setAsText(text);
      return _editor.getValue();
    }
    catch (IllegalArgumentException e)
    {
      return text;
    }
  }

  /**
   * Enter in the field or a choice in the combo box ends the edit.
   */
  public void actionPerformed(ActionEvent e)
  {
    stopCellEditing();
  }

  private final PropertyEditor _editor;
  private JTextField _field;
  private JComboBox _box;
}
