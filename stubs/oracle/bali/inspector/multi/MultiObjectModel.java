// Replacement for the outside library oracle.bali.inspector: one PropertyModel over the models of several selected objects.
package oracle.bali.inspector.multi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import oracle.bali.inspector.PropertyModel;

/**
 * Shows the properties of the objects of a SelectionModel, whose items are
 * PropertyModels, as one model.  Rows are matched by their COLUMN_ID data:
 * by default a row is shown if every selected model has it (the
 * intersection), in union mode if any has it.  A row's data comes from the
 * first model that has it; a value set is set in every model that has it.
 * The columns are those of the first selected model.
 */
public class MultiObjectModel extends PropertyModel
{
  public MultiObjectModel()
  {
  }

  /**
   * Returns the selection shown, or null.
   */
  public SelectionModel getSelectionModel()
  {
    return _selection;
  }

  /**
   * Shows the items of a selection, following its changes.
   */
  public void setSelectionModel(SelectionModel selection)
  {
    if (_selection != null)
    {
      _selection.removeChangeListener(_listener);
    }
    _selection = selection;
    if (selection != null)
    {
      selection.addChangeListener(_listener);
    }
    _selectionChanged();
  }

  /**
   * Returns true if rows of any selected model are shown, false if only
   * rows of all of them are.
   */
  public boolean isUnion()
  {
    return _union;
  }

  /**
   * Shows the rows of any selected model (true) or of all of them (false).
   */
  public void setUnion(boolean union)
  {
    _union = union;
    _update();
    fireTableDataChanged();
  }

  public Object[] getColumnMapping()
  {
    return (_models.length == 0) ? new Object[0] : _models[0].getColumnMapping();
  }

  public int getColumnIndex(Object columnID)
  {
    return (_models.length == 0) ? -1 : _models[0].getColumnIndex(columnID);
  }

  public int getRowCount()
  {
    return _rows.size();
  }

  public Object getValueAt(int row, int column)
  {
    int[] rows = (int[])_rows.get(row);
    int i = 0;
    while (rows[i] < 0)
    {
      i++;
    }
    return _models[i].getValueAt(rows[i], _column(i, column));
  }

  public void setValueAt(Object value, int row, int column)
  {
    int[] rows = (int[])_rows.get(row);
    for (int i = 0; i < rows.length; i++)
    {
      if (rows[i] >= 0)
      {
        _models[i].setValueAt(value, rows[i], _column(i, column));
      }
    }
  }

  /**
   * Returns true if the cell is editable in every model having the row.
   */
  public boolean isCellEditable(int row, int column)
  {
    int[] rows = (int[])_rows.get(row);
    for (int i = 0; i < rows.length; i++)
    {
      if ((rows[i] >= 0) && !_models[i].isCellEditable(rows[i], _column(i, column)))
      {
        return false;
      }
    }
    return true;
  }

  public void startRead()
  {
    for (int i = 0; i < _models.length; i++)
    {
      _models[i].startRead();
    }
  }

  public void stopRead()
  {
    for (int i = _models.length - 1; i >= 0; i--)
    {
      _models[i].stopRead();
    }
  }

  /**
   * Invalidates the data of every selected model.
   */
  public void invalidateValueData()
  {
    for (int i = 0; i < _models.length; i++)
    {
      _models[i].invalidateValueData();
    }
  }

  /**
   * Returns the target display name of the selected model if there is
   * exactly one, null otherwise.
   */
  public String getTargetDisplayName()
  {
    return (_models.length == 1) ? _models[0].getTargetDisplayName() : null;
  }

  /**
   * Stops following the selection and removes the listeners.
   */
  public void dispose()
  {
    setSelectionModel(null);
    super.dispose();
  }

  // index in model i of column "column" of the first model
  private int _column(int i, int column)
  {
    return (i == 0) ? column : _models[i].getColumnIndex(_models[0].getColumnMapping()[column]);
  }

  private void _selectionChanged()
  {
    for (int i = 0; i < _models.length; i++)
    {
      _models[i].removeTableModelListener(_listener);
    }
    int count = (_selection == null) ? 0 : _selection.getSelectedItemCount();
    _models = new PropertyModel[count];
    for (int i = 0; i < count; i++)
    {
      _models[i] = (PropertyModel)_selection.getSelectedItem(i);
      _models[i].addTableModelListener(_listener);
    }
    _update();
    fireTableStructureChanged();
  }

  // matches the rows of the models by id; each row is the array of its
  // row index in every model (-1 where the model lacks it)
  private void _update()
  {
    int count = _models.length;
    Map rowsById = new LinkedHashMap();
    for (int i = 0; i < count; i++)
    {
      for (int row = 0; row < _models[i].getRowCount(); row++)
      {
        Object id = _models[i].getData(COLUMN_ID, row);
        int[] rows = (int[])rowsById.get(id);
        if (rows == null)
        {
          if ((i > 0) && !_union)
          {
            continue;
          }
          rows = new int[count];
          Arrays.fill(rows, -1);
          rowsById.put(id, rows);
        }
        rows[i] = row;
      }
    }
    List result = new ArrayList(rowsById.size());
    for (Iterator it = rowsById.values().iterator(); it.hasNext(); )
    {
      int[] rows = (int[])it.next();
      if (_union || (_indexOf(rows, -1) < 0))
      {
        result.add(rows);
      }
    }
    _rows = result;
  }

  private static int _indexOf(int[] values, int value)
  {
    for (int i = 0; i < values.length; i++)
    {
      if (values[i] == value)
      {
        return i;
      }
    }
    return -1;
  }

  private class Listener implements ChangeListener, TableModelListener
  {
    public void stateChanged(ChangeEvent e)
    {
      _selectionChanged();
    }

    public void tableChanged(TableModelEvent e)
    {
      _update();
      fireTableDataChanged();
    }
  }

  private SelectionModel _selection;
  private boolean _union;
  private PropertyModel[] _models = new PropertyModel[0];
  private List _rows = new ArrayList();
  private final Listener _listener = new Listener();
}
