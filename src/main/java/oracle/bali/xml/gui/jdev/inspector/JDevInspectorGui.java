package oracle.bali.xml.gui.jdev.inspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.grammar.util.JavaTypeManager;
import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.base.inspector.PISelectionModel;
import oracle.bali.xml.gui.base.inspector.TransactedPIMultiModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.swing.inspector.SwingInspectorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.controls.ToolButton;

import org.w3c.dom.Node;

/**
 * Swing inspector GUI that supplies JDev-specific property models, inspector windows and toolbar
 * buttons, and supports pinning a model's selection.
 */
public class JDevInspectorGui extends SwingInspectorGui {

    public JDevInspectorGui(XmlView view) {
        super(view);
    }

    /**
     * The model must pass _checkPropertyModel, otherwise IllegalArgumentException is thrown before
     * any cast.
     */
    public void updatePropertyModel(PropertyModel model) {
        _checkPropertyModel(model);
        TransactedPIMultiModel tm = (TransactedPIMultiModel) model;
        ((PISelectionModel)tm.getSelectionModel()).refresh();
    }

    public void disposePropertyModel(PropertyModel model) {
        _checkPropertyModel(model);
        TransactedPIMultiModel tm = (TransactedPIMultiModel) model;
        ((PISelectionModel)tm.getSelectionModel()).dispose();
    }

    /**
     * Returns null unless the model is multi-object, has a selection model, has exactly one
     * selected item, and that item is an XmlDomPropertyModel.
     */
    public Node getOnlySelectedNode(PropertyModel model) {
        if (model instanceof MultiObjectModel) {
            MultiObjectModel mom = (MultiObjectModel)model;
            if (mom.getSelectionModel() != null &&
                mom.getSelectionModel().getSelectedItemCount() == 1) {
                PropertyModel child = (PropertyModel)mom.getSelectionModel().getSelectedItem(0);
                if (child instanceof XmlDomPropertyModel) {
                    return ((XmlDomPropertyModel)child).getTargetNode();
                }
            }
        }
        return null;
    }

    /**
     * This is overriden from the bali.xml.gui version in order to support the
     * Inspector window's "pin" (i.e., you can't change the selection).
     *
     * A model is pinned when it has a recorded selection model
     * (_pinnedModels can be null because you have not pinned anything).
     */
    public boolean isPinned(PropertyModel model) {
        return (_pinnedModels == null) ? false : _pinnedModels.get(model) != null;
    }

    /**
     * This is overriden from the bali.xml.gui version in order to support the Inspector
     * window's "pin" (i.e., you can't change the selection).  This is used when
     * the "pin" button is pressed on the Inspector window.
     *
     * We use a HashMap to record when you "pin" a property model, as well as record
     * the original SelectionModel, which is replaced by a copy while pinned.
     */
    public void setPinned(PropertyModel pm, boolean pinned) {
        _checkPropertyModel(pm);
        TransactedPIMultiModel model = (TransactedPIMultiModel) pm;

        if (_pinnedModels == null) {
            // Created on the first setPinned call; isPinned treats a null map as nothing pinned.
            _pinnedModels = new HashMap();
        }

        // The map value is the original selection model, so a non-null entry means the model is
        // pinned. Pinning twice or unpinning an unpinned model does nothing.
        SelectionModel selection = (SelectionModel)_pinnedModels.get(model);
        if (pinned) {
            if (selection == null) {
                SelectionModel old = model.getSelectionModel();
                // While pinned the model shows this copy; the original is kept in the map so
                // unpinning can put it back.
                SelectionModel newModel = old.copyContents();
                model.setSelectionModel(newModel);
                _pinnedModels.put(model, old);
            }
        }
        else {
            if (selection != null) {
                model.setSelectionModel(selection);
                _pinnedModels.remove(model);
            }
        }
    }

    public XmlDomPropertyModel createPropertyModel(Node node, XmlKey key) {
        /* Use a JDev-specific subclass */
        return new JDevDomPropertyModel(node, key, this);
    }

    public void registerPropertyEditors() {
        super.registerPropertyEditors();
        String uriClassName = "oracle.bali.xml.gui.jdev.inspector.editors.JDevURIEditor";
        // If JDevURIEditor cannot be loaded, neither the anyURI editor nor the default URI
        // identifier is registered, and nothing is reported. The image and class editors below are
        // registered by name either way.
        try {
            Class uriClass = ClassLoaderUtils.loadClass(uriClassName);
            JavaTypeManager.getInstance().registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "anyURI", uriClass);
            registerDefaultIdentifier(BaseInspectorGui.DEFAULT_EDITOR_URI, uriClassName);
        }
        catch (ClassNotFoundException e) {
        }
        registerDefaultIdentifier(BaseInspectorGui.DEFAULT_EDITOR_IMAGE, "oracle.bali.xml.gui.jdev.inspector.editors.JDevImageEditor");
        registerDefaultIdentifier(BaseInspectorGui.DEFAULT_EDITOR_JAVACLASS, "oracle.bali.xml.gui.jdev.inspector.editors.JDevClassPickerEditor");
    }

    public Component getInspectorContainer(PropertyInspector pi) {
        if (pi instanceof JDevPropertyInspector)
            return ((JDevPropertyInspector)pi).getOwner().getGUI();

        return super.getInspectorContainer(pi);
    }

    protected PropertyInspector createPropertyInspectorInstance() {
        // We need to return the PI.  We also have to deal with the thorny issue of disposing
        // the JDevInspectorWindow.  For this, we construct the window, which also
        // constructs the containing PI, and then stash the window inside of a client
        // property of the PI.  We then retrieve this window in disposePropertyInspector.

        JDevInspectorWindow window = new JDevInspectorWindow(this);
        PropertyInspector inspector = window.getPropertyInspector();
        // Stores the window under a private key so disposePropertyInspector can find it again.
        inspector.putClientProperty(_BOGUS_INSPECTOR_WINDOW, window);
        return inspector;
    }

    public void disposePropertyInspector(PropertyInspector inspector) {
        // The superclass disposes first, then the window. Clearing the client property makes a
        // second dispose of the same inspector skip the window.
        super.disposePropertyInspector(inspector);

        JDevInspectorWindow window = (JDevInspectorWindow)inspector.
            getClientProperty(_BOGUS_INSPECTOR_WINDOW);
        if (window != null) {
            window.stateChange(3);
            inspector.putClientProperty(_BOGUS_INSPECTOR_WINDOW, null);
        }
    }

    protected Container getInspectorToolbar(PropertyInspector pi) {
        if (pi instanceof JDevPropertyInspector)
            return ((JDevPropertyInspector)pi).getOwner().getToolbar();

        return super.getInspectorToolbar(pi);
    }

    protected JButton createResetButton() {
        return new ToolButton(null);
    }

    protected JToggleButton createDatabindingButton() {
        // The action does nothing itself; the item listener below switches the tooltip between add
        // and remove as the toggle state changes.
        ToggleAction ta = new ToggleAction(getTranslatedString("INSPECTOR.ADD_DATABINDING"),
                                           getDatabindingToolbarIcon()) {
                public void actionPerformed(final ActionEvent e) {
                }
            };
        ToggleToolButton ttb = new ToggleToolButton(ta);
        ItemListener il = new ItemListener() {
                public void itemStateChanged(final ItemEvent e) {
                    String tooltipKey =
                        (e.getStateChange() == ItemEvent.SELECTED) ?
                        "INSPECTOR.REMOVE_DATABINDING" : "INSPECTOR.ADD_DATABINDING";
                    final String tooltip = getTranslatedString(tooltipKey);
                    ta.putValue(AbstractAction.SHORT_DESCRIPTION, tooltip);
                }
            };
        ttb.addItemListener(il);
        return ttb;
    }

    ///////////////////////////////////////////////////////////////////////////
    private HashMap _pinnedModels;
    ///////////////////////////////////////////////////////////////////////////
    private void _checkPropertyModel(PropertyModel pm) {
        if (!(pm instanceof TransactedPIMultiModel)) {
            throw new IllegalArgumentException(pm + " is not a TransactedPIMultiModel");
        }
        TransactedPIMultiModel multiModel = (TransactedPIMultiModel)pm;
        XmlView multiModelView = multiModel.getView();
        // Identity comparison, so an equal but distinct view still fails.
        if (multiModelView != getView()) {
            throw new IllegalArgumentException(multiModelView +
                                               " is not " + this + "'s XMlView");
        }
        SelectionModel selection = multiModel.getSelectionModel();
        if (!(selection instanceof PISelectionModel)) {
            throw new IllegalArgumentException(selection + " is not a PISelectionModel");
        }
    }

    // Static initializers cannot throw checked exceptions, so the
    // ClassNotFoundException is caught in classForName and rethrown as an Error.
    static private final Object _BOGUS_INSPECTOR_WINDOW =
        new StringBuffer().append(classForName("oracle.bali.xml.gui.jdev.inspector.JDevInspectorGui").
                                  getName()).append(" bogus inspector window").
        toString();

    /**
     * Used only by the static initializer of _BOGUS_INSPECTOR_WINDOW.
     */
    static private Class classForName(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // we have to throw some type of Error, since we can't throw our current
            // exception inside of a static initializer
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
