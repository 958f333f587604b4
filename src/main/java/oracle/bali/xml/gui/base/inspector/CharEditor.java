package oracle.bali.xml.gui.base.inspector;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/**
 * Generic PropertyEditor class for char properties.
 */
public class CharEditor
  implements PropertyEditor {
  /**
   * Set the property value.
   */
  public void setValue(Object value) {
    if (value instanceof Character) {
      _value = (Character) value;
    } else if (value instanceof String) {
      // Strings go through setAsText, so setValue runs twice and the listener is notified twice.
      // Text that is not a single character throws from here.
      setAsText(value.toString());
    } else {
      _value = null;
    }
    _firePropertyChange();
  }

  public Object getValue() {
    return _value;
  }

  public boolean isPaintable() {
    return false;
  }

  public void paintValue(Graphics gfx, Rectangle box) {
    // Nothing to do
  }

  /**
   * Get the property value as text.
   * @return The property value as a human editable string.
   * Returns "" if the value is null.
   */
  public String getAsText() {
    return (_value != null) ? _value.toString() : "";
  }

  /**
   * get the Java source initialization string 
   */
  public String getJavaInitializationString() {
    if (_value == null)
      return "null";
    String c = _value.toString();
    // Quote and escape as a char literal.
    if ("'".equals(c) || "\\".equals(c))
      c = "\\" + c;
    return "new java.lang.Character('" + c + "')";
  }

  /**
   * Set the property value by parsing a given String.
   * @param text - The string to be parsed
   * @exception IllegalArgumentException if the text is an invalid value
   * for the attribute value's type.
   */
  public void setAsText(String text) throws IllegalArgumentException {
    // Null or empty text clears the value instead of throwing.
    if (text != null && !"".equals(text)) 
      setValue(_convertToJavaType(text));
    else
      setValue(null);
  }

  public String[] getTags() {
    return null;
  }

  /**
   * returns null: no custom editor available.
   * @return null
   */
  public Component getCustomEditor() {
    return null;
  }

  /**
   * returns false: no custom editor available.
   * @return false
   */
  public boolean supportsCustomEditor() {
    return false;
  }

  /**
   * propagate the property change event
   */
  private void _firePropertyChange() {
    if (_listener != null) {
      _listener.propertyChange(
          new PropertyChangeEvent(this, "value", null, _value));
    }
  }

  /**
   * add property change listener
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    // Only one listener is kept, and adding another replaces it.
    _listener = l;
  }

  /**
   * remove property change listener
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
    // Clears the listener whatever argument is passed.
    _listener = null;
  }

  private Object _convertToJavaType(String value) throws IllegalArgumentException {
    // Length counts UTF-16 units. "ab" is rejected, and so is a supplementary character, which
    // takes two units.
    if (value == null || value.length() != 1)
      throw new IllegalArgumentException(value + " must be a single character.");
    else
      return new Character(value.charAt(0));

  }

  private PropertyChangeListener _listener;

  /** property value */
  private Character _value;
}
