// Replacement for the outside library oracle.bali.inspector: a Swing property sheet over a PropertyModel.
package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;
import java.beans.VetoableChangeListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.multi.MultiObjectModel;

/**
 * A property sheet.  It shows the rows of its underlying PropertyModel in a
 * JTable of name and value columns, leaving out the rows the column filters
 * match and, unless read-only rows are included, the rows that are not
 * writable.  When categorized, the rows are grouped by their PropertyGroup
 * under header rows that a click expands or collapses.  A value is edited in
 * place through the row's PropertyEditorFactory; a "..." button in the value
 * cell opens its advanced editor in a dialog.  Values are written back with
 * PropertyModel.setValueAt, and the sheet follows the model's
 * TableModelEvents.  The status area shows the selected row's description.
 *
 * <p>getPropertyModel() is the model of the table: its rows are the table's
 * rows (header rows included, which have only COLUMN_GROUP data) and it
 * passes data, edits and reads on to the underlying model.</p>
 */
public class PropertyInspector extends JComponent
{
  public PropertyInspector()
  {
    _table = new Table();

    _categorizedItem = new JToggleButton("Categorized");
    _categorizedItem.setToolTipText("Group the properties by category");
    _categorizedItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setCategorized(_categorizedItem.isSelected());
      }
    });
    _unionItem = new JToggleButton("Union");
    _unionItem.setToolTipText("Show the properties of any selected object");
    _unionItem.setEnabled(false);
    _unionItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        boolean union = _unionItem.isSelected();
        ((MultiObjectModel)_underlying).setUnion(union);
        firePropertyChange("intersection", union, !union);
      }
    });
    _standardItems.put("categorized", _categorizedItem);
    _standardItems.put("union", _unionItem);
    _actionToolBar = new JToolBar();
    _actionToolBar.setFloatable(false);
    _actionToolBar.add(_categorizedItem);
    _actionToolBar.add(_unionItem);

    _status = new JTextArea(2, 20);
    _status.setEditable(false);
    _status.setLineWrap(true);
    _status.setWrapStyleWord(true);
    _status.setOpaque(false);
    _status.setBorder(new EmptyBorder(3, 3, 3, 3));
    _status.setVisible(false);
    _table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        _updateStatus();
      }
    });

    JScrollPane scrollPane = new JScrollPane(_table);
    scrollPane.getViewport().setBackground(_table.getBackground());
    setLayout(new BorderLayout());
    add(_actionToolBar, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
    add(_status, BorderLayout.SOUTH);
  }

  /**
   * Returns the model of the table: the shown rows of the underlying model.
   */
  public PropertyModel getPropertyModel()
  {
    return _view;
  }

  /**
   * Returns the model whose properties are shown, or null.
   */
  public PropertyModel getUnderlyingPropertyModel()
  {
    return _underlying;
  }

  /**
   * Shows the properties of a model; null shows none.
   */
  public void setUnderlyingPropertyModel(PropertyModel model)
  {
    _cancelEditing();
    if (_underlying != null)
    {
      _underlying.removeTableModelListener(_view);
    }
    _underlying = model;
    if (model != null)
    {
      model.addTableModelListener(_view);
    }
    boolean multi = (model instanceof MultiObjectModel);
    _unionItem.setEnabled(multi);
    _unionItem.setSelected(multi && ((MultiObjectModel)model).isUnion());
    _view.rebuild();
  }

  /**
   * Returns the table of the properties.
   */
  public JTable getPropertyTable()
  {
    return _table;
  }

  /**
   * Returns the tool bar above the table, to which the standard items
   * ("categorized", "union") belong and clients add their own.
   */
  public JToolBar getActionToolBar()
  {
    return _actionToolBar;
  }

  /**
   * Returns a standard item of the action tool bar: "categorized" or
   * "union"; null for another name.
   */
  public AbstractButton getStandardToolBarItem(String name)
  {
    return (AbstractButton)_standardItems.get(name);
  }

  /**
   * Shows or hides the status area, which shows the selected property's
   * description.
   */
  public void setStatusVisible(boolean visible)
  {
    _status.setVisible(visible);
    revalidate();
  }

  public boolean isCategorized()
  {
    return _categorized;
  }

  /**
   * Groups the properties under their PropertyGroups, or shows them as one
   * list.  Fires the "categorized" property change.
   */
  public void setCategorized(boolean categorized)
  {
    boolean old = _categorized;
    _categorized = categorized;
    _categorizedItem.setSelected(categorized);
    _view.rebuild();
    firePropertyChange("categorized", old, categorized);
  }

  public boolean isAlphabetizeGroupProperties()
  {
    return _alphabetize;
  }

  /**
   * Sorts the properties (of each group) by display name, or keeps the
   * order of the model.
   */
  public void setAlphabetizeGroupProperties(boolean alphabetize)
  {
    _alphabetize = alphabetize;
    _view.rebuild();
  }

  public boolean isReadOnlyIncluded()
  {
    return _readOnlyIncluded;
  }

  /**
   * Shows (true, the default) or leaves out the rows whose
   * COLUMN_IS_WRITABLE data is false.
   */
  public void setReadOnlyIncluded(boolean included)
  {
    _readOnlyIncluded = included;
    _view.rebuild();
  }

  /**
   * Leaves out the rows whose data in a column equals a value.
   * @param columnID the id of the column
   * @param value rows with this data are left out; DOES_NOT_EXIST removes
   *   the filter of the column
   * @param defaultValue the data assumed for rows without data in the
   *   column (null or DOES_NOT_EXIST)
   */
  public void setColumnFilter(Object columnID, Object value, Boolean defaultValue)
  {
    if (value == PropertyModel.DOES_NOT_EXIST)
    {
      _filters.remove(columnID);
    }
    else
    {
      _filters.put(columnID, new Object[] { value, defaultValue });
    }
    _view.rebuild();
  }

  /**
   * Returns the renderer of a column: the one set, or the default one (a
   * DisplayValueRenderer for COLUMN_VALUE, a DefaultTableCellRenderer
   * otherwise).
   */
  public TableCellRenderer getColumnRenderer(Object columnID)
  {
    TableCellRenderer renderer = (TableCellRenderer)_renderers.get(columnID);
    if (renderer == null)
    {
      renderer = (columnID == PropertyModel.COLUMN_VALUE)
        ? DisplayValueRenderer.getTableCellRenderer() : _defaultRenderer;
    }
    return renderer;
  }

  /**
   * Sets the renderer of a column (COLUMN_DISPLAY_NAME or COLUMN_VALUE);
   * null restores the default.
   */
  public void setColumnRenderer(Object columnID, TableCellRenderer renderer)
  {
    _renderers.put(columnID, renderer);
    _table.repaint();
  }

  /**
   * Returns the groups shown expanded, in display order; none when not
   * categorized.
   */
  public PropertyGroup[] getExpandedGroups()
  {
    List groups = new ArrayList();
    for (int i = 0; i < _view.getRowCount(); i++)
    {
      PropertyGroup group = _view.groupAt(i);
      if ((group != null) && !_collapsed.contains(group))
      {
        groups.add(group);
      }
    }
    return (PropertyGroup[])groups.toArray(new PropertyGroup[groups.size()]);
  }

  /**
   * Opens the advanced editor of a row's PropertyEditorFactory in a modal
   * dialog, starting from the row's value; OK stores the editor's value in
   * the row.
   * @param row a row of getPropertyModel()
   * @return true if the dialog was closed with OK, false if it was
   *   cancelled or the row has no advanced editor
   */
  public boolean showAdvancedEditor(int row)
  {
    PropertyEditorFactory factory = _getFactory(row);
    if (factory == null)
    {
      return false;
    }
    int valueColumn = _view.getColumnIndex(PropertyModel.COLUMN_VALUE);
    factory.setEditorValue(_view.getValueAt(row, valueColumn));
    Component editor = factory.hasAdvancedEditor() ? factory.getAdvancedEditor() : null;
    if (editor == null)
    {
      return false;
    }
    _cancelEditing();
    // 3: OK and Cancel buttons
    JEWTDialog dialog = JEWTDialog.createDialog(this,
      String.valueOf(_view.getData(PropertyModel.COLUMN_DISPLAY_NAME, row)), 3);
    dialog.setResizable(true);
    dialog.setContent(editor);
    if (editor instanceof VetoableChangeListener)
    {
      dialog.addVetoableChangeListener((VetoableChangeListener)editor);
    }
    boolean ok = dialog.runDialog();
    dialog.setContent(null);
    dialog.dispose();
    if (ok)
    {
      _view.setValueAt(factory.getEditorValue(), row, valueColumn);
    }
    return ok;
  }

  /**
   * Enables or disables the inspector and its table.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _table.setEnabled(enabled);
  }

  private void _cancelEditing()
  {
    if (_table.isEditing())
    {
      _table.getCellEditor().cancelCellEditing();
    }
  }

  private void _updateStatus()
  {
    Object description = _view.getData(PropertyModel.COLUMN_DESCRIPTION,
                                       _table.getSelectionModel().getLeadSelectionIndex());
    _status.setText((description instanceof String) ? (String)description : "");
  }

  private PropertyEditorFactory _getFactory(int row)
  {
    Object factory = _view.getData(PropertyModel.COLUMN_EDITOR_FACTORY, row);
    return (factory instanceof PropertyEditorFactory) ? (PropertyEditorFactory)factory : null;
  }

  // the factory of an editable value cell with an advanced editor, or null
  private PropertyEditorFactory _getAdvancedFactory(int row, int column)
  {
    PropertyEditorFactory factory = _getFactory(row);
    return ((factory != null) && factory.hasAdvancedEditor() &&
            _table.isCellEditable(row, column)) ? factory : null;
  }

  private void _toggleGroup(int row)
  {
    PropertyGroup group = _view.groupAt(row);
    if (!_collapsed.remove(group))
    {
      _collapsed.add(group);
    }
    _view.rebuild();
    _table.setRowSelectionInterval(row, row);
  }

  /**
   * The table: a name and a value column over the view model.
   */
  private class Table extends JTable
  {
    Table()
    {
      super(_view);
      setAutoCreateColumnsFromModel(false);
      addColumn(_createColumn(PropertyModel.COLUMN_DISPLAY_NAME, "Property"));
      addColumn(_createColumn(PropertyModel.COLUMN_VALUE, "Value"));
      getTableHeader().setReorderingAllowed(false);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setRowHeight(20);
      putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    public boolean isCellEditable(int row, int column)
    {
      return (getColumnModel().getColumn(column).getIdentifier() == PropertyModel.COLUMN_VALUE) &&
             super.isCellEditable(row, column);
    }

    public TableCellRenderer getCellRenderer(int row, int column)
    {
      if (_view.groupAt(row) != null)
      {
        return _groupRenderer;
      }
      Object id = getColumnModel().getColumn(column).getIdentifier();
      TableCellRenderer renderer = getColumnRenderer(id);
      if ((id == PropertyModel.COLUMN_VALUE) && (_getAdvancedFactory(row, column) != null))
      {
        _advancedRenderer.setRenderer(renderer);
        renderer = _advancedRenderer;
      }
      return renderer;
    }

    /**
     * The row's in-place editor, else a text editor over its PropertyEditor.
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
      PropertyEditorFactory factory = _getFactory(row);
      if (factory == null)
      {
        return super.getCellEditor(row, column);
      }
      factory.setEditorValue(getValueAt(row, column));
      Locale locale = PropertyInspector.this.getLocale();
      if (factory.hasInPlaceEditor())
      {
        return factory.getInPlaceEditor(locale);
      }
      PropertyEditor editor = (factory instanceof PropertyEditorAdapter)
        ? ((PropertyEditorAdapter)factory).getPropertyEditor()
        : ((factory instanceof PropertyEditor) ? (PropertyEditor)factory : null);
      return new PropertyEditorValueEditor(editor, locale);
    }

    /**
     * A click on a header row expands or collapses its group; a click on
     * the "..." button opens the advanced editor.
     */
    public boolean editCellAt(int row, int column, EventObject e)
    {
      if ((e instanceof MouseEvent) && (row >= 0) && (row < getRowCount()))
      {
        if (_view.groupAt(row) != null)
        {
          _toggleGroup(row);
          return false;
        }
        Rectangle cell = getCellRect(row, column, false);
        if ((((MouseEvent)e).getX() >= cell.x + cell.width - _BUTTON_WIDTH) &&
            (getColumnModel().getColumn(column).getIdentifier() == PropertyModel.COLUMN_VALUE) &&
            (_getAdvancedFactory(row, column) != null))
        {
          final int advancedRow = row;
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              showAdvancedEditor(advancedRow);
            }
          });
          return false;
        }
      }
      return super.editCellAt(row, column, e);
    }

    private TableColumn _createColumn(Object id, String name)
    {
      TableColumn column = new TableColumn();
      column.setIdentifier(id);
      column.setHeaderValue(name);
      return column;
    }
  }

  /**
   * The model of the table: the rows of the underlying model left after
   * filtering, sorted and grouped, with a header row (an entry holding the
   * PropertyGroup) before each group; other entries hold the row index in
   * the underlying model.
   */
  private class ViewModel extends PropertyModel implements TableModelListener
  {
    public Object[] getColumnMapping()
    {
      return (_underlying == null) ? new Object[0] : _underlying.getColumnMapping();
    }

    public int getColumnIndex(Object columnID)
    {
      return (_underlying == null) ? -1 : _underlying.getColumnIndex(columnID);
    }

    public int getRowCount()
    {
      return _rows.size();
    }

    public Object getValueAt(int row, int column)
    {
      Object entry = _rows.get(row);
      if (entry instanceof Integer)
      {
        return _underlying.getValueAt(((Integer)entry).intValue(), column);
      }
      return (column == getColumnIndex(COLUMN_GROUP)) ? entry : null;
    }

    public void setValueAt(Object value, int row, int column)
    {
      Object entry = _rows.get(row);
      if (entry instanceof Integer)
      {
        _underlying.setValueAt(value, ((Integer)entry).intValue(), column);
      }
    }

    public boolean isCellEditable(int row, int column)
    {
      Object entry = _rows.get(row);
      return (entry instanceof Integer) &&
             _underlying.isCellEditable(((Integer)entry).intValue(), column);
    }

    public void startRead()
    {
      if (_underlying != null)
      {
        _underlying.startRead();
      }
    }

    public void stopRead()
    {
      if (_underlying != null)
      {
        _underlying.stopRead();
      }
    }

    public void invalidateValueData()
    {
      if (_underlying != null)
      {
        _underlying.invalidateValueData();
      }
    }

    public String getTargetDisplayName()
    {
      return (_underlying == null) ? null : _underlying.getTargetDisplayName();
    }

    public Locale getLocale()
    {
      return (_underlying == null) ? super.getLocale() : _underlying.getLocale();
    }

    /**
     * The underlying model changed: a new structure ends any edit.
     */
    public void tableChanged(TableModelEvent e)
    {
      if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
      {
        _cancelEditing();
      }
      rebuild();
    }

    PropertyGroup groupAt(int row)
    {
      Object entry = _rows.get(row);
      return (entry instanceof PropertyGroup) ? (PropertyGroup)entry : null;
    }

    void rebuild()
    {
      List rows = new ArrayList();
      final PropertyModel model = _underlying;
      if (model != null)
      {
        model.startRead();
        try
        {
          for (int i = 0; i < model.getRowCount(); i++)
          {
            if (_isShown(model, i))
            {
              rows.add(Integer.valueOf(i));
            }
          }
          if (_alphabetize)
          {
            final Collator collator = Collator.getInstance(model.getLocale());
            Collections.sort(rows, new Comparator()
            {
              public int compare(Object row1, Object row2)
              {
                return collator.compare(_name(model, row1), _name(model, row2));
              }
            });
          }
          if (_categorized)
          {
            rows = _group(model, rows);
          }
        }
        finally
        {
          model.stopRead();
        }
      }
      boolean same = rows.equals(_rows) && !rows.isEmpty();
      _rows = rows;
      _nameColumn().setModelIndex(getColumnIndex(COLUMN_DISPLAY_NAME));
      _valueColumn().setModelIndex(getColumnIndex(COLUMN_VALUE));
      if (same)
      {
        fireTableRowsUpdated(0, rows.size() - 1);
      }
      else
      {
        fireTableDataChanged();
      }
      _updateStatus();
    }

    private boolean _isShown(PropertyModel model, int row)
    {
      for (Iterator it = _filters.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry entry = (Map.Entry)it.next();
        Object[] filter = (Object[])entry.getValue();
        Object value = model.getData(entry.getKey(), row);
        if ((value == null) || (value == DOES_NOT_EXIST))
        {
          value = filter[1];
        }
        if (filter[0].equals(value))
        {
          return false;
        }
      }
      return _readOnlyIncluded || !Boolean.FALSE.equals(model.getData(COLUMN_IS_WRITABLE, row));
    }

    // the rows by group, in order of the groups' first rows; a header
    // before each group, whose rows are left out if it is collapsed
    private List _group(PropertyModel model, List rows)
    {
      Map groups = new LinkedHashMap();
      for (int i = 0; i < rows.size(); i++)
      {
        Object group = model.getPropertyGroup(((Integer)rows.get(i)).intValue());
        List groupRows = (List)groups.get(group);
        if (groupRows == null)
        {
          groupRows = new ArrayList();
          groups.put(group, groupRows);
        }
        groupRows.add(rows.get(i));
      }
      List grouped = new ArrayList();
      for (Iterator it = groups.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry entry = (Map.Entry)it.next();
        if (entry.getKey() != null)
        {
          grouped.add(entry.getKey());
          if (_collapsed.contains(entry.getKey()))
          {
            continue;
          }
        }
        grouped.addAll((List)entry.getValue());
      }
      return grouped;
    }

    private String _name(PropertyModel model, Object row)
    {
      return String.valueOf(model.getData(COLUMN_DISPLAY_NAME, ((Integer)row).intValue()));
    }

    private TableColumn _nameColumn()
    {
      return _table.getColumn(COLUMN_DISPLAY_NAME);
    }

    private TableColumn _valueColumn()
    {
      return _table.getColumn(COLUMN_VALUE);
    }

    private List _rows = new ArrayList();
  }

  /**
   * Renders a header row: the group's name, with "+" when collapsed and
   * "-" when expanded, in bold on a grey background.
   */
  private class GroupRenderer extends DefaultTableCellRenderer
  {
    GroupRenderer()
    {
      setBackground(new Color(0xE4E4E4));
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column)
    {
      super.getTableCellRendererComponent(table, null, isSelected, false, row, column);
      setFont(getFont().deriveFont(Font.BOLD));
      if (column == 0)
      {
        PropertyGroup group = _view.groupAt(row);
        setText((_collapsed.contains(group) ? "+ " : "- ") +
                group.getName(PropertyInspector.this.getLocale()));
      }
      return this;
    }
  }

  /**
   * Renders a value cell with the "..." button of its advanced editor on
   * the right.
   */
  private static class AdvancedRenderer extends JPanel implements TableCellRenderer
  {
    AdvancedRenderer()
    {
      super(new BorderLayout());
      _button.setMargin(new Insets(0, 0, 0, 0));
      _button.setPreferredSize(new Dimension(_BUTTON_WIDTH, 1));
    }

    void setRenderer(TableCellRenderer renderer)
    {
      _renderer = renderer;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column)
    {
      Component cell = _renderer.getTableCellRendererComponent(table, value, isSelected,
                                                               hasFocus, row, column);
      removeAll();
      add(cell, BorderLayout.CENTER);
      add(_button, BorderLayout.EAST);
      setBackground(cell.getBackground());
      return this;
    }

    private final JButton _button = new JButton("...");
    private TableCellRenderer _renderer;
  }

  private static final int _BUTTON_WIDTH = 20;

  private final ViewModel _view = new ViewModel();
  private final Table _table;
  private final JToolBar _actionToolBar;
  private final JToggleButton _categorizedItem;
  private final JToggleButton _unionItem;
  private final Map _standardItems = new HashMap();
  private final JTextArea _status;
  private final Map _filters = new LinkedHashMap();
  private final Map _renderers = new HashMap();
  private final Set _collapsed = new HashSet();
  private final TableCellRenderer _defaultRenderer = new DefaultTableCellRenderer();
  private final TableCellRenderer _groupRenderer = new GroupRenderer();
  private final AdvancedRenderer _advancedRenderer = new AdvancedRenderer();
  private PropertyModel _underlying;
  private boolean _categorized;
  private boolean _alphabetize;
  private boolean _readOnlyIncluded = true;
}
