/*
 * Builds a status panel that swaps between two bars depending on document validity: a normal bar
 * with feedback and selection cells, and an error bar with one cell. The constructor creates the
 * labels, assembles both bars and shows the one matching the model's current validity.
 * handleModelChangeEvent swaps bars when the validity property changes, and the update methods
 * push text into the labels of both bars.
 */
package oracle.bali.xml.gui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.statusBar.StatusBar;
import oracle.bali.xml.gui.base.BaseStatusBarGui;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.share.PropertyChange;

/**
 * A StatusBar which displays feedback and selection information. While the
 * document is invalid, only the feedback text is shown.
 * <p/>
 * The default implementations compute the status-text. These may be overriden
 * in subclasses.
 * <p/>
 */
public class SwingStatusBarGui extends BaseStatusBarGui implements
                                                        ComponentXmlGui {
    /**
     * initFields must run first because _createPanel and the text updates use the labels and bars
     * it creates.
     */
    public SwingStatusBarGui(XmlView view) {
        super(view);
        initFields();        
        _createPanel(null);
        updateFeedbackText(false);
        updateSelectionText(false);      
    }

    public Component getComponent() {
        return _panel;
    }
    
    /**
     * Updates the selection cell text.
     * @param forceRemap when true, forces the selection map to be recalculated.
     */
    protected void updateSelectionText(boolean forceRemap) {
        _selectionCell.setText(getSelectionText(forceRemap));
    }
    
    /**
     * The same text goes into the feedback cell and the error cell, so whichever bar is visible
     * shows it.
     */
    protected void updateFeedbackText(boolean forceRemap) {
        String txt = getFeedbackText(forceRemap);
        _feedbackCell.setText(txt);
        _errorCell.setText(txt);
    }
    
    @Override
    protected void updateInsertionPositionText() {
        // Only the normal bar's feedback cell receives this text; the error cell keeps its last
        // feedback text.
        _feedbackCell.setText(getInsertionPositionText());
    }
    
    protected JComponent getFeedbackCell() {
        return _feedbackCell;
    }
    
    protected JComponent getSelectionCell() {
        return _selectionCell;
    }
    
    /**
     * The constructor passes null, so the labels keep their default font there.
     */
    private void _createPanel(Font font) {
        _selectionCell.setMinimumSize(new Dimension(400,10));
        _selectionCell.setHorizontalAlignment(JLabel.LEFT);
        _feedbackCell.setMinimumSize(new Dimension(400,10));
        
        if (font != null) {
            _feedbackCell.setFont(font);
            _selectionCell.setFont(font);
        }
        
        _statusBar.add(_feedbackCell);
        _statusBar.add(_selectionCell);
        _errorBar.add(_errorCell);
        
        _showNormalStatus = getView().getBaseModel().isDocumentValid();

        _restoreComponents();
    }

    /**
     * Bars are rebuilt only when the new validity differs from the one shown; the base handler
     * runs afterwards either way.
     */
    protected void handleModelChangeEvent(XmlModelEvent modelEvent) {
        if (modelEvent.isPropertyChanged()) {
            PropertyChange validityChange =
                modelEvent.getDomDocumentValidPropertyChange();
            if (validityChange != null) {
                boolean isValid = validityChange.getNewBooleanValue();
                if (isValid != _showNormalStatus) {
                    _showNormalStatus = isValid;
                    _restoreComponents();
                }
            }
        }
        super.handleModelChangeEvent(modelEvent);
    }
    
    /**
     * revalidate schedules a fresh layout so the swapped bar is sized and shown.
     */
    private void _restoreComponents() {
        _panel.removeAll();
        if (_showNormalStatus)
            _panel.add(_statusBar, BorderLayout.CENTER);
        else
            _panel.add(_errorBar, BorderLayout.CENTER);
        _panel.revalidate();
    }
    
    private void initFields() {
        _showNormalStatus = true;
        _errorCell = new JLabel();
        _feedbackCell = new JLabel();
        _selectionCell = new JLabel();
        _panel = new JPanel(new BorderLayout());
        _statusBar = new StatusBar(2);
        _errorBar = new StatusBar(1);        
    }
    
    /**
     * True while the document is valid and the normal bar is shown; false selects the error bar.
     */
    private boolean _showNormalStatus;
    private JLabel _errorCell;
    private JLabel _feedbackCell;
    private JLabel _selectionCell;    
    private JPanel _panel;
    private StatusBar _statusBar;
    private StatusBar _errorBar;
}
