/*
 * Adapts URI values to the JavaBeans property editor contract, storing a single parsed URI and
 * telling at most one listener each time it is set. Text goes through setAsText, which calls back
 * into setValue, so a String given to setValue notifies the listener twice.
 */
package oracle.bali.xml.gui.base.inspector;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * URI property editor.
 */
public class URIEditor implements PropertyEditor {
	public void setValue(Object o) {
		if (o instanceof URI)
			_value = (URI)o;
		else if (o instanceof String)
			setAsText(o.toString());
		else
			_value = null;
		_firePropertyChange();
	}

	public Object getValue() {
		return _value;
	}

	public boolean isPaintable() {
		return false;
	}

	public void paintValue(Graphics gfx, Rectangle box) {
	}

	public String getAsText() {
		// An empty string round-trips, since setAsText turns it back into null.
		return _value != null ? _value.toString() : "";
	}

	public String getJavaInitializationString() {
		if (_value == null)
			return "null";
		// A URI cannot contain '"' or '\', so quoting alone yields a valid literal
		return "new java.net.URI(\"" + _value.toString() + "\")";
	}

	public void setAsText(String text) throws IllegalArgumentException {
		if (text == null || "".equals(text)) {
			setValue(null);
		}
		else {
			URI uri = null;
			try {
				uri = new URI(text);
			}
			catch (URISyntaxException e) {
				// The stored value is cleared and reported before the failure propagates, so "a b"
				// leaves null behind.
				setValue(null);
				throw new IllegalArgumentException(e.getMessage());
			}
	    setValue(uri);
		}
	}

	public String[] getTags() {
		return null;
	}

	public Component getCustomEditor() {
		return null;
	}

	public boolean supportsCustomEditor() {
		return false;
	}

  private void _firePropertyChange() {
    if (_listener != null) {
      // The old value is always reported as null.
      _listener.propertyChange(new PropertyChangeEvent(this, "value", null, _value));
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    // Only one listener is held; adding another replaces it.
    _listener = l;
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    // Clears the held listener even when l is a different one.
    _listener = null;
  }

	private PropertyChangeListener _listener;
	private URI _value;
}
