package oracle.bali.xml.gui.base.inspector;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/**
 * Generic PropertyEditor class for boolean properties.
 */
public class BooleanEditor
  implements PropertyEditor {


  /**
   * Set the property value.
   */
  public final void setValue(Object value) {
    // Strings go through setAsText, which calls setValue again, so listeners get two events for
    // one call.
    if (value instanceof Boolean) {
      _value = (Boolean)value;
    } else if (value instanceof String) {
      setAsText(value.toString());
    } else {
      _value = null;
    }
    firePropertyChange();
  }

  /**
   * Get the property value.
   * @return property value as a Boolean ("" if null value)
   */
  public final Object getValue() {
    // A null value is reported as "", not null. Callers must test for "".
    if (_value == null) {
      return "";
    }
    return _value;
  }

  public final boolean isPaintable() {
    return false;
  }

  public final void paintValue(Graphics gfx, Rectangle box) {
  }

  /**
   * Get the property value as text.
   * @return The property value as a human editable string.
   * Returns "" if the value is null.
   */
  public final String getAsText() {
    if (_value == null) {
      return "";
    }
    return (_value.booleanValue() ? _sTRUE : _sFALSE);
  }

  /**
   * get the Java source initialization string 
   */
  public String getJavaInitializationString() {
    // A null value produces "false".
    return (_value != null && _value.booleanValue() ? _sTRUE : _sFALSE);
  }

  /**
   * Set the property value by parsing a given String.
   * @param text - The string to be parsed
   * Accepts true, false, 1 and 0, ignoring case and surrounding blanks.
   * Any other input causes the value to be set to null.
   */
  public final void setAsText(String text) throws IllegalArgumentException {
    // Surrounding blanks are ignored, and blank text clears the value.
    text = (text == null) ? null : text.trim();
    if (text == null || text.length() == 0) {
      setValue(null);
    } else if (text.equalsIgnoreCase(_sTRUE)) {
      setValue(Boolean.TRUE);
    } else if (text.equalsIgnoreCase(_sFALSE)) {
      setValue(Boolean.FALSE);
    } else if (text.equalsIgnoreCase("true")) {
      setValue(Boolean.TRUE);
    } else if (text.equalsIgnoreCase("false")) {
      setValue(Boolean.FALSE);
    } else if (text.equalsIgnoreCase("1")) {
      setValue(Boolean.TRUE);
    } else if (text.equalsIgnoreCase("0")) {
      setValue(Boolean.FALSE);
    } else {
      // Unrecognized text does not throw. For example, "yes" clears the value and getAsText then
      // returns "".
      setValue(null);
    }
  }

  /**
   * Return a set of possible values for the property.
   * @return an array of Strings being the possible values 
   * of the property.
   */
  public final String[] getTags() {
    // Returns the shared static array, so changing it affects every instance.
    return _sTags;
  }

  /**
   * returns null: no custom editor available.
   * @return null
   */
  public final Component getCustomEditor() {
    return null;
  }

  /**
   * returns false: no custom editor available.
   * @return false
   */
  public final boolean supportsCustomEditor() {
    return false;
  }

  private static final String _sTRUE = "true";
  private static final String _sFALSE = "false";
  private static final String[] _sTags = {
    "true", "false"
  };

  /**
   * propagate the property change event
   */
  private void firePropertyChange() {
    if (_support != null) {
      // The old value is always passed as null, so PropertyChangeSupport fires even when the value
      // did not change.
      _support.firePropertyChange("value", null, _value);
    }
  }

  /**
   * add property change listener
   */
  public final void addPropertyChangeListener(PropertyChangeListener l) {
    // Support is created on the first listener. Until then no events are sent.
    if (_support == null) {
      _support = new PropertyChangeSupport(this);
    }
    _support.addPropertyChangeListener(l);
  }

  /**
   * remove property change listener
   */
  public final void removePropertyChangeListener(PropertyChangeListener l) {
    if (_support != null) {
      _support.removePropertyChangeListener(l);
    }
  }

  /** 
   * change support
   */
  private PropertyChangeSupport _support;

  /** 
   * property value 
   */
  private Boolean _value;
}
