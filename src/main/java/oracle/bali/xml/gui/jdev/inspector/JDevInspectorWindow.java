package oracle.bali.xml.gui.jdev.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.Customizer;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;

import oracle.bali.inspector.PropertyInspector;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.controls.Toolbar;
import oracle.ide.inspector.InspectorWindow;
import oracle.ide.view.View;

/**
 * Implements an INSF InspectorWindow.  This subclass just returns the PI from
 * its getPropertyInspector() method, and also implements the getContext()
 * functionality, which returns the XmlContext associated with the GUI
 * on which the InspectorWindow was created.
 */
public class JDevInspectorWindow extends InspectorWindow {

    public JDevInspectorWindow(JDevInspectorGui gui) {
        // The GUI is held weakly so this window does not keep it reachable; getContext handles the
        // case where it has been collected.
        super(null);
        _guiRef = new WeakReference(gui);
    }

    public PropertyInspector getPropertyInspector() {
        // Builds the components on first use so that _inspector is non-null.
        getGUI();
        return _inspector;
    }

    public Customizer getCustomizer() {
        return null;
    }

    public Component[] getAdditionalTabPages() {
        return null;
    }

    public boolean isStatusVisible() {
        return true;
    }

    public void setStatusVisible(boolean b) {
        // We never allow the status to be hidden.
    }

    /**
     * Components are built once; later calls return the same panel.
     */
    public Component getGUI() {
        if (_component == null) {
            _inspector = new JDevPropertyInspector();
            _inspector.setOwner(this);
            JSplitPane innerSplit = new JSplitPane();
            innerSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
            // A weight of 1 gives all extra space to the inspector on top, so the status pane
            // keeps its size when the window is resized.
            innerSplit.setResizeWeight(1);
            _status = new JTextPane();
            _status.setEditorKit(new HTMLEditorKit());
            _status.setEditable(false);
            _status.setFocusable(false);
            _status.setMargin(new Insets(0, 0, 0, 0));
            _status.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
            // Sets the initial status height of 50. The width matters little because horizontal
            // scrolling is off.
            _status.setPreferredSize(new Dimension(30, 50));
            JScrollPane statusScroll =
                new JScrollPane(_status,
                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            statusScroll.setBorder(BorderFactory.createEmptyBorder());
            statusScroll.setFocusable(false);
            statusScroll.getViewport().setFocusable(false);

            _component = new JPanel();
            _component.setLayout(new BorderLayout());
            _status.setBackground(_component.getBackground());
            innerSplit.add(_inspector, JSplitPane.TOP);
            innerSplit.add(statusScroll, JSplitPane.BOTTOM);
            _component.add(innerSplit, BorderLayout.CENTER);

            toolbar = new Toolbar();
            _component.add(toolbar, BorderLayout.NORTH);
            // The toolbar must already be attached, because JDevPropertyInspector strips buttons
            // from the owner's toolbar in this call.
            _inspector.toolbarStateChanged(0);
            setToolbarVisible(true);
        }
        return _component;
    }

    /**
     * Does nothing before getGUI has created the status pane; null text shows as empty.
     */
    public void setStatus(String text) {
        if (_status != null) {
            if (text == null) {
                text = "";
            }

            Font font = _inspector.getFont();
            if (font == null) {
                font = UIManager.getFont("Label.font");
            }
            // Insert HTML formatting because the status pane is treated as HTML
            _status.setText("<html><font style=\"FONT-FAMILY:"+font.getFamily()+
                            "; FONT-SIZE:"+font.getSize()+";\">"+text+"</font></html>");
            // scroll to top, since the text might not have changed
            _status.setCaretPosition(0);
        }
    }

    public Context getContext(EventObject e) {
        XmlGui gui = (XmlGui)_guiRef.get();
        if (gui == null) {
            // The GUI has already been garbage collected.
            // Just return a plain vanilla context.
            return Context.newIdeContext(this, e);
        }
        // Builds a fresh context from the GUI's own context and attaches the event.
        Context c = JDevXmlContext.createContext((JDevXmlContext)gui.getGuiContext());
        c.setEvent(e);
        return c;
    }

    public String getTitleName() {
        return null;
    }

    public String getTabName() {
        return null;
    }


    /**
     * Returns true if the view type is one in which this inspector can show
     * the properties for.
     */
    @Override
    protected boolean isViewSupported(View view) {
        // The Inspector never shows a new selection coming from an IDE view.
        return false;
    }

    private JPanel _component;

    private JDevPropertyInspector _inspector;

    private JTextPane _status;

    private Reference _guiRef;
}
