// Replacement for the outside library oracle.bali.inspector: a table model of properties, columns keyed by id.
package oracle.bali.inspector;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * A table model of properties: one row per property, one column per kind
 * of property data.  Columns are known by id objects (the COLUMN_*
 * constants and those of subclasses); getColumnMapping() lists the ids in
 * column order and getColumnIndex finds a column by id.  getData reads a
 * row's data by column id.  The default model has no columns and no rows;
 * subclasses supply them.
 */
public abstract class PropertyModel extends AbstractTableModel
{
  /** Column of the property's unique id. */
  public static final Object COLUMN_ID = "oracle.bali.inspector.PropertyModel.COLUMN_ID";
  /** Column of the property's display name. */
  public static final Object COLUMN_DISPLAY_NAME = "oracle.bali.inspector.PropertyModel.COLUMN_DISPLAY_NAME";
  /** Column of the property's value. */
  public static final Object COLUMN_VALUE = "oracle.bali.inspector.PropertyModel.COLUMN_VALUE";
  /** Column of the property's PropertyEditorFactory. */
  public static final Object COLUMN_EDITOR_FACTORY = "oracle.bali.inspector.PropertyModel.COLUMN_EDITOR_FACTORY";
  /** Column of the value as displayed. */
  public static final Object COLUMN_DISPLAY_VALUE = "oracle.bali.inspector.PropertyModel.COLUMN_DISPLAY_VALUE";
  /** Column of the property's PropertyGroup. */
  public static final Object COLUMN_GROUP = "oracle.bali.inspector.PropertyModel.COLUMN_GROUP";
  /** Boolean column: the property is for experts. */
  public static final Object COLUMN_IS_EXPERT = "oracle.bali.inspector.PropertyModel.COLUMN_IS_EXPERT";
  /** Boolean column: the property is hidden. */
  public static final Object COLUMN_IS_HIDDEN = "oracle.bali.inspector.PropertyModel.COLUMN_IS_HIDDEN";
  /** Boolean column: the value can be read. */
  public static final Object COLUMN_IS_READABLE = "oracle.bali.inspector.PropertyModel.COLUMN_IS_READABLE";
  /** Boolean column: the value can be written. */
  public static final Object COLUMN_IS_WRITABLE = "oracle.bali.inspector.PropertyModel.COLUMN_IS_WRITABLE";
  /** Column of the property's description. */
  public static final Object COLUMN_DESCRIPTION = "oracle.bali.inspector.PropertyModel.COLUMN_DESCRIPTION";
  /** Boolean column: the property has a nested PropertyModel. */
  public static final Object COLUMN_IS_DRILLABLE = "oracle.bali.inspector.PropertyModel.COLUMN_IS_DRILLABLE";
  /** Column of the property's nested PropertyModel. */
  public static final Object COLUMN_MODEL = "oracle.bali.inspector.PropertyModel.COLUMN_MODEL";
  /** Column of the property's programmatic name. */
  public static final Object COLUMN_NAME = "oracle.bali.inspector.PropertyModel.COLUMN_NAME";
  /** Column of the Class of the property's value. */
  public static final Object COLUMN_VALUE_CLASS = "oracle.bali.inspector.PropertyModel.COLUMN_VALUE_CLASS";

  /**
   * Returned by getData for a column or row the model does not have.
   */
  public static final Object DOES_NOT_EXIST = new Object()
  {
    public String toString()
    {
      return "DOES_NOT_EXIST";
    }
  };

  /**
   * Returns the column ids, in column order; none by default.
   */
  public Object[] getColumnMapping()
  {
    return new Object[0];
  }

  /**
   * Returns the number of properties; none by default.
   */
  public int getRowCount()
  {
    return 0;
  }

  /**
   * Returns the data of a row in a column.  The default model has no rows,
   * so there is no data to return.
   */
  public Object getValueAt(int row, int column)
  {
    throw new IndexOutOfBoundsException("row " + row);
  }

  /**
   * Returns the number of columns: one per column id.
   */
  public int getColumnCount()
  {
    return getColumnMapping().length;
  }

  /**
   * Returns the index of the column with the id, or -1 if there is none.
   */
  public int getColumnIndex(Object columnID)
  {
    Object[] columns = getColumnMapping();
    for (int i = 0; i < columns.length; i++)
    {
      if (columns[i].equals(columnID))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the data of a row in the column with the id, or DOES_NOT_EXIST
   * if the model has no such column or row.
   */
  public Object getData(Object columnID, int row)
  {
    int column = getColumnIndex(columnID);
    if ((column < 0) || (row < 0) || (row >= getRowCount()))
    {
      return DOES_NOT_EXIST;
    }
    return getValueAt(row, column);
  }

  /**
   * Returns true if the data of a row in the column with the id is
   * Boolean.TRUE.
   */
  public boolean getBooleanData(Object columnID, int row)
  {
    return Boolean.TRUE.equals(getData(columnID, row));
  }

  /**
   * Returns true if the data of a row in a column is Boolean.TRUE.
   * @param column the column index
   * @param row the row index
   */
  public boolean getBooleanData(int column, int row)
  {
    return Boolean.TRUE.equals(getValueAt(row, column));
  }

  /**
   * Returns the PropertyGroup of a row, or null if it has none.
   */
  public PropertyGroup getPropertyGroup(int row)
  {
    Object group = getData(COLUMN_GROUP, row);
    return (group instanceof PropertyGroup) ? (PropertyGroup)group : null;
  }

  /**
   * Returns true if the row's property is writable (its COLUMN_IS_WRITABLE
   * data is not false); its data can then be set.
   */
  public boolean isCellEditable(int row, int column)
  {
    return !Boolean.FALSE.equals(getData(COLUMN_IS_WRITABLE, row));
  }

  /**
   * Starts a series of reads; the data stays consistent until stopRead.
   * Does nothing by default.
   */
  public void startRead()
  {
  }

  /**
   * Ends a series of reads started by startRead.
   */
  public void stopRead()
  {
  }

  /**
   * Discards cached values and rereads them; announces the change to the
   * listeners.
   */
  public void invalidateValueData()
  {
    fireTableDataChanged();
  }

  /**
   * Returns the display name of the object whose properties are shown, or
   * null.
   */
  public String getTargetDisplayName()
  {
    return null;
  }

  /**
   * Returns the locale of the model's data.
   */
  public Locale getLocale()
  {
    return Locale.getDefault();
  }

  /**
   * Adds a listener to the model's properties (e.g. "targetDisplayName").
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    if (_changeSupport == null)
    {
      _changeSupport = new PropertyChangeSupport(this);
    }
    _changeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Removes a listener added by addPropertyChangeListener.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    if (_changeSupport != null)
    {
      _changeSupport.removePropertyChangeListener(listener);
    }
  }

  /**
   * Tells the property change listeners that a property of the model changed.
   */
  public void firePropertyChanged(String name, String oldValue, String newValue)
  {
    if (_changeSupport != null)
    {
      _changeSupport.firePropertyChange(name, oldValue, newValue);
    }
  }

  /**
   * Releases the model: removes its listeners.
   */
  public void dispose()
  {
    TableModelListener[] listeners = getTableModelListeners();
    for (int i = 0; i < listeners.length; i++)
    {
      removeTableModelListener(listeners[i]);
    }
    _changeSupport = null;
  }

  private PropertyChangeSupport _changeSupport;
}
