package oracle.bali.xml.gui.swing.binding;

import javax.swing.JComboBox;

/**
 * Example of how you can take a standard component and show it
 * as a component that activates the databinding property editor.
 * This class can take an JComboBox component and wrap it
 * inside a panel that contains a button that when clicked
 * will show a property editor.
 * Use this as a template to create your own or use the default
 * databinding property editor as is.
 */
public class ComboBoxComponentWrapper extends DatabindingComponentWrapper
{

  public ComboBoxComponentWrapper(JComboBox field)
  {
    super(field);
  }

  public JComboBox getComboBox()
  {
    // The cast holds because the wrapped component is always the JComboBox passed to the
    // constructor.
    return (JComboBox) getWrappedComponent();
  }

  protected final Object getValue()
  {
    return getComboBox().getSelectedItem();
  }


  public final void setValue(Object value)
  {
    // The selection is set before valueChanged() so that the fired event carries the new selection
    // as its value.
    getComboBox().setSelectedItem(value);
    // notify any listeners that our value has changed
    // so they can update.
    valueChanged();
  }

}
