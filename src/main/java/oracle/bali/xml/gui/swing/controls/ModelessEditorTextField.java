package oracle.bali.xml.gui.swing.controls;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * This component controls Editor-like behavior for changing the contents
 * of a text field.
 * <pre>
 * When focus is gained
 *     remember text in WorkingStorage
 * When a text change is detected
 *     do nothing (wait for a user to commit their change)
 * When focus is lost
 *     Fire a property change event with the changed value 
 * </pre>
 */
public class ModelessEditorTextField extends TrimmedJTextField 
{
  /**
   * Name of the property which specifies the text contents.
   */
  public static final String PROPERTY_TEXT = "text";
  
  public ModelessEditorTextField()
  {
    this(null, null, 0);
  }

  public ModelessEditorTextField(String text)
  {
    this(null, text, 0);
  }

  public ModelessEditorTextField(int columns)
  {
    this(null, null, columns);
  }

  public ModelessEditorTextField(String text, int columns)
  {
    this(null, text, columns);
  }
  
  public ModelessEditorTextField(Document doc, String text, int columns)
  {
    super(doc, text, columns);
    _init();
  }

  /**
   * The JTextField constructor calls this before _init has run, while _listener is still null.
   * _init attaches to that first document.
   */
  public void setDocument(Document d)
  {
    Document old = getDocument();
    
    if (old != null && _listener != null)
    {
      old.removeDocumentListener(_listener);
    }

    super.setDocument(d);
    
    Document newDoc = getDocument();
    if (newDoc != null && _listener != null)
    {
      newDoc.addDocumentListener(_listener);
    }
  }
  
  private void _init()
  {
    _listener = new Listener();
    
    addFocusListener(_listener);
    
    // This document was installed by the super constructor before the listener existed.
    if (getDocument() != null)
    {
      getDocument().addDocumentListener(_listener);
    }
  }

  private class Listener implements FocusListener, DocumentListener
  {

    public void focusGained(FocusEvent e)
    {
      // The text is captured only while no edit is pending, so the old value is the text from
      // before the first change.
      if (!_dirty)
        _text = getText();
    }

    public void focusLost(FocusEvent e)
    {
      // Only fire a change when the text was modified
      if (_dirty && !e.isTemporary())
      {
        // On a non-editable field the change is dropped, but the dirty state is still reset.
        if (isEditable())
        {
          String newText = getText();
          // Both values are trimmed. An edit that only changes surrounding whitespace therefore
          // fires nothing, because equal non-null values are not reported.
          firePropertyChange(PROPERTY_TEXT, _text, newText);
        }
        _text = null;
        _dirty = false;
        if( e.getOppositeComponent() != null )
          e.getOppositeComponent().requestFocus();        
      }
    }
    
    public void insertUpdate(DocumentEvent e)
    {
      _dirty = true;
    }
    
    public void removeUpdate(DocumentEvent e)
    {
      _dirty = true;
    }    
    
    public void changedUpdate(DocumentEvent e)
    {
      // Attribute changes also count as edits.
      _dirty = true;
    }
    
    private boolean _dirty;
    private String  _text;
  }
  
  private Listener _listener;
}
