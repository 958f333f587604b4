package oracle.bali.xml.gui.swing;

import java.io.Reader;
import java.io.StringReader;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.undo.AbstractUndoableEdit;

import oracle.bali.xml.dom.parser.TextSynchronizer;

/**
 * DocumentSynchronizer provides an interface between the XML parsing
 * system and some text source (such as a javax.swing.text.Document). It
 * does nothing more than triggering the parsing and providing/updating 
 * the text source.
 */
public class DocumentSynchronizer implements TextSynchronizer {
    
    /**
     * One listener handles both document changes and undoable edits.
     */
    public DocumentSynchronizer(Document document, String systemId) {
        initFields();
        this._document = document;
        _systemId = systemId;
        Listener l = new Listener();
        _document.addUndoableEditListener(l);
        _document.addDocumentListener(l);
    }

    /**
     * A simple unique identifier for this synchronizer which changes upon
     * changes to the document.
     * @return a sequence number.
     */
    public int getChangeId() {
        // Every insert, remove or attribute change adds one to this value. An undo or redo through
        // a CountChangerEdit puts back the value that was saved.
        return _changeCount;
    }

    /**
     * Returns a reader to the underlying text source.
     * 
     * @return a Reader.
     */
    public Reader getReader() {
        try {
            // Takes a copy of the whole text. Later edits do not change the returned reader.
            String text = _document.getText(0, _document.getLength());
            return new StringReader(text);
        } catch (BadLocationException ble) {
            throw new RuntimeException(ble);
        }
    }

    /**
     * Tells the text source that the content has been updated. This
     * provides content which the text source may react to.
     * 
     * @param reader Reader for the updated content.
     * @param systemId the system-id for the URI which contains the content.
     */
    public void contentUpdated(Reader reader, String systemId) {
        StringBuffer buf = new StringBuffer();
        try {
            // Reads one character at a time until read() returns -1.
            while (true) {
                int nextChar = reader.read();
                if ( nextChar == -1)
                    break;
                buf.append((char)nextChar);
            }
            // A failure while reading or replacing is ignored. The system id below is set either
            // way.
            _setContent(buf.toString());
        } catch (Exception exc) {
            // TODO - report/log error?
        }
        setSystemId(systemId);
    }
    
    public String getSystemId() {
        return _systemId;
    }
    
    public void setSystemId(String s) {
        _systemId = s;
    }
    
    private void _setContent(String s) throws Exception {
        int docLength = _document.getLength();

        // AbstractDocument replaces the text in one call. Other documents need a remove followed
        // by an insert, and each one fires its own events.
        if (_document instanceof AbstractDocument) {
            AbstractDocument doc = (AbstractDocument)_document;
            doc.replace(0, docLength, s, null);
        } else {
            _document.remove(0, docLength);
            _document.insertString(0, s, null);
        }
    }
    
    private void initFields() {
        _changeCount = 0;
    }
   
    private final Document _document;
    private class Listener implements DocumentListener, UndoableEditListener {
        public void undoableEditHappened(UndoableEditEvent e) {
            // Appends an edit that saves the counter at this point, so undoing the document edit
            // can restore the counter too.
            e.getEdit().addEdit(new CountChangerEdit());
        }
        
        public void changedUpdate(DocumentEvent e) {
            _changeCount++;
        }
        
        public void removeUpdate(DocumentEvent e) {
            _changeCount++;
        }
        
        public void insertUpdate(DocumentEvent e) {
            _changeCount++;
        }
    }

    /**
     * Saves the change counter when it is created and restores it on undo and redo.
     */
    private class CountChangerEdit extends AbstractUndoableEdit {
        public CountChangerEdit() {
            _oldValue = _changeCount;
        }

        public void undo() {
            // Saves the current value so that redo can return to it.
            _beforeUndoValue = _changeCount;
            _changeCount = _oldValue;
        }

        public void redo() {
            _changeCount = _beforeUndoValue;
        }

        private final int _oldValue;
        private int _beforeUndoValue;
    }
    
    private int _changeCount;
    private String _systemId;
}
