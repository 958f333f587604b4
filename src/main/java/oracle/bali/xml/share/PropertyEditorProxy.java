/*
 * Forwards each PropertyEditor call it overrides to the editor given to the constructor, so the
 * value, text form, tags, painting and custom editor all come from that editor, and a subclass
 * changes behaviour by overriding single calls.
 */
package oracle.bali.xml.share;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

/**
 * A PropertyEditor that passes every call on to another editor; subclasses
 * override the calls they change.
 */
public abstract class PropertyEditorProxy extends PropertyEditorSupport
{
  /**
   * Creates the proxy.
   * @param editor the editor to pass calls to
   */
  public PropertyEditorProxy(PropertyEditor editor)
  {
    _editor = editor;
  }

  public void setValue(Object value)
  {
    // The value is held by the wrapped editor, and getValue reads it back from there.
    _editor.setValue(value);
  }

  public Object getValue()
  {
    return _editor.getValue();
  }

  public boolean isPaintable()
  {
    return _editor.isPaintable();
  }

  public void paintValue(Graphics g, Rectangle box)
  {
    _editor.paintValue(g, box);
  }

  public String getJavaInitializationString()
  {
    return _editor.getJavaInitializationString();
  }

  public String getAsText()
  {
    return _editor.getAsText();
  }

  public void setAsText(String text)
  {
    _editor.setAsText(text);
  }

  public String[] getTags()
  {
    return _editor.getTags();
  }

  public Component getCustomEditor()
  {
    return _editor.getCustomEditor();
  }

  public boolean supportsCustomEditor()
  {
    return _editor.supportsCustomEditor();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    // Registers on the wrapped editor, not on this object's inherited listener list, so listeners
    // hear the changes that editor fires.
    _editor.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _editor.removePropertyChangeListener(listener);
  }

  private final PropertyEditor _editor;
}
