package oracle.bali.xml.gui.swing.inspector;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.share.FastMessageFormat;

/**
 * <p>Action which resets the selected properties to the default value.</p>
 */
class ResetAction
  extends AbstractAction
  implements AncestorListener,
             TableModelListener,
             PropertyChangeListener,
             ListSelectionListener 
{
  /**
   * Returns the button only while its action is attached to this inspector, between ancestorAdded
   * and ancestorRemoved; otherwise null.
   */
  public static Component getResetButton(PropertyInspector pi)
  {
    return (Component)pi.getClientProperty(_BUTTON_PROPERTY);
  }
  

  /**
   * Creates a reset button for the given inspector.
   */
  public static JButton createResetButton(
    PropertyInspector    pi,
    SwingInspectorGui    gui
    )
  {
    JButton button = gui.createResetButton();
    ResetAction action = new ResetAction(button, pi, gui);
    button.setAction(action);
    // Listeners are hooked to the inspector only when the button joins a component hierarchy, and
    // unhooked when it leaves.
    button.addAncestorListener(action);
    return button;    
  }



  private ResetAction(JButton            button,
               PropertyInspector pi,
               SwingInspectorGui gui)
  {
    initFields();
    _button    = button;

    _gui       = gui;
    _inspector = pi;

    // Starts disabled until attaching computes the real state from the current selection.
    setEnabled(false);
    putValue(
      Action.SMALL_ICON, 
      _gui.getResetToolbarIcon());

    putValue(
        Action.SHORT_DESCRIPTION, 
        getTranslatedString("INSPECTOR.RESET_ACTION"));
  }


 /**
  * Set the attribute, or element to the default value.
  */
  public void  actionPerformed(ActionEvent ae)
  {
    // The action can also be invoked directly, so a disabled state is honoured here too.
    if(!isEnabled())
      return;
    //
    // We will only get this event if there is a single selection since
    // the button is disabled for any other situation.
    PropertyInspector pi = _inspector;
    if(pi != null)
    {
      //
      // Get the property model and the selection row.
      PropertyModel pm = pi.getPropertyModel();
      // The lead index is -1 when nothing is selected, which the range check below rejects.
      final int row    = 
        pi.getPropertyTable()
        .getSelectionModel()
        .getLeadSelectionIndex();

      // Validate the selection row is within range
      if((row < 0) || (row >= pm.getRowCount()))
        return;

      //
      // Set up the args for the transactional call.
      final XmlView view = _gui.getView();
      // Final copies so the anonymous task can capture them.
      final PropertyInspector inspector = pi;
      final PropertyModel propModel = pm;
      String disp = (String)
        propModel.getData(PropertyModel.COLUMN_DISPLAY_NAME, row);

      String msg =  FastMessageFormat.formatMessage(
        getTranslatedString("INSPECTOR.SET_TO_DEFAULT_FORMAT"),
        disp);


      FixedNameTransactionTask task = 
        new FixedNameTransactionTask(msg)
      {
        // Any open editor is cancelled first, so its pending value is dropped rather than
        // committed over the reset.
        protected void performTask(AbstractModel model)
        {
          //
          // Stop any editing and reset
          //
          if (inspector.getPropertyTable().getCellEditor() != null)
              inspector.getPropertyTable().getCellEditor().cancelCellEditing();
          // Clearing the is-set flag is what resets the property to its default.
          propModel.setValueAt(
            Boolean.FALSE,
            row,
            propModel.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_SET));
        }
      };

      // Runs as one transaction on the view, named by the formatted message.
      task.run(view);

      // Update the enabled state
      _updateEnabledState(pi);
    }
  }


  /**
   * Update the enabled state based on the new selection.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    PropertyInspector pi = _inspector;
    if(pi != null)
      _updateEnabledState(pi);
  }


  /**
   * Update the enabled state based on content change.
   */
  public void tableChanged(TableModelEvent e)
  {
    PropertyInspector pi = _inspector;
    if(pi != null)
      _updateEnabledState(pi);
  }


  public void propertyChange(PropertyChangeEvent pe)
  {
    String propName = pe.getPropertyName();

    // The table replaced its selection model or table model, so the listener moves from the old
    // one to the new one.
    if("selectionModel".equals(propName))
    {
      //
      // Remove the listener from the old selection model.
      ListSelectionModel oldSel = (ListSelectionModel)pe.getOldValue();
      if(oldSel != null)
        oldSel.removeListSelectionListener(this);

      if(_inspector != null)
      {
        ListSelectionModel newSel = (ListSelectionModel)pe.getNewValue();
        if(newSel != null)
          newSel.addListSelectionListener(this);
      }
    }
    else if("model".equals(propName))
    {
      //
      // Remove the listener from the old tablemodel.
      TableModel oldTM = (TableModel)pe.getOldValue();
      if(oldTM != null)
        oldTM.removeTableModelListener(this);

      if(_inspector != null)
      {
        TableModel newTM = (TableModel)pe.getNewValue();
        if(newTM != null)
          newTM.addTableModelListener(this);
      }
    }
    else if("categorized".equals(propName) ||
            "intersection".equals(propName))
    {
      if(_inspector != null)
        _updateEnabledState(_inspector);      
    }
  }



  //
  // Connect to our property inspector when we go live.
  public void ancestorAdded(AncestorEvent event)
  {
    _attachListeners();
  } 


  //
  // We don't really pay attention to this, but we have to have a stub
  public void  ancestorMoved(AncestorEvent event)
  {
  }
  

  //
  // When the property inspector is killed, remove all listeners and
  // clean up.
  public void ancestorRemoved(AncestorEvent event)
  {
    _detachListeners();
  }


  //
  // Attach all of the event listeners so we can track changes to the.
  // inspector to update state.
  private synchronized void _attachListeners()
  {
    // Guards against registering twice if ancestorAdded fires again; the enabled state is still
    // recomputed every time.
    if(!_attached)
    {
      _attached = true;
      _inspector.putClientProperty(_BUTTON_PROPERTY, _button);
      _inspector.addPropertyChangeListener(this);
      _inspector.getPropertyTable().addPropertyChangeListener(this);
      _inspector.getPropertyTable().getModel().addTableModelListener(this);
      _inspector
        .getPropertyTable()
        .getSelectionModel()
        .addListSelectionListener(this);
    }
    _updateEnabledState(_inspector);
  }
  

  //
  // Detach all of the event listeners.
  private synchronized void _detachListeners()
  {
    if(_attached)
    {
      // Clearing the key makes getResetButton return null once detached.
      _inspector.putClientProperty(_BUTTON_PROPERTY, null);
      _inspector.removePropertyChangeListener(this);
      _inspector.getPropertyTable().removePropertyChangeListener(this);
        _inspector.getPropertyTable().getModel().removeTableModelListener(this);
      _inspector
        .getPropertyTable()
        .getSelectionModel()
          .removeListSelectionListener(this);
      _attached = false;
    }
  }
      
  //
  // Update the enabled state depending on whether or not the selected
  // property can be reset.
  private void _updateEnabledState(PropertyInspector pi)
  {
    ListSelectionModel selModel = 
      pi.getPropertyTable().getSelectionModel();

    // Lead equal to anchor is treated as a single selection; dragging from row 2 to row 5 gives
    // anchor 2 and lead 5, so the button is disabled.
    boolean enabled  = selModel.getLeadSelectionIndex() == 
                       selModel.getAnchorSelectionIndex();

    PropertyModel pm = pi.getPropertyModel();
    int row          = selModel.getLeadSelectionIndex();

    // Sanity check the row
    if(enabled && (row >= 0) && (row < pm.getRowCount()))
    {
      // Required properties can't be reset
      boolean isRequired = 
        Boolean.TRUE.equals(
          pm.getData(XmlDomPropertyModel.COLUMN_IS_REQUIRED, row)
          );

      Object isSet = pm.getData(XmlDomPropertyModel.COLUMN_IS_SET, row);
      // Only a property that is set and not required qualifies; a null or non-Boolean is-set value
      // disables.
      enabled = Boolean.TRUE.equals(isSet) && !isRequired;

      if(enabled)
      {
        // Each later check runs only if the earlier ones passed.
        enabled = 
          pm.getBooleanData(XmlDomPropertyModel.COLUMN_IS_WRITABLE, row);
      }

      if(enabled)
      {
        enabled = 
          pm.isCellEditable(
            row, 
            pm.getColumnIndex(XmlDomPropertyModel.COLUMN_VALUE));
      }
    }
    else
    {
      // Simply disabled if the selection is bogus.
      enabled = false;
    }
    setEnabled(enabled);
  }


  private String getTranslatedString(String key)
  {
    return _gui.getTranslatedString(key);
  }



  //
  // Simply init our fields.
  private void initFields()
  {
    _attached        = false;
  }
  

  static Class classForName(final String className) 
  {
    try 
    {
      // A missing class is rethrown as an unchecked error.
      return Class.forName(className);
    } 
    catch (ClassNotFoundException exception) 
    {
      // this should never happen
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }




  // Flag which denotes whether or not we've attached our listeners
  // to the current property inspector.
  private boolean                     _attached;

  // Current property inspector.
  private final PropertyInspector          _inspector;

  // Owning inspector GUI.
  private final SwingInspectorGui      _gui;

  // Set to be the property inspector button.
  private final JButton                _button;
  
  
  // Client property key under which the button is stored on the inspector.
  private static final String _BUTTON_PROPERTY;
  
  
  static
  {
    StringBuffer sb = new StringBuffer();
    // The key is the class name followed by " button", i.e.
    // "oracle.bali.xml.gui.swing.inspector.ResetAction button".
    _BUTTON_PROPERTY = sb.append(
      (resetActionClass = classForName("oracle.bali.xml.gui.swing.inspector.ResetAction")).getName()).append(
      " button").toString();
  }
  
  /**
   * Declared without an initializer, so it keeps the value assigned in the static block above.
   */
  private static Class resetActionClass;
}
