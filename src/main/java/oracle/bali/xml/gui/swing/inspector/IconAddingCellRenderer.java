/*
 * Renders an inspector table cell with a status icon chosen from its row's model data, then lets
 * XmlInspectorCellRenderer finish the component. Priority is error, warning, databound, set, then
 * a spacer for non-drillable rows, otherwise no icon.
 */
package oracle.bali.xml.gui.swing.inspector;

import java.awt.Component;

import javax.swing.JTable;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;

class IconAddingCellRenderer extends XmlInspectorCellRenderer
{
  IconAddingCellRenderer(SwingInspectorGui gui)
  {
    _gui = gui;
  }
  
  @Override
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)
  {
    // The table's model is assumed to be a PropertyModel, and the view row is used directly as the
    // model row.
    PropertyModel model = (PropertyModel)table.getModel();
    
    Object modelMessages =
      model.getData(XmlDomPropertyModel.COLUMN_NODE_MESSAGES, row);

    if (_gui.containsErrorMessage(modelMessages))
    {
      setIcon(_gui.getErrorIcon());
    }
    else if (_gui.containsWarningMessage(modelMessages))
    {
      setIcon(_gui.getWarningIcon());
    }
    else
    {
      Object o = model.getData(XmlDomPropertyModel.COLUMN_IS_DATABOUND, row);
      if (Boolean.TRUE.equals(o))
      {
        setIcon(_gui.getDataboundIcon());
      }
      else if (Boolean.TRUE.equals(model.getData(XmlDomPropertyModel.COLUMN_IS_SET, row)))
      {
        setIcon(_gui.getAttributeSetIcon());
      }
      else if (Boolean.FALSE.equals(model.getData(PropertyModel.COLUMN_IS_DRILLABLE, row)))
      {
        // Only an explicit FALSE gets the spacer; a null drillable value falls through to no icon.
        setIcon(_gui.getSpacerIcon());
      }
      else
      {
        setIcon(null);
      }
    }
    setDeprecatedStatus(row, model);
    setToolTip(row, model);
    // False is always passed for hasFocus, so the cell is never drawn in its focused state.
    return super.getTableCellRendererComponent(table, value, isSelected,
                                               false, row, column);
  }

  private final SwingInspectorGui _gui;
}
