package oracle.bali.xml.gui.swing.binding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.base.binding.BaseDatabindingEditorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.metadata.PropertyEditorContext;

import org.w3c.dom.Node;

/**
 * Example of how you can take a standard component and show it 
 * as a component that activates the databinding property editor.
 * THis class can take any Swing component and wrap it with
 * this class.  It wraps the component with a panel that
 * contains a button that when clicked will show a property
 * editor for a value.
 * Use this as a template to create your own or use the default
 * databinding property editor as is.  
 */
public abstract class DatabindingComponentWrapper extends JPanel
{

  /**
   * The wrapped component is added first and the button second. getWrappedComponent() relies on
   * child index 0 and setContext() on child index 1, so keep this order.
   */
  public DatabindingComponentWrapper(Component toWrap)
  {
    if (toWrap == null)
      throw new IllegalArgumentException("toWrap must be specified");
    JButton button = new JButton();
    button.setMargin(new Insets(0, 2, 0, 2));
    // One Listener handles both the button click and the change events from the dialog's property
    // editor.
    _listener = new Listener();
    button.addActionListener(_listener);
    setLayout(new BorderLayout(5, 5));
    add(BorderLayout.CENTER, toWrap);
    add(BorderLayout.EAST,   button);
  }

  public Component getWrappedComponent()
  {
    return getComponent(0);
  }

  public void setContext(XmlContext context, XmlKey key, Node node, Node ownerNode)
  {
    _context = context;
    _key = key;
    _node = node;
    _ownerNode = ownerNode;
    JButton button = (JButton) getComponent(1);
    // The button gets its text only here. Without a context it shows "Key not Found".
    button.setText(_getTranslatedString(_TOOLTIP));
  }


  protected abstract Object getValue();

  public abstract void setValue(Object value);


  /**
  * Assumes the value has already been set, but will notify
  * all listeners that the value has now really changed
  */
  protected void valueChanged()
  {
    // The first call reports null as the old value. No event is delivered when the old and new
    // values are equal and non-null.
    Object newValue = getValue();
    firePropertyChange(PROPERTY_VALUE, _oldValue, newValue);
    _oldValue = newValue;
  }

  private String _getTranslatedString(String key)
  {
    return _context == null ?
             "Key not Found" : _context.getModel().getTranslatedString(key);
  }

  private void _showDialog()
  {
    // This only works after setContext() with a GuiXmlContext whose databinding gui is a
    // BaseDatabindingEditorGui. Otherwise the cast fails.
    GuiXmlContext context = (GuiXmlContext) _context;
    BaseDatabindingEditorGui gui = (BaseDatabindingEditorGui)
      context.getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);
    PropertyEditor dpe = gui.getDatabindingPropertyEditor(_context, _key,
                                                             _node, _ownerNode);
    PropertyEditorContext.setContext(dpe, _context, _key, _node, _ownerNode);
    dpe.setValue(getValue());
    JEWTDialog dialog =
      JEWTDialog.createDialog(this, _getTranslatedString(_TITLE), 7);
    dialog.setContent(dpe.getCustomEditor());
    // _dirty is reset before the listener is attached, so only changes made during this dialog
    // count. The value is written back only when the dialog is accepted and the editor reported a
    // change.
    _dirty = false;
    dpe.addPropertyChangeListener(_listener);
    if (dialog.runDialog())
    {
      if (_dirty)
        setValue(dpe.getValue());
      
    }
    // The listener is removed however the dialog closed, so later changes to this editor no longer
    // mark the wrapper dirty.
    dpe.removePropertyChangeListener(_listener);
  }

  private class Listener implements PropertyChangeListener, ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      _showDialog();
    }

    public void propertyChange(PropertyChangeEvent e)
    {
      _dirty = true;
    }

  }

  public static final String PROPERTY_VALUE = "value";

  private static final String _TOOLTIP = "DATABINDING.TOOLTIP";
  private static final String _TITLE   = "DATABINDING.TITLE";

  private boolean _dirty;
  private Object _oldValue;

  private Node _ownerNode, _node;
  private XmlKey _key;
  private XmlContext _context;
  private Listener _listener;
}
