// Replacement for the outside library oracle.javatools.controls.nicetable: a JTable with cell tool tips, fit-on-double-click columns and a column selector.
package oracle.javatools.controls.nicetable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * A JTable that can show each cell's text as its tool tip, fit a column to
 * its content when its header is double-clicked, and let the user hide and
 * show columns from a header popup.
 */
public class NiceTable extends JTable
{
  /**
   * Creates an empty table.
   */
  public NiceTable()
  {
    getTableHeader().addMouseListener(new HeaderListener());
  }

  /**
   * @param available whether the header popup to hide and show columns is
   *        offered
   */
  public void setColumnSelectorAvailable(boolean available)
  {
    _columnSelectorAvailable = available;
  }

  /**
   * @param resize whether double-clicking a column header fits the column
   *        to its content
   */
  public void setResizeColumnOnDoubleClick(boolean resize)
  {
    _resizeColumnOnDoubleClick = resize;
  }

  /**
   * @param show whether a cell's text is shown as its tool tip
   */
  public void setShowToolTips(boolean show)
  {
    _showToolTips = show;
    setToolTipText(show ? "" : null);
  }

  public String getToolTipText(MouseEvent event)
  {
    int row = rowAtPoint(event.getPoint());
    int column = columnAtPoint(event.getPoint());
    if (!_showToolTips || row < 0 || column < 0)
    {
      return super.getToolTipText(event);
    }
    Object value = getValueAt(row, column);
    return (value == null || "".equals(value.toString())) ? null : value.toString();
  }

  private void _fitColumn(int column)
  {
    TableColumn tableColumn = getColumnModel().getColumn(column);
    Component header = getTableHeader().getDefaultRenderer().
      getTableCellRendererComponent(this, tableColumn.getHeaderValue(),
                                    false, false, -1, column);
    int width = header.getPreferredSize().width;
    for (int row = 0; row < getRowCount(); row++)
    {
      Component cell = prepareRenderer(getCellRenderer(row, column), row, column);
      width = Math.max(width, cell.getPreferredSize().width);
    }
    tableColumn.setPreferredWidth(width + getIntercellSpacing().width + 4);
  }

  private void _showColumnSelector(JComponent invoker, int x, int y)
  {
    JPopupMenu menu = new JPopupMenu();
    for (int i = 0; i < getModel().getColumnCount(); i++)
    {
      final TableColumn column = _findColumn(i);
      JCheckBoxMenuItem item =
        new JCheckBoxMenuItem(getModel().getColumnName(i), column != null);
      final int modelIndex = i;
      item.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if (column != null)
          {
            removeColumn(column);
            _hiddenColumns.add(column);
          }
          else
          {
            for (int j = 0; j < _hiddenColumns.size(); j++)
            {
              TableColumn hidden = (TableColumn)_hiddenColumns.get(j);
              if (hidden.getModelIndex() == modelIndex)
              {
                _hiddenColumns.remove(j);
                addColumn(hidden);
              }
            }
          }
        }
      });
      item.setEnabled(column == null || getColumnCount() > 1);
      menu.add(item);
    }
    menu.show(invoker, x, y);
  }

  private TableColumn _findColumn(int modelIndex)
  {
    for (int i = 0; i < getColumnCount(); i++)
    {
      TableColumn column = getColumnModel().getColumn(i);
      if (column.getModelIndex() == modelIndex)
      {
        return column;
      }
    }
    return null;
  }

  private class HeaderListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      int column = getTableHeader().columnAtPoint(e.getPoint());
      if (_resizeColumnOnDoubleClick && column >= 0 && e.getClickCount() == 2)
      {
        _fitColumn(column);
      }
    }

    public void mousePressed(MouseEvent e)
    {
      _maybeShowSelector(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      _maybeShowSelector(e);
    }

    private void _maybeShowSelector(MouseEvent e)
    {
      if (_columnSelectorAvailable && e.isPopupTrigger())
      {
        _showColumnSelector((JComponent)e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  private boolean _columnSelectorAvailable = true;
  private boolean _resizeColumnOnDoubleClick;
  private boolean _showToolTips;
  private final List _hiddenColumns = new ArrayList();
}
