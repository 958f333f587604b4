/*
 * Shows the schema-to-extension mappings as two read-only tables inside an options page: built-in
 * entries on top and user-defined entries below, with Add, Remove, Edit and Unload buttons.
 * onEntry copies the stored SchemaMap into _map and fills both tables from it. The buttons and the
 * add/edit dialog change that copy and set _dirty. onExit writes the copy back and, if anything
 * changed, reloads schemas for open editors on the event thread. Resize and column-model listeners
 * size the two columns to their content, and once the user drags a column the chosen widths are
 * kept in static fields for panels created later.
 */
package oracle.bali.xml.addin.schema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.share.sort.Sort;
import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.ide.editor.EditorUtil;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Recognizer;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.controls.nicetable.NiceTable;

/**
 * Button and selection events come back to this panel, which acts as both listeners and dispatches
 * on the action command string.
 */
public final class SchemaOptionsPanel extends DefaultTraversablePanel
  implements ActionListener, ListSelectionListener
{
  private static final String _KEY_JDEV_LABEL = "SCHEMAADDIN.OPTIONS_JDEV_LABEL";
  private static final String _KEY_USER_LABEL = "SCHEMAADDIN.OPTIONS_USER_LABEL";
  private static final String _KEY_ADD = "SCHEMAADDIN.ADD_LABEL";
  private static final String _KEY_REMOVE = "SCHEMAADDIN.REMOVE_LABEL";
  private static final String _KEY_EDIT = "SCHEMAADDIN.EDIT_LABEL";
  private static final String _KEY_EXT = "SCHEMAADDIN.EXTENSION_HEADER";
  private static final String _KEY_LOCATION = "SCHEMAADDIN.LOCATION_HEADER";
  private static final String _KEY_UNLOAD = "SCHEMAADDIN.UNLOAD_LABEL";
  private static final String _KEY_ERROR_TITLE =
    "SCHEMAADDIN.ERROR_LOADING_TITLE";
  private static final String _KEY_INVALID_URL =
    "SCHEMAADDIN.INVALID_URL";
  private static final String _KEY_IOERROR = "SCHEMAADDIN.IOERROR";
  private static final String _KEY_ERROR_EDITING_TITLE =
    "SCHEMAADDIN.ERROR_EDITING_TITLE";
  private static final String _KEY_EDITERROR = "SCHEMAADDIN.EDITERROR";

  private static final int _INDEX_URL = 0;
  private static final int _INDEX_EXT = 1;
  /**
   * Header titles are translated once, when the class loads; index 0 is the location column and
   * index 1 the extension column, matching _INDEX_URL and _INDEX_EXT.
   */
  private static final String [] _columns =
    new String [] {getTranslatedString(_KEY_LOCATION),
                   getTranslatedString(_KEY_EXT)};

  private JButton _removeButton;
  private JButton _editButton;
  private NiceTable _jdevTable;
  private NiceTable _userTable;
  private AddSchemaPanel _addPane;
  private SchemaMap _map;
  /**
   * Set by every add, edit, remove or unload; onExit reloads open editors only when it is true.
   */
  private boolean _dirty;
  private JScrollPane _jdevTableScrollPane;
  private TableComponentAdapter _jdevComponentListener;
  private TableColumnModelListener _jdevTableColumnModelListener;
  private JScrollPane _userTableScrollPane;
  private TableComponentAdapter _userComponentListener;
  private TableColumnModelListener _userTableColumnModelListener;

  /**
   * Static, so widths the user picks outlive this panel; -1 means no width has been recorded and
   * the tables fit themselves to the viewport instead.
   */
  private static int _jdevFileColumnWidth = -1;
  private static int _jdevExtColumnWidth = -1;
  private static int _userFileColumnWidth = -1;
  private static int _userExtColumnWidth = -1;

  /**
   * Only the components are built here; the tables get their models and rows later, in _load from
   * onEntry.
   */
  public SchemaOptionsPanel()
  {
    setHelpID("f1_prefxmlschemas_html");

    _init();
  }

  public static String getTranslatedString(String key)
  {
    return SchemaRegistryAddin.getTranslatedString(key);
  }

  /**
   * _dirty is cleared after loading, because only edits made in this visit should trigger a reload
   * on exit.
   */
  public void onEntry(TraversableContext tc)
  {
    _load(_getOptions(tc));
    _dirty = false;
  }

  /**
   * The working copy is saved on every exit, whether or not it changed; the reload of open editors
   * is skipped when nothing changed.
   */
  public void onExit(TraversableContext tc) throws TraversalException
  {
    SchemaOptions options = _getOptions(tc);

    _save(options);

    // Reload the schemas for open editors later on the event thread.
    final SchemaMap schemaMap = options.getSchemas();

    if( _dirty )
    {
      _dirty = false;

      // The map is captured before the Runnable runs, because _save has already set _map to null
      // by then.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          if( schemaMap != null )
            SchemaRegistryAddin.loadSchemasForOpenEditors(schemaMap);
        }
      });
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    _enableButtons();
  }

  /**
   * Remove works on any non-empty selection, while Edit needs exactly one row: two or more
   * selected rows turn Edit off even when Remove stays on.
   */
  private void _enableButtons()
  {
    boolean enabled = _userTable.getSelectedRowCount() > 0 &&
      _userTable.getModel().getRowCount() > 0;

    _removeButton.setEnabled(enabled);

    enabled = _userTable.getSelectedRowCount() > 1 ? false : enabled;
    
    _editButton.setEnabled(enabled);
  }
  
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    DefaultTableModel model = (DefaultTableModel)_userTable.getModel();

    // Each branch matches a command string set on a button in _init.
    if( "ADD".equals(cmd) )
    {
      _showAddDialog(model);
    }
    else if( "REMOVE".equals(cmd) )
    {
      // Only the user table is touched here; built-in rows can't be removed from this panel.
      int [] rows = _userTable.getSelectedRows();

      if( rows != null )
      {
        // Deleting from the highest index down keeps the lower selected indices valid: with rows 1
        // and 3 selected, removing 3 first leaves row 1 where it was, whereas removing 1 first
        // would shift the old row 3 to 2.
        Sort.qSort(rows, rows.length, false); // so that we remove bottom to top

        // The set collects each extension only once, so removing several rows for the same
        // extension reloads it just once.
        HashSet affectedExtensions = new HashSet();

        for( int i = 0; i < rows.length; i++ )
        {
          int row = rows[i];

          URL url = (URL)model.getValueAt(row, _INDEX_URL);
          String ext = (String)model.getValueAt(row, _INDEX_EXT);

          affectedExtensions.add(ext);

          // Each mapping is removed from the working copy and from the table together, so the two
          // stay in step.
          _map.remove(url, ext, true /* user defined */);

          model.removeRow(row);
        }

        _enableButtons();

        _dirty = true;

        Iterator extIter = affectedExtensions.iterator();

        while( extIter.hasNext() )
          SchemaRegistryAddin.clearAndReloadOnDemand((String)extIter.next());
      }
    }
    else if( "UNLOAD".equals(cmd) )
    {
      // Unload clears and reloads schemas for every extension, not only for the selected rows.
      _dirty = true;
      SchemaRegistryAddin.clearAndReloadOnDemand();
    }
    else if( "EDIT".equals(cmd) )
    {
      int row = _userTable.getSelectedRow();
      _showEditDialog( model, row );
    }
  }

  /**
   * The panel edits only this copy; the stored options change only when _save hands it back in
   * onExit.
   */
  private void _load(SchemaOptions options)
  {
    // Make a new copy (this gets stored as _map)
    _map = options.getSchemas().copy();

    MapSchema [] maps = _map.getSchemas();
    // A null schema array is treated as empty, so both tables start with no rows.
    int count = maps == null ? 0 : maps.length;

    // Neither model allows cell editing; changes go only through the Add and Edit dialog.
    DefaultTableModel userModel = new DefaultTableModel(_columns, 0)
    {
      public boolean isCellEditable(int row, int colum)
      {
        return false;
      }
    };

    DefaultTableModel jdevModel = new DefaultTableModel(_columns, 0)
    {
      public boolean isCellEditable(int row, int colum)
      {
        return false;
      }
    };

    // One array is reused for every row, which works because DefaultTableModel.addRow copies its
    // values into a new row vector.
    Object [] data = new Object[2];

    for( int i = 0; i < count; i++ )
    {
      String ext = maps[i].getExtension();
      data[0] = maps[i].getURL();
      data[1] = ext;

      if( maps[i].isUserDefined() )
        userModel.addRow(data);
      else
        jdevModel.addRow(data);
    }

    // TableModelEvent.UPDATE is 0 and DELETE is -1, so this refits after updates and removals;
    // insertions are left alone.
    TableModelListener userModelListener = new TableModelListener()
    {
        public void tableChanged(TableModelEvent e)
        {
            // if rows are updated or removed reset the column widths
            if (e.getType() == TableModelEvent.UPDATE ||
                -1 == e.getType()) {
                /***************************************************************
                   Determine whether or not the component listener is listening
                ***************************************************************/
                ComponentListener[] listeners = 
                    _userTableScrollPane.getComponentListeners();

                // A TableComponentAdapter stays registered only until the user resizes a column;
                // its presence tells whether widths are still set automatically.
                boolean stillListening = false;
                for (int i = 0; i < listeners.length; i++) {
                   if (listeners[i] == _userComponentListener) {
                       stillListening = true;
                       break;
                   }
                }
                if (stillListening) {
                    // the component listener is still active, so let it
                    // fit the column widths
                    _userComponentListener.setColumnWidthsToFit( 
                                               _userTableScrollPane);
                }
                else {
                    // the user changed the column widths so we have 
                    // lost the component listener. Set the column widths here 
                    // once we remove the column model listener to avoid 
                    // recursion.
                    _setMaxColumnWidths(_userTable, _userTableColumnModelListener);
                }
                
            }
        }
    };

    userModel.addTableModelListener(userModelListener);

    // Called when the user drags a column edge: it detaches the auto-fit resize listener for good,
    // caps the column widths, and records the new widths in the static fields for later panels.
    _userTableColumnModelListener = new AbstractTableColumnModelListener() {
        public void columnMarginChanged(ChangeEvent e)
        {
            TableColumnModel columnModel = (TableColumnModel)e.getSource();
            // The field keeps its value after the listener is removed, so every later margin
            // change still reaches _setMaxColumnWidths.
            if (_userComponentListener != null)
                _userTableScrollPane.removeComponentListener(_userComponentListener);


            if (_userComponentListener != null) {
                // the component listener is removed, now set the max
                // column widths.
                _setMaxColumnWidths(_userTable, _userTableColumnModelListener);
            }
            
            _userFileColumnWidth = columnModel.getColumn(0).getWidth();
            _userExtColumnWidth = columnModel.getColumn(1).getWidth();
        }
    };
    
    _userTable.getColumnModel().addColumnModelListener(_userTableColumnModelListener);

    // Does the same job as the user-table listener, for the built-in table and its static width
    // fields.
    _jdevTableColumnModelListener = new AbstractTableColumnModelListener() {
        public void columnMarginChanged(ChangeEvent e)
        {
            TableColumnModel columnModel = (TableColumnModel)e.getSource();
            if (_jdevComponentListener != null)
                _jdevTableScrollPane.removeComponentListener(_jdevComponentListener);

            if (_jdevComponentListener != null) {
                // new columns sizes and new max col width. 
                _setMaxColumnWidths(_jdevTable, _jdevTableColumnModelListener);
            }

            _jdevFileColumnWidth = columnModel.getColumn(0).getWidth();
            _jdevExtColumnWidth = columnModel.getColumn(1).getWidth();
        }
    };
    
    _jdevTable.getColumnModel().addColumnModelListener(_jdevTableColumnModelListener);

    // The models are set only after the column-model listeners are added, and setModel can rebuild
    // the columns from the new model.
    _initTable(_userTable, userModel);
    _initTable(_jdevTable, jdevModel);

    /*********************************************************************
       Restore the saved column widths if we have them
    *********************************************************************/
    if( _jdevFileColumnWidth >= 0) {
        // Width and preferred width are both set because auto resize is off; after that, the
        // maximum widths are fixed from the restored content.
        TableColumnModel columnModel = _jdevTable.getColumnModel();

        columnModel.getColumn(0).setWidth(_jdevFileColumnWidth);
        columnModel.getColumn(0).setPreferredWidth(_jdevFileColumnWidth);

        columnModel.getColumn(1).setWidth(_jdevExtColumnWidth);
        columnModel.getColumn(1).setPreferredWidth(_jdevExtColumnWidth);

        _setMaxColumnWidths(_jdevTable, _jdevTableColumnModelListener);
    }        
    else {
        // we don't have column widths for the jdev entries so set the one time
        // component listener. Once the user has changed the column widths, this
        // listener will no longer run.
        _jdevComponentListener.setTableColumnModelListener( _jdevTableColumnModelListener );    
    }

   // The user table gets the same restore-or-auto-fit choice as the built-in table, using its own
   // static widths.
   if( _userFileColumnWidth >= 0) {
        TableColumnModel columnModel = _userTable.getColumnModel();
    
        columnModel.getColumn(0).setWidth(_userFileColumnWidth);
        columnModel.getColumn(0).setPreferredWidth(_userFileColumnWidth);

        columnModel.getColumn(1).setWidth(_userExtColumnWidth);
        columnModel.getColumn(1).setPreferredWidth(_userExtColumnWidth);

        _setMaxColumnWidths(_userTable, _userTableColumnModelListener);
   }
    else {
        // we don't have column widths from the user so set the one time listener
        // when a user adds the first entry the above global listener will set
        // the location column width.
        _userComponentListener.setTableColumnModelListener( _userTableColumnModelListener );
    }
}

  /**
   * Installs the model and a URL renderer on the location column, then strips Escape from the
   * table's bindings.
   */
  private void _initTable( NiceTable table, TableModel model )
  {
    table.setModel(model);
    table.getColumnModel().getColumn(_INDEX_URL)
      .setCellRenderer(new URLRenderer());

    // Escape is removed from this input map and every parent map, so the table never handles the
    // key and it can reach enclosing components.
    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

    for (InputMap iMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
         iMap != null; iMap = iMap.getParent()) {

        iMap.remove(key);
    }

  }

  /**
   * Caps each column at the width its content needs, letting the location column take any spare
   * viewport width; for example, with a 400-pixel viewport, an extension fit of 60 and a location
   * fit of 200, the location cap becomes 340.
   */
  private static void _setMaxColumnWidths(NiceTable table, TableColumnModelListener listener)
  {
      JViewport viewPort = (JViewport)table.getParent();
      int tableWidth = viewPort.getWidth();
      // set the ext column to fit the text
      int extWidth = _getColumnSizeToFit(table, _INDEX_EXT);
      int urlWidth = _getColumnSizeToFit(table, _INDEX_URL);
      
      TableColumnModel colModel = table.getColumnModel();

      // if the columns don't fill the width of the table let the url
      // column take the rest
      if (extWidth + urlWidth < tableWidth) {
          // When the content is wider than the viewport, both caps stay at their fitted widths,
          // and the table scrolls horizontally because auto resize is off.
          urlWidth = tableWidth - extWidth;
      }

      // The listener is detached while the maximum widths change, so the margin events this may
      // fire don't call back into the listener and recurse.
      if (listener != null) {
          colModel.removeColumnModelListener(listener);
      }

      colModel.getColumn(_INDEX_EXT).setMaxWidth(extWidth);
      colModel.getColumn(_INDEX_URL).setMaxWidth(urlWidth);

      if (listener != null) {
          colModel.addColumnModelListener(listener);
      }
  }


  /**
   * Returns the largest preferred pixel width among the header and every non-null cell of the
   * column; for example, with a header of 80 and cells of 120 and 95, it returns 120.
   */
  private static int _getColumnSizeToFit(NiceTable table, int columnIndex)
  {
    // Five pixels is the fallback when no header renderer is found.
    int maxWidth = 5;
    TableColumn column =
      table.getTableHeader().getColumnModel().getColumn(columnIndex);
    TableCellRenderer headerRenderer = null;

    // The header renderer comes from the column's own header renderer first, then its cell
    // renderer, then the table header's default renderer.
    if( headerRenderer == null )
      headerRenderer = column.getHeaderRenderer();

    if( headerRenderer == null )
      headerRenderer = column.getCellRenderer();

    if( headerRenderer == null )
      headerRenderer = table.getTableHeader().getDefaultRenderer();

    if( headerRenderer != null )
      maxWidth = headerRenderer.getTableCellRendererComponent(table,
                                                         column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;

    // The row count is read once, so the loop measures the rows present at call time.
    int n = table.getModel().getRowCount();

    TableCellRenderer headerCellRenderer =
      table.getDefaultRenderer(table.getModel().getColumnClass(columnIndex));

    // The header title is also measured with the default renderer for the column's class, and the
    // larger of the two header measures is kept.
    maxWidth = Math.max(headerCellRenderer
      .getTableCellRendererComponent(table, _columns[columnIndex],
                                     false, false, 0, 0).getPreferredSize().width,
                                     maxWidth);

    // Null values and missing renderers are skipped, so an empty table returns the header width.
    for( int j = 0; j < n; j++ )
    {
      Object value = table.getModel().getValueAt(j, columnIndex);
      TableCellRenderer cellRenderer = table.getCellRenderer(j, columnIndex);

      if( cellRenderer != null && value != null )
        maxWidth =
          Math.max(cellRenderer.getTableCellRendererComponent(table,
                                                              value, false, false, j, columnIndex).getPreferredSize().width,
                   maxWidth);
    }

    return maxWidth;
  }

  /**
   * After handing the map to the options, _map is cleared; it is rebuilt by the next _load.
   */
  private void _save(SchemaOptions options) throws TraversalException
  {
    options.setSchemas(_map);
    _map = null;
  }

  // set up the user interface.
  private void _init()
  {
    String jdevLabelString = getTranslatedString(_KEY_JDEV_LABEL);
    String userLabelString = getTranslatedString(_KEY_USER_LABEL);

    String addLabel = getTranslatedString(_KEY_ADD);
    String removeLabel = getTranslatedString(_KEY_REMOVE);
    String editLabel = getTranslatedString(_KEY_EDIT);
    String unloadLabel = getTranslatedString(_KEY_UNLOAD);

    JPanel panel = this;
    panel.setLayout(new BorderLayout(3, 3));

    //////////////////////////////////
    JLabel jdevLabel =
      new JLabel(StringUtils.stripMnemonic(jdevLabelString));
    jdevLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(jdevLabelString));

    NiceTable jdevTable = new NiceTable();
    jdevTable.setColumnSelectorAvailable(false);
    jdevTable.setResizeColumnOnDoubleClick(true);
    jdevTable.setShowToolTips(true);

    jdevTable.setPreferredScrollableViewportSize(
      new Dimension(
        jdevTable.getPreferredScrollableViewportSize().width, 100));

    jdevTable.getTableHeader().setReorderingAllowed(false);
    jdevTable.setCellSelectionEnabled(true);
    // With auto resize off, column widths come only from the listeners and from user drags, and
    // the table can grow wider than the viewport.
    jdevTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    jdevLabel.setLabelFor(jdevTable);

    // Put the mandatory label and the table in a panel so
    // that they're anchored together.
    JPanel jdevPanel = new JPanel(new BorderLayout(3, 3));
    jdevPanel.add(BorderLayout.NORTH, jdevLabel);
    _jdevTableScrollPane = new JScrollPane(jdevTable);
    // set up the jdevcomponentAdapter if we don't already have column widths
    if (_jdevFileColumnWidth < 0) {
        // The auto-fit resize listener is added only while no built-in column widths have been
        // recorded; once widths exist, _load restores them instead.
        _jdevComponentListener = new TableComponentAdapter();
        _jdevTableScrollPane.addComponentListener(_jdevComponentListener);
    }
    
    jdevPanel.add(BorderLayout.CENTER, _jdevTableScrollPane);
    panel.add(BorderLayout.NORTH, jdevPanel);

    ///////////////////////////////
    JLabel userLabel = new JLabel(StringUtils.stripMnemonic(userLabelString));
    userLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(userLabelString));

    NiceTable userTable = new NiceTable();
    userTable.setColumnSelectorAvailable(false);
    userTable.setResizeColumnOnDoubleClick(true);
    userTable.setShowToolTips(true);
    
    userTable.setPreferredScrollableViewportSize(
      new Dimension(
        jdevTable.getPreferredScrollableViewportSize().width, 100));

    userTable.getTableHeader().setReorderingAllowed(false);
    // Only the user table allows several ranges to be selected, for multi-row Remove.
    userTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    userTable.setCellSelectionEnabled(true);
    userTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    userLabel.setLabelFor(userTable);

    // Put the mandatory label and the table in a panel so
    // that they're anchored together.
    JPanel userPanel = new JPanel(new BorderLayout(3, 3));
    userPanel.add(BorderLayout.NORTH, userLabel);

    // Put the table in a scrollpane so that it can scroll.
    _userTableScrollPane = new JScrollPane(userTable);

    if( _userFileColumnWidth < 0 ) {
        _userComponentListener = new TableComponentAdapter();
        _userTableScrollPane.addComponentListener(_userComponentListener);
    }
    
    userPanel.add(BorderLayout.CENTER, _userTableScrollPane);

    panel.add(BorderLayout.CENTER, userPanel);

    ///////////////////////////////
    JButton addButton = new JButton(StringUtils.stripMnemonic(addLabel));
    addButton.setMnemonic(StringUtils.getMnemonicKeyCode(addLabel));
    JButton removeButton = new JButton(StringUtils.stripMnemonic(removeLabel));
    removeButton.setMnemonic(StringUtils.getMnemonicKeyCode(removeLabel));
    // Remove and Edit start disabled and are turned on by _enableButtons when the selection
    // changes.
    removeButton.setEnabled(false);
    JButton editButton = new JButton(StringUtils.stripMnemonic(editLabel));
    editButton.setMnemonic(StringUtils.getMnemonicKeyCode(editLabel));
    editButton.setEnabled(false);

    JButton unloadButton = new JButton(StringUtils.stripMnemonic(unloadLabel));
    unloadButton.setMnemonic(StringUtils.getMnemonicKeyCode(unloadLabel));

    ButtonBar bar = new ButtonBar();
    bar.setOrientation(SwingConstants.VERTICAL);
    bar.add(addButton);
    bar.add(removeButton);
    bar.add(editButton);

    JPanel buttonsPanel = new JPanel(new BorderLayout());
    buttonsPanel.add(BorderLayout.NORTH, bar);
    userPanel.add(BorderLayout.EAST, buttonsPanel);

    JPanel foo = new JPanel(new BorderLayout());
    foo.add(BorderLayout.WEST, unloadButton);
    panel.add(BorderLayout.SOUTH, foo);

    _jdevTable = jdevTable;
    _userTable = userTable;
    _userTable.getSelectionModel().addListSelectionListener(this);

    _removeButton = removeButton;
    _editButton = editButton;

    editButton.setActionCommand("EDIT");
    editButton.addActionListener(this);

    removeButton.setActionCommand("REMOVE");
    removeButton.addActionListener(this);

    addButton.setActionCommand("ADD");
    addButton.addActionListener(this);

    unloadButton.setActionCommand("UNLOAD");
    unloadButton.addActionListener(this);
  }

  /**
   * Looks up this panel's options object in the traversal context by its settings key.
   */
  private SchemaOptions _getOptions(TraversableContext tc)
  {
    return (SchemaOptions)(tc.find(SchemaOptions.KEY_SETTINGS));
  }

  //
  // Show the edit dialog modally
  //
  private void _showEditDialog(DefaultTableModel model, int rowToEdit )
  {
      _showCreatorEditorDialog( model, rowToEdit, true );
  }
  
  //
  // Show the add dialog modally
  //
  private void _showAddDialog(DefaultTableModel model )
  {
      _showCreatorEditorDialog( model, -1, false );
  }

  /**
   * Both Add and Edit use one dialog; rowToEdit is -1 when adding. An unreadable URL or an I/O
   * failure reopens the dialog with the same arguments.
   */
  private void _showCreatorEditorDialog( final DefaultTableModel model,
                                         final int rowToEdit,
                                         boolean editing )
  {
      // One AddSchemaPanel is created lazily and reused, so each call must reset its fields.
      if( _addPane == null )
          _addPane = new AddSchemaPanel();

      // Edit pre-fills the dialog from the selected row; Add starts with an empty URL and ".xml".
      if( editing==true ) {
          String fileText = model.getValueAt(rowToEdit,0).toString();
          String extText = (String)model.getValueAt(rowToEdit, 1);
          _addPane.setURL( fileText );
          _addPane.setExtention( extText );
      }
      else {
          _addPane.setURL( "" );
          _addPane.setExtention( ".xml" );          
      }
      
      _addPane.setEditing( editing );

      // A false return from the dialog ends the action with no change.
      if (!_addPane.showAddDialog(this))
          return;

      // The extension is normalized: an empty or null entry becomes ".xml", and "xsd" becomes
      // ".xsd".
      String ext = _addPane.getExtension();

      if( ext == null || "".equals(ext) )
      {
          ext = ".xml";
      }
      else if( !(ext.startsWith(".")) )
      {
          ext = ".".concat(ext);
      }

      URL temp, url;

      url = _addPane.getURL();

      // Means we didn't understand the url.
      if( url == null )
      {
          // A null URL shows an error titled for add or edit, then reopens the dialog by
          // recursing.
          String errorTitle;
          if( editing )
              errorTitle = getTranslatedString(_KEY_ERROR_EDITING_TITLE);
          else
              errorTitle = getTranslatedString(_KEY_ERROR_TITLE);

          JOptionPane.showMessageDialog(this,
                      getTranslatedString(_KEY_INVALID_URL), errorTitle,
                      JOptionPane.ERROR_MESSAGE);

        _showCreatorEditorDialog(model, rowToEdit, editing);
        return;
      }

      // Don't accept duplicate input.
      // Make sure the new url is not already in the table.
      String testExt;

      if( url != null )
      {
        // An exact match of URL and extension already in the table ends the action silently; when
        // editing, this includes leaving the row unchanged.
        for( int i = 0, count = model.getRowCount(); i < count; i++ )
        {
          temp = (URL)model.getValueAt(i, _INDEX_URL);
          testExt = (String)model.getValueAt(i, _INDEX_EXT);

          if( SchemaMap.equals(temp, url) && testExt.equals(ext) )
              return;
        }

        // Copies used by the callbacks, captured before validation; count is the row count at this
        // moment, so a new row goes at index count.
        final URL localURL = url;
        final String localExtension = ext;
        final int count = model.getRowCount();
        
        // Applies the change: it updates the table row and _map, registers an editor node class
        // for extensions nothing else claims, and marks the panel dirty.
        Runnable success = new Runnable()
          {
              private static Class cachedXmlSourceNodeClass;
              
              public void run()
              {
                  int currentRow;
                  // Editing drops the row's old mapping from _map and reloads its extension before
                  // the row is overwritten in place.
                  if( editing) {
                      currentRow=rowToEdit;
                      
                      URL url = (URL)model.getValueAt(currentRow, _INDEX_URL);
                      String ext = (String)model.getValueAt(currentRow, 
                                                            _INDEX_EXT);
                      
                      _map.remove(url, ext, true /* user defined */);
                      SchemaRegistryAddin.clearAndReloadOnDemand(ext);
                  }
                  else {
                      // Adding grows the model by one row and fills that last row.
                      model.setRowCount(count+1);
                      currentRow=count;
                  }
                  model.setValueAt(localURL, currentRow, _INDEX_URL);
                  model.setValueAt(localExtension, currentRow, _INDEX_EXT);

                  // When neither the XML editor addin nor the recognizer knows the extension,
                  // files with it are registered to open as XMLSourceNode.
                  if( XMLEditorAddin.getClass(localExtension) == null
                      && Recognizer.getClassForExtension(localExtension) == null )
                  {
                      Class c = cachedXmlSourceNodeClass;
                      if (c == null)
                        {
                          c = classForName("oracle.bali.xml.addin.XMLSourceNode");
                          cachedXmlSourceNodeClass = c;
                        }
                      XMLEditorAddin.register(c, localExtension, /* Editor */null);
                  }
                  // The mapping is stored as user-defined, so _load puts it back in the lower
                  // table.
                  _map.put(localURL, localExtension, true /* user defined */);
                  _dirty = true;
              }
    
              // Turns a missing class into an Error, so callers need no checked exception.
              static Class classForName(String s)
              {
                  try 
                      {
                          return Class.forName(s);
                      }
                  catch (ClassNotFoundException e)
                      {
                          throw new NoClassDefFoundError(e.getMessage());
                      }
              }
          };

          // Opens the schema URL in the IDE's default editor, and on any exception shows a message
          // with the URL put into the text.
          Runnable editFileRunnable = new Runnable()
          {
              public void run()
              {
                  try
                  {
                      Node node = NodeFactory.findOrCreate(localURL);
                      EditorUtil.openExplicitDefaultEditorInFrame(node);
                  }
                  catch( Exception iae )
                  {
                      String text = getTranslatedString(_KEY_EDITERROR);
                      String title = editing
                          ? getTranslatedString(_KEY_ERROR_EDITING_TITLE)
                          : getTranslatedString(_KEY_ERROR_TITLE);

                      MessageFormat mf = new MessageFormat(text);
                      Object[] args = { localURL };
                      String message = mf.format(args);

                      JOptionPane.showMessageDialog(SchemaOptionsPanel.this,
                                                    message, title,
                                                    JOptionPane.ERROR_MESSAGE);
                  }
              }
          };
          
          // Reports an I/O failure with the URL in the message and reopens the dialog; exceptions
          // here are swallowed.
          Runnable ioError = new Runnable()
          {
              public void run()
              {
                  try
                  {
                      String text = getTranslatedString(_KEY_IOERROR);
                      String title = editing
                          ? getTranslatedString(_KEY_ERROR_EDITING_TITLE)
                          : getTranslatedString(_KEY_ERROR_TITLE);
                      
                      MessageFormat mf = new MessageFormat(text);
                      Object[] args = { localURL };
                      String message = mf.format(args);
                      
                      JOptionPane.showMessageDialog(SchemaOptionsPanel.this,
                                                    message, title,
                                                    JOptionPane.ERROR_MESSAGE);

                      _showCreatorEditorDialog(model, rowToEdit, editing);
                  } catch( Exception e )
                  {
                      // catch exceptions here -- we have no
                      // place to throw 'em anyhow
                  }
              }
          };

          // The three callbacks go to SchemaLoader along with the URL and the editing flag; the
          // table and map change only if success runs.
          SchemaLoader.validateSchema(this, url, success, editFileRunnable, ioError, editing);
      }
  }

  /**
   * Fits the columns to the viewport on each resize: the extension column takes its content width
   * and the location column the rest. The owning column-model listener removes it once the user
   * drags a column.
   */
  private class TableComponentAdapter extends ComponentAdapter
  {
      private TableColumnModelListener _theListener;

    /** Invoked when the component's size changes. */
    public void componentResized(ComponentEvent e)
    {
        setColumnWidthsToFit((JScrollPane)e.getComponent());
    }

    public void setTableColumnModelListener(TableColumnModelListener theListener)
    {
        _theListener = theListener;    
    }

    /**
     * For example, with a 400-pixel viewport and an extension fit of 60, the extension column
     * becomes 60 and the location column 340.
     */
    public void setColumnWidthsToFit(JScrollPane scrollPane)
    {
        JViewport viewPort = scrollPane.getViewport();
        NiceTable theTable = (NiceTable)viewPort.getView();

        TableColumnModel columnModel = theTable.getColumnModel();
        // The column-model listener is detached during these changes, since otherwise the margin
        // events would look like a user drag and remove this adapter.
        columnModel.removeColumnModelListener(_theListener);

        // set extension column size
        int width = _getColumnSizeToFit(theTable, _INDEX_EXT);


        int tableWidth = viewPort.getWidth();

        columnModel.getColumn(_INDEX_EXT).setWidth(width);
        columnModel.getColumn(_INDEX_EXT).setPreferredWidth(width);

        // This can be negative when the extension alone is wider than the viewport.
        int urlWidth = tableWidth - width;

        columnModel.getColumn(_INDEX_URL).setWidth(urlWidth);
        columnModel.getColumn(_INDEX_URL).setPreferredWidth(urlWidth);

        columnModel.addColumnModelListener(_theListener);
    }
  }

    /**
     * Implements every TableColumnModelListener method as a no-op, so the anonymous listeners
     * above need to override only columnMarginChanged.
     */
    private class AbstractTableColumnModelListener
        implements TableColumnModelListener
    {
        public void columnMarginChanged(ChangeEvent e)
        {
        }
        
        public void columnAdded(TableColumnModelEvent e)
        {
        }
        
        public void columnRemoved(TableColumnModelEvent e)
        {
        }
        
        public void columnMoved(TableColumnModelEvent e)
        {
        }
        
        public void columnSelectionChanged(ListSelectionEvent e)
        {
        }
        
    }
}
