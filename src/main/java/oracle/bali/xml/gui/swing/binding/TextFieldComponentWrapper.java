/*
 * Wraps a JTextField so that every change to its text, whether typed or set through setValue, is
 * reported through the inherited valueChanged call. The constructor registers one inner listener
 * on both the field's current document and the field's property changes. When the field gets a new
 * document, that listener moves itself from the old document to the new one, so notifications keep
 * arriving. getValue reads the field's current text.
 */
package oracle.bali.xml.gui.swing.binding;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The default implementation of a representation of a Swing JTextField.
 */
public class TextFieldComponentWrapper extends DatabindingComponentWrapper
{
    /**
     * @param field
     */
    public TextFieldComponentWrapper(JTextField field)
    {
        super(field);
        
        // One instance serves both roles, so propertyChange removes from the old document exactly
        // the listener that was added to it.
        Listener listener = new Listener();
        field.getDocument().addDocumentListener(listener);
        // Without this, replacing the field's document through setDocument would stop change
        // notifications.
        field.addPropertyChangeListener(listener);
    }
    
    /**
     * Returns the text field associated with this component wrapper.
     * @return the text field
     * @see getWrappedComponent
     */
    public JTextField getTextField()
    {
        return (JTextField)getWrappedComponent();
    }

    /**
     * @see oracle.bali.xml.gui.swing.binding.DatabindingComponentWrapper#getValue()
     */
    final protected Object getValue()
    {
        return getTextField().getText();
    }

    /**
     * @see oracle.bali.xml.gui.swing.binding.DatabindingComponentWrapper#setValue(java.lang.Object)
     */
    final public void setValue(Object value)
    {
        // A null value is passed to setText as null; any other value uses toString, so Integer 5
        // becomes "5".
        String text = (value == null) ? null : value.toString();
        getTextField().setText(text);
        // setText's own document events also reach valueChanged through the listener, so one call
        // can report more than once.
        valueChanged();
    }
    
    private class Listener implements PropertyChangeListener, DocumentListener
    {
        /**
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        public void insertUpdate(DocumentEvent e) 
        {
            valueChanged();
        }

        /**
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        public void removeUpdate(DocumentEvent e) 
        {
            valueChanged();
        }

        /**
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        public void changedUpdate(DocumentEvent e) 
        {
            valueChanged();
        }

        /**
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent e)
        {
            // JTextComponent fires the "document" property when setDocument installs a new
            // document.
            if ("document".equals(e.getPropertyName()))
            {
                Document oldDocument = (Document)e.getOldValue();
                
                if (oldDocument != null)
                {
                    oldDocument.removeDocumentListener(this);
                }
                
                Document newDocument = (Document)e.getNewValue();
                
                if (newDocument != null)
                {
                    newDocument.addDocumentListener(this);
                }
            }
        }
    }
}
