package oracle.bali.xml.gui.swing.inspector;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.share.FastMessageFormat;

/**
 * Keeps a databinding toggle button in step with the inspector's selected row, and binds or
 * unbinds that row's property when the user toggles it.
 */
class DatabindingButtonListeners implements AncestorListener, 
                                            PropertyChangeListener,
                                            TableModelListener, 
                                            ListSelectionListener,
                                            ItemListener
{
  /**
   * The button starts disabled. Listeners are attached only when it joins a displayed hierarchy
   * and are removed when it leaves.
   */
  public static JToggleButton createButton(SwingInspectorGui gui, PropertyInspector inspector)
  {
    JToggleButton button = gui.createDatabindingButton();

    button.setEnabled(false);

    DatabindingButtonListeners dbl = new DatabindingButtonListeners(button, 
                                                                    gui, 
                                                                    inspector);
    button.addAncestorListener(dbl);
    return button;
  }

  /**
   * Returns null while no button is attached, since detaching clears the client property.
   */
  public static Component getDataBindingButton(PropertyInspector inspector) {
    return (Component) inspector.getClientProperty(_BUTTON_PROPERTY);
  }

  public void itemStateChanged(ItemEvent e)
  {
    PropertyModel propModel = _inspector.getPropertyModel();

    final boolean bound = (e.getStateChange() == ItemEvent.SELECTED);
    
    int row = _inspector.getPropertyTable().getSelectionModel().getLeadSelectionIndex();
    
    // Only the lead selected row is acted on. An index that is out of range, such as -1 when
    // nothing is selected, is ignored.
    if (row < 0 || row >= propModel.getRowCount()) return;
    
    // If there's a cell editor open for the table, make sure to turn it off
    // so that the selection model will take notice of selection changes
    try
    {
      TableCellEditor editor = _inspector.getPropertyTable().getCellEditor();
      if (editor != null)
      {
        // Failures while stopping the editor are ignored so the binding change still goes ahead.
        editor.stopCellEditing();
      }
    }
    catch (Exception exep)
    {
    }
      
    XmlView view = _gui.getView();
    
    String attrDisplayName = (String) propModel.getData(PropertyModel.COLUMN_DISPLAY_NAME, row);

    String transactionFormat = _gui.getTranslatedString(bound ? "INSPECTOR.BIND_ACTION_FORMAT" : "INSPECTOR.UNBIND_ACTION_FORMAT");
    String transactionText = FastMessageFormat.formatMessage(transactionFormat, attrDisplayName);

    try
    {
      // Setting the flag and any rollback run inside one transaction named by the translated bind
      // or unbind text.
      new FixedNameTransactionTask(transactionText)
                                              {
        protected void performTask(AbstractModel model)
        {
          int column = propModel.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_DATABOUND);
          propModel.setValueAt(bound ? Boolean.TRUE : Boolean.FALSE, row, column);
          // When binding, the advanced editor is shown. If it returns false, the flag is reset to
          // false within the same task.
          if (bound && !_inspector.showAdvancedEditor(row))
          { // remove the binding again if the editor did not accept it
            _inspector.getPropertyModel().setValueAt(Boolean.FALSE, row, column);
          }
        }
      }.runThrowingXCE(view);
    }
    catch (Throwable t)
    {
      // Any failure is reported as an error message rather than thrown to the caller.
      view.getContext().showErrorMessage(t.getMessage());
    }
  }
  /**
   * Interface ListSelectionListener method implementation. If the 
   * table selection changed, we need to update the data binding button.
   * 
   * @param e 
   */
  public void valueChanged(ListSelectionEvent e)
  {
    _updateDatabindingButton();
  }

  /**
   * Interface TableModelListener method implementation. If the 
   * table changed, we need to update the data binding button.
   * @param e 
   */
  public void tableChanged(TableModelEvent e)
  {
    _updateDatabindingButton();
  }

  /**
   * Interface PropertyChangeListener method implementation. If the 
   * property inspector's table's model or selection model has changed,
   * we need to respond.
   * @param pe 
   */
  public void propertyChange(PropertyChangeEvent pe)
  {
    String name = pe.getPropertyName();

    // When the table swaps its selection model or table model, this listener moves from the old
    // one to the new one so updates keep arriving.
    if ("selectionModel".equals(name))
    { // the old and new ListSelectionModel objects are passed
      ListSelectionModel old = (ListSelectionModel) pe.getOldValue();
      if (old != null)
      {
        old.removeListSelectionListener(this);
      }
      ListSelectionModel newModel = (ListSelectionModel) pe.getNewValue();
      if (newModel != null)
      {

        newModel.addListSelectionListener(this);
      }
    }
    else if ("model".equals(name))
    { // the old and new TableModel objects are passed
      TableModel old = (TableModel) pe.getOldValue();
      if (old != null)
      {
        old.removeTableModelListener(this);
      }
      TableModel newModel = (TableModel) pe.getNewValue();
      if (newModel != null)
      {
        newModel.addTableModelListener(this);
      }
    }
    else if ("categorized".equals(name))
    { // we must update the button
      _updateDatabindingButton();
    }
    else if ("intersection".equals(name))
    { // we must update the button
      _updateDatabindingButton();
    }
  }

  /**
   * This is the method required by the AncestorListener interface.
   * If we are added to the hierachy, ensure we have attached our
   * listeners to the entity we need to monitor.
   * @param event 
   */
  public void ancestorAdded(AncestorEvent event)
  {
    _attachListeners();
  }

  /**
   * This is the method required by the AncestorListener interface.
   * If we are moved in the hierachy, there is nothing to do.
   * @param event
   */
  public void ancestorMoved(AncestorEvent event)
  {
    // Nothing to do. Listeners are still attached.
  }

  /**
   * This is the method required by the AncestorListener interface.
   * If we are removed from the hierachy, detach all our listeners.
   * @param event 
   */
  public void ancestorRemoved(AncestorEvent event)
  {
    _detachListeners();
  }

  /**
   * A helper method to update the state of the data binding button.
   * The data binding button can only be enabled when there is a single, 
   * selected value in the property table. The button is selected if the
   * property is bound.
   */
  private void _updateDatabindingButton() 
  {
    // get current rows
    ListSelectionModel selection = _inspector.getPropertyTable().getSelectionModel();
    int row0 = selection.getLeadSelectionIndex();
    int row1 = selection.getAnchorSelectionIndex();
    // Lead and anchor differ when a range is selected. For example, lead 3 and anchor 5 count as
    // multiple rows and disable the button.
    boolean multi = (row0 != row1);
    
    // Maybe button should be disabled because multiple rows are selected?
    PropertyModel model = _inspector.getPropertyModel();
    boolean validRow = row0 >= 0 && row0 < model.getRowCount();
    boolean enabled = false;
    if (validRow) {
      Object supportsDatabinding = model.getData(XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING, row0);
      // Enabled only for a single row that supports databinding, is writable, and has an editable
      // databound column.
      enabled = Boolean.TRUE.equals(supportsDatabinding) &&
                  !multi &&
                  model.getBooleanData(XmlDomPropertyModel.COLUMN_IS_WRITABLE, row0) &&
                  model.isCellEditable(row0, model.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_DATABOUND));
    }
    _button.setEnabled(enabled);

    // Maybe the button should be 'set/selected' because the 
    // model value is databound
    boolean set = false;
    if (validRow) {
      Object isBound = model.getData(XmlDomPropertyModel.COLUMN_IS_DATABOUND, row0);
      set = (Boolean.TRUE.equals(isBound));
    }
    // Set the state without notifying the listener, otherwise it'll start an
    // infinite loop.
    _button.removeItemListener(this);
    _button.setSelected(set);
    _button.addItemListener(this);
  }
  
  private synchronized void _detachListeners() 
  {
    // The _attached flag makes attach and detach idempotent, so repeated ancestor events never
    // register duplicate listeners.
    if (_attached)
    {
      _inspector.putClientProperty(_BUTTON_PROPERTY, null);
      _button.removeItemListener(this);
      _inspector.getPropertyTable().getSelectionModel().removeListSelectionListener(this);
      _inspector.getPropertyTable().getModel().removeTableModelListener(this);
      _inspector.removePropertyChangeListener(this);
      _inspector.getPropertyTable().removePropertyChangeListener(this);
      _attached = false;
    }
  }
  
  private synchronized void _attachListeners()
  {
    if (!_attached)
    {
      _attached = true;
      _inspector.putClientProperty(_BUTTON_PROPERTY, _button);
      _inspector.addPropertyChangeListener(this);
      _inspector.getPropertyTable().addPropertyChangeListener(this);
      _inspector.getPropertyTable().getSelectionModel().addListSelectionListener(this);
      _inspector.getPropertyTable().getModel().addTableModelListener(this);
      _button.addItemListener(this);
    }
    // The button state is refreshed on every attach, even when listeners were already in place.
    _updateDatabindingButton();
  }

  private DatabindingButtonListeners(JToggleButton tb, SwingInspectorGui gui, PropertyInspector inspector)
  {
    _attached = false;
    _button = tb;
    _gui = gui;
    _inspector = inspector;
  }

  private boolean _attached;
  private final PropertyInspector _inspector;
  private final SwingInspectorGui _gui;
  private final JToggleButton _button;

  // A key under which the value binding button can be found
  private static final String _BUTTON_PROPERTY = DatabindingButtonListeners.class.getName() +
                                                                               " button";
}
