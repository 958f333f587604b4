// Replacement for the outside library oracle.bali.inspector: renders a property's display value.
package oracle.bali.inspector;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a value cell of a PropertyModel table as the row's display value
 * (COLUMN_DISPLAY_VALUE), or as the value itself if the model has none.
 */
public class DisplayValueRenderer extends DefaultTableCellRenderer
{
  /**
   * Returns the shared renderer.
   */
  public static TableCellRenderer getTableCellRenderer()
  {
    if (_sRenderer == null)
    {
      _sRenderer = new DisplayValueRenderer();
    }
    return _sRenderer;
  }

  protected DisplayValueRenderer()
  {
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column)
  {
    if (table.getModel() instanceof PropertyModel)
    {
      Object display = ((PropertyModel)table.getModel()).getData(
        PropertyModel.COLUMN_DISPLAY_VALUE, table.convertRowIndexToModel(row));
      if ((display != null) && (display != PropertyModel.DOES_NOT_EXIST))
      {
        value = display;
      }
    }
    return super.getTableCellRendererComponent(table, value, isSelected,
                                               hasFocus, row, column);
  }

  private static TableCellRenderer _sRenderer;
}
