package oracle.bali.xml.gui.swing.controls;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * This component controls Editor-like behavior for changing the contents
 * of a ComboBox.
 * <pre>
 * When focus is gained
 *     remember item in WorkingStorage
 * When an item change is detected
 *     do nothing (wait for a user to commit their change)
 * When focus is lost
 *     Fire a property change event with the changed value 
 * </pre>
 */
public class ModelessEditorComboBox extends JComboBox 
{
  /**
   * Name of the property which specifies the selected item.
   */
  public static final String PROPERTY_SELECTED_ITEM = "selectedItem";
  
  public ModelessEditorComboBox()
  {
    super();
    _init();
  }

  public ModelessEditorComboBox(Vector v)
  {
    super(v);
    _init();
  }

  public ModelessEditorComboBox(Object[] items)
  {
    super(items);
    _init();
  }
  
  public ModelessEditorComboBox(ComboBoxModel aModel)
  {
    super(aModel);
    _init();
  }
  
  private void _init()
  {
    _listener = new Listener();
    
    addFocusListener(_listener);
    getEditor().getEditorComponent().addFocusListener(_listener);
    addItemListener(_listener);
  }

  private class Listener implements FocusListener, ItemListener
  {

    public void focusGained(FocusEvent e)
    {
      if (!_dirty)
      {
        _item = getSelectedItem();
      }
    }

    public void focusLost(FocusEvent e)
    {
      if( e.isTemporary() )
        return;
        
      // Only fire a change when the item was modified
      if (_dirty)
      {
        Object newItem = isEditable() ? getEditor().getItem() : getSelectedItem();
        firePropertyChange(PROPERTY_SELECTED_ITEM, _item, newItem);
        _item = null;
        _dirty = false;
        if( e.getOppositeComponent() != null )
          e.getOppositeComponent().requestFocus();
      }
    }
    
    public void itemStateChanged(ItemEvent e)
    {
      _dirty = true;
    }
    
    private boolean _dirty;
    private Object  _item;
  }
  
  private Listener _listener;
}
