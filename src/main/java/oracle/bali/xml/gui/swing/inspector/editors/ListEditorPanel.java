/*
 * Edits an ordered list of values as a single-column, headerless JTable over a DefaultTableModel,
 * with New and Delete buttons below the table and Top, Up, Down and Bottom buttons to its right.
 * Callers load the list with setValue and read it back with getValue, which copies column 0 row by
 * row. A selection listener enables buttons to match the selection. Each button handler first
 * commits any active cell edit, then changes the model and reselects the affected row. A "closed"
 * vetoable event commits pending edits, passes the event on to this panel's own vetoable listeners
 * and then disposes the table.
 */
package oracle.bali.xml.gui.swing.inspector.editors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.model.XmlContext;

public class ListEditorPanel
  extends JPanel
  implements VetoableChangeListener
{
  public ListEditorPanel(XmlContext xmlContext)
  {
    super();

    // Components must exist before jbInit wires them, and _xmlContext must be set before jbInit,
    // which looks up every label text through it.
    initFields();

    _xmlContext = xmlContext;

    jbInit();

    // Runs after jbInit, so the table already has its model, null header and selection listener.
    UIUtils.initializeJTable(_mainTable);
  }

  public void setListItemEditor(TableCellEditor tableCellEditor)
  {
    // Column 0 exists only after setValue has given the model one column. setColumnCount fires a
    // structure change, which rebuilds the table columns and drops this editor, so set it again
    // after each setValue.
    TableColumn tableColumn = _mainTable.getColumnModel().getColumn(0);
    tableColumn.setCellEditor(tableCellEditor);
  }

  /**
   * Replaces the whole list. For example, {"a","b"} gives two rows with row 0 selected and the
   * table focused, while an empty array gives no rows and focus goes to the New button. A null
   * array throws on length.
   */
  public void setValue(Object[] valueList)
  {
    int numItems = valueList.length;
    _tableModel.setColumnCount(1);
    // Rows are sized first so that setValueAt below writes into existing rows.
    _tableModel.setRowCount(numItems);
    for (int x=0; x<numItems; x++)
    {
      _tableModel.setValueAt(valueList[x], x, 0);
    }
    if (numItems > 0)
    {
      _mainTable.requestFocus();
      // Selecting row 0 fires the selection listener, which sets the buttons for a top-row
      // selection.
      _mainTable.changeSelection(0,0, false, false);
    }
    else
      _newButtonRequestFocus();
  }

  public Object[] getValue()
  {
    // Reads only the model, so text still open in a cell editor is missing unless editing was
    // stopped first, as vetoableChange and every button handler do. Rows added by New hold ""
    // until edited.
    int numItems = _tableModel.getRowCount();
    Object[] valueList = new Object[numItems];

    for (int x=0; x<numItems; x++)
      valueList[x] = _tableModel.getValueAt(x, 0);

    return(valueList);
  }


  public void addNotify()
  {
    super.addNotify();
    // Deferred through invokeLater so the focus request runs after the panel has been added and
    // the current event is done.
    _newButtonRequestFocus();
  }


  public void vetoableChange(PropertyChangeEvent evt)
    throws PropertyVetoException
  {
    // Every other property name is ignored.
    if ("closed".equals(evt.getPropertyName()))
    {
      // Commits the last typed value into the model before listeners see the event.
      _stopTableCellEditing();
      // JComponent's fireVetoableChange passes the same name and values to listeners registered on
      // this panel. If one of them vetoes, the PropertyVetoException propagates and the table is
      // not disposed.
      fireVetoableChange(evt.getPropertyName(),
                         evt.getOldValue(),
                         evt.getNewValue());
      UIUtils.diposeJTable(_mainTable);
    }
  }


  private void jbInit()
  {
    setLayout(_myBorderLayout);
    _centerTablePanel.setLayout(_centerTablePanelBorderLayout);
    _rightPanel.setLayout(_rightPanelFlowLayout);

    //now do the translations themselves
    String translatedStringListItems =
      _xmlContext.getTranslatedString("LIST_EDITOR_LABEL");
    // Each resource string is split by StringUtils into display text and a mnemonic key code.
    String resourceStringListItems =
      StringUtils.stripMnemonic(translatedStringListItems);
    int mnemonicListItems =
      StringUtils.getMnemonicKeyCode(translatedStringListItems);

    String translatedStringNew =
      _xmlContext.getTranslatedString("LIST_EDITOR_NEW_BUTTON");
    String resourceStringNew =
      StringUtils.stripMnemonic(translatedStringNew);
    int mnemonicNew =
      StringUtils.getMnemonicKeyCode(translatedStringNew);

    String translatedStringDelete =
      _xmlContext.getTranslatedString("LIST_EDITOR_DELETE_BUTTON");
    String resourceStringDelete =
      StringUtils.stripMnemonic(translatedStringDelete);
    int mnemonicDelete =
      StringUtils.getMnemonicKeyCode(translatedStringDelete);

    String translatedStringTop =
      _xmlContext.getTranslatedString("LIST_EDITOR_TOP_BUTTON");
    String resourceStringTop =
      StringUtils.stripMnemonic(translatedStringTop);
    int mnemonicTop =
      StringUtils.getMnemonicKeyCode(translatedStringTop);

    String translatedStringBottom =
      _xmlContext.getTranslatedString("LIST_EDITOR_BOTTOM_BUTTON");
    String resourceStringBottom =
      StringUtils.stripMnemonic(translatedStringBottom);
    int mnemonicBottom =
      StringUtils.getMnemonicKeyCode(translatedStringBottom);

    String translatedStringUp =
      _xmlContext.getTranslatedString("LIST_EDITOR_UP_BUTTON");
    String resourceStringUp =
      StringUtils.stripMnemonic(translatedStringUp);
    int mnemonicUp =
      StringUtils.getMnemonicKeyCode(translatedStringUp);

    String translatedStringDown =
      _xmlContext.getTranslatedString("LIST_EDITOR_DOWN_BUTTON");
    String resourceStringDown =
      StringUtils.stripMnemonic(translatedStringDown);
    int mnemonicDown =
      StringUtils.getMnemonicKeyCode(translatedStringDown);

    //Set up the label for the main table
    _topLabel.setText(resourceStringListItems);
    _topLabel.setDisplayedMnemonic(mnemonicListItems);
    // Pressing the label's mnemonic moves focus to the table.
    _topLabel.setLabelFor(_mainTable);

    //set up new button
    _newButton.setText(resourceStringNew);
    _newButton.setMnemonic(mnemonicNew);
    // Each button forwards to a private handler that reads the current table selection.
    _newButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _newButton_actionPerformed(e);
      }
    }
                              );

    //set up delete button
    _deleteButton.setText(resourceStringDelete);
    _deleteButton.setMnemonic(mnemonicDelete);
    _deleteButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _deleteButton_actionPerformed(e);
      }
    }
                                   );
    //set up move to top button
    _moveToTopButton.setText(resourceStringTop);
    _moveToTopButton.setMnemonic(mnemonicTop);
    _moveToTopButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _moveToTopButton_actionPerformed(e);
      }
    }
                                      );
    //set up move up button
    _moveUpButton.setText(resourceStringUp);
    _moveUpButton.setMnemonic(mnemonicUp);
    _moveUpButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _moveUpButton_actionPerformed(e);
      }
    }
                                   );
    //set up move down button
    _moveDownButton.setText(resourceStringDown);
    _moveDownButton.setMnemonic(mnemonicDown);
    _moveDownButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _moveDownButton_actionPerformed(e);
      }
    }
                                     );
    //set up move to bottom button
    _moveToBottomButton.setText(resourceStringBottom);
    _moveToBottomButton.setMnemonic(mnemonicBottom);
    _moveToBottomButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _moveToBottomButton_actionPerformed(e);
      }
    }
                                         );


    //Various configuration stuff for the table itself
    _mainScrollPane.getViewport().add(_mainTable);
    // Together with setTableHeader(null) below, the list shows no column header.
    _mainScrollPane.setColumnHeaderView(null);
    _centerAndBottomPanel.setLayout(_centerAndBottomPanelBorderLayout);
    add(_centerAndBottomPanel,BorderLayout.CENTER);
    _centerAndBottomPanel.add(_centerTablePanel, BorderLayout.CENTER);
    _centerTablePanel.add(_mainScrollPane, BorderLayout.CENTER);
    _mainTable.setTableHeader(null);
    _mainTable.setModel(_tableModel);
    // This is the table's row selection model, which stays in place when the table model is set.
    ListSelectionModel rowSM = _mainTable.getSelectionModel();

    //set up the empty borders
    _centerAndBottomPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
    _topLabel.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
    _centerTablePanel.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
    this.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));

    //set up the initial button enabled settings
    _mainScrollPane.setPreferredSize(new Dimension(135,113));
    // No row is selected at start, so only New is usable. The selection listener enables the
    // others later.
    _moveToBottomButton.setEnabled(false);
    _moveDownButton.setEnabled(false);
    _moveUpButton.setEnabled(false);
    _moveToTopButton.setEnabled(false);
    _deleteButton.setEnabled(false);

    //add the listener responsible for buttons becoming enabled/disabled
    rowSM.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        _mainTable_selectionChanged(e);
      }
    }
                                  );
    //add the right panel
    add(_rightPanel, BorderLayout.EAST);
    add(_topLabel, BorderLayout.NORTH);
    //set up bottom panel which holds new & delete buttons
    _bottomPanel.setLayout(_bottomPanelFlowLayout);
    _rightPanel.add(_rightButtonBar);
    _rightButtonBar.add(_moveToTopButton);
    _rightButtonBar.add(_moveUpButton);
    _rightButtonBar.add(_moveDownButton);
    _rightButtonBar.add(_moveToBottomButton);
    _centerAndBottomPanel.add(_bottomPanel, BorderLayout.SOUTH);
    _bottomPanel.add(_bottomButtonBar);
    _bottomButtonBar.add(_newButton,null);
    _bottomButtonBar.add(_deleteButton,null);
  }

  /** Listener on table to do the enabling/disabling of buttons
   */
  private void _mainTable_selectionChanged(ListSelectionEvent e)
  {
    //don't do anything if values are being changed.
    if (e.getValueIsAdjusting()) return;

    //get current row selection information
    int selectedRows[] = _mainTable.getSelectedRows();
    // The checks run in order: empty table or no selection disables everything, several rows
    // enable only Delete, and one row enables moves by position. In five rows, selecting row 0
    // enables Down and Bottom, selecting row 4 enables Top and Up, and selecting row 2 enables all
    // four.
    int numSelectedRows = selectedRows.length;
    boolean tableIsEmpty = _mainTable.getRowCount() < 1;
    boolean tableHasNoSelection = numSelectedRows < 1;
    boolean tableHasMultipleRowsSelected = numSelectedRows > 1;

    //if empty then deactivate everything
    if (tableIsEmpty || tableHasNoSelection)
    {
      _deleteButton.setEnabled(false);
      _setMoveButtonsEnabled(false);
      return;
    }

    /*
     * If more than one row is selected, then turn
     * off the move buttons.
     */
    if (tableHasMultipleRowsSelected)
    {
      _deleteButton.setEnabled(true);
      _setMoveButtonsEnabled(false);
      return;
    }

    // Holds because the earlier branches returned for zero and for several selected rows.
    assert _mainTable.getSelectedRowCount()==1;
    _deleteButton.setEnabled(true);

    boolean tableHasOneRow = _mainTable.getRowCount() == 1;
    boolean tableTopRowSelected = _mainTable.getSelectedRow() == 0;
    boolean tableBottomRowSelected = (_mainTable.getSelectedRow() + 1
                                      == _mainTable.getRowCount());

    // Tested first because a lone row is both the top and the bottom row, and none of the moves
    // apply to it.
    if (tableHasOneRow)
      _setMoveButtonsEnabled(false);
    else if (!tableTopRowSelected && !tableBottomRowSelected)
    {
      _deleteButton.setEnabled(true);
      _setMoveButtonsEnabled(true);
    }
    else if (tableTopRowSelected)
    {
      _deleteButton.setEnabled(true);
      _moveToTopButton.setEnabled(false);
      _moveUpButton.setEnabled(false);
      _moveToBottomButton.setEnabled(true);
      _moveDownButton.setEnabled(true);
    }
    else if (tableBottomRowSelected)
    {
      _deleteButton.setEnabled(true);
      _moveToTopButton.setEnabled(true);
      _moveUpButton.setEnabled(true);
      _moveToBottomButton.setEnabled(false);
      _moveDownButton.setEnabled(false);
    }
  }

  private void _setMoveButtonsEnabled(boolean enabled)
  {
    _moveToTopButton.setEnabled(enabled);
    _moveToBottomButton.setEnabled(enabled);
    _moveUpButton.setEnabled(enabled);
    _moveDownButton.setEnabled(enabled);
  }

  /** When the MoveToTop button is pressed:
   *  Move the selected row to the top of the list
   */
  private void _moveToTopButton_actionPerformed(ActionEvent e)
  {
    // The enabling rules ensure exactly one selected row that is not at the top. Stopping the edit
    // first writes the edited text into the row it belongs to before the rows shift.
    _stopTableCellEditing();
    int currentSelectedRow = _mainTable.getSelectedRow();
    _tableModel.moveRow(currentSelectedRow, currentSelectedRow, 0);
    _mainTable.requestFocus();
    // Reselecting row 0 keeps the moved item selected and refreshes the buttons through the
    // selection listener.
    _mainTable.changeSelection(0,0, false, false);
  }

  /** When the moveUp button is pressed:
   *  The currently selected row will be moved up one row in
   *  the list
   */
  private void _moveUpButton_actionPerformed(ActionEvent e)
  {
    _stopTableCellEditing();
    int currentSelectedRow = _mainTable.getSelectedRow();
    int up1Row = currentSelectedRow-1;
    // moveRow places the start row at the target index. Row 3 moves to 2, with the old row 2
    // shifting down to 3, and the selection follows to 2.
    _tableModel.moveRow(currentSelectedRow, currentSelectedRow, up1Row);
    _mainTable.requestFocus();
    _mainTable.changeSelection(up1Row,0, false, false);
  }

  /** When the moveDown button is pressed:
   *  The currently selected row will be moved down one row in
   *  the list
   */
  private void _moveDownButton_actionPerformed(ActionEvent e)
  {
    _stopTableCellEditing();
    int currentSelectedRow = _mainTable.getSelectedRow();
    int down1Row = currentSelectedRow+1;
    // Row 1 of five moves to 2 and stays selected. The enabling rules keep the bottom row out of
    // this case.
    _tableModel.moveRow(currentSelectedRow, currentSelectedRow, down1Row);
    _mainTable.requestFocus();
    _mainTable.changeSelection(down1Row,0, false, false);
  }

  /** When the moveToBottom button is pressed:
   *  The currently selected row will be moved to the last in
   *  the list
   */
  private void _moveToBottomButton_actionPerformed(ActionEvent e)
  {
    _stopTableCellEditing();
    int currentSelectedRow = _mainTable.getSelectedRow();
    // With five rows, the selected row 1 moves to index 4, and the rows after it shift up by one.
    int lastRow = _tableModel.getRowCount()-1;
    _tableModel.moveRow(currentSelectedRow, currentSelectedRow, lastRow);
    _mainTable.requestFocus();
    _mainTable.changeSelection(lastRow,0, false, false);
  }


  /** When the new button is pressed, then a new entry is added to the
   * end of the list of the table.
   */
  private void _newButton_actionPerformed(ActionEvent e)
  {
    _stopTableCellEditing();
    Object[] emptyRow = new Object[1];
    // The new item starts as an empty string at the end of the list and is selected so that it can
    // be edited next.
    emptyRow[0] = new String("");
    _tableModel.addRow(emptyRow);
    int newRowNumber = _tableModel.getRowCount()-1;
    _mainTable.requestFocus();
    _mainTable.changeSelection(newRowNumber,0, false, false);
  }

  /** This provides functionality when the delete button is pressed.
   * The currently selected row, or range of rows will be deleted from
   * the table.
   */
  private void _deleteButton_actionPerformed(ActionEvent e)
  {
    // getSelectedRows returns indices in ascending order, which the reverse removal loop and the
    // index arithmetic below depend on.
    int selRows[] = _mainTable.getSelectedRows();
    if (selRows.length > 0 && _tableModel.getRowCount() > 0)
    {
      _stopTableCellEditing();
      int numSelectedRows = selRows.length;
      // Removing from the highest index down keeps the lower indices valid.
      for (int x=numSelectedRows-1; x>=0; x--)
        _tableModel.removeRow(selRows[x]);
      // Selects the item that followed the last deleted row. With six rows and rows 1–3 deleted,
      // 3−3+1 = 1, the former row 4.
      int rowAfterLastSelectedRow = selRows[numSelectedRows-1]-numSelectedRows+1;
      if ((rowAfterLastSelectedRow >= _tableModel.getRowCount()) &&
          _tableModel.getRowCount()>0)
      {
        // When the deleted rows were at the end, the index passes the last row. With six rows and
        // rows 4–5 deleted, 5−2+1 = 4 and four rows remain, so the index drops to 3, the new last
        // row.
        rowAfterLastSelectedRow--;
      }
      _mainTable.requestFocus();
      _mainTable.changeSelection(rowAfterLastSelectedRow, 0, false, false);
    }
  }


  private void _stopTableCellEditing()
  {
    // Writes the active cell editor's value into the model and does nothing when no cell is being
    // edited.
    if (_mainTable.isEditing())
      _mainTable.getCellEditor().stopCellEditing();
  }

  private void _newButtonRequestFocus()
  {
    Runnable newButtonRequestFocus = new Runnable()
    {
      public void run()
      {
        _newButton.requestFocus();
      }
    };

    SwingUtilities.invokeLater(newButtonRequestFocus);
  }

  private void initFields()
  {
    // Builds every component and layout before jbInit arranges and wires them.
    _myBorderLayout = new BorderLayout();
    _centerAndBottomPanel = new JPanel();
    _centerAndBottomPanelBorderLayout = new BorderLayout();
    _centerTablePanel = new JPanel();
    _centerTablePanelBorderLayout = new BorderLayout();
    _topLabel = new JLabel();
    _mainScrollPane = new JScrollPane();
    _mainTable = new JTable();
    _tableModel = new DefaultTableModel();

    _rightPanel = new JPanel();
    _rightPanelFlowLayout = new FlowLayout(FlowLayout.LEADING,0,0);

    _bottomPanel = new JPanel();
    _bottomPanelFlowLayout = new FlowLayout(FlowLayout.TRAILING,0,0);

    _bottomButtonBar = new ButtonBar();
    _rightButtonBar = new ButtonBar(1);

    _newButton = new JButton();
    _deleteButton = new JButton();
    _moveToTopButton = new JButton();
    _moveUpButton = new JButton();
    _moveDownButton = new JButton();
    _moveToBottomButton = new JButton();
  }


  /**
   * Source of every label and button text, read only in jbInit.
   */
  private XmlContext _xmlContext;

  private BorderLayout _myBorderLayout;
  private JPanel _centerAndBottomPanel;
  private BorderLayout _centerAndBottomPanelBorderLayout;
  private JPanel _centerTablePanel;
  private BorderLayout _centerTablePanelBorderLayout;
  private JLabel _topLabel;
  private JScrollPane _mainScrollPane;
  private JTable _mainTable;
  /**
   * Column 0 holds the list, and row order is list order.
   */
  private DefaultTableModel _tableModel;

  private JPanel _rightPanel;
  private FlowLayout _rightPanelFlowLayout;

  private JPanel _bottomPanel;
  private FlowLayout _bottomPanelFlowLayout;

  private ButtonBar _bottomButtonBar;
  private ButtonBar _rightButtonBar;

  private JButton _newButton;
  private JButton _deleteButton;
  private JButton _moveToTopButton;
  private JButton _moveUpButton;
  private JButton _moveDownButton;
  private JButton _moveToBottomButton;

}
