/*
 * Builds and maintains a Swing property inspector for an XML view, and chooses the property editor
 * for each XML attribute. getComponent lazily creates one PropertyInspector bound to a lazily
 * created property model. The inspector hides hidden rows, hides expert rows unless a preference
 * is set, and gets toolbar buttons and an icon-adding name renderer. A preference listener is
 * stored on each inspector as a client property so that disposePropertyInspector can remove it
 * later. Editor lookup tries, in order, the xmlns namespace, the global node type GUI,
 * list-variety simple types, and then the base class; registerPropertyEditors maps XML Schema
 * types to editor classes that are cached in static fields.
 */
package oracle.bali.xml.gui.swing.inspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.util.AttributeValueUtils;
import oracle.bali.xml.grammar.util.JavaTypeManager;
import oracle.bali.xml.grammar.util.SimpleTypePropertyEditorProvider;
import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.gui.swing.SwingGlobalNodeTypeGui;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.gui.swing.inspector.editors.ListEditor;
import oracle.bali.xml.gui.swing.inspector.editors.UnionEditor;
import oracle.bali.xml.gui.swing.inspector.editors.XmlnsEditor;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlPreferences;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.preference.Preference;
import oracle.bali.xml.preference.PreferenceChangeEvent;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.bali.xml.share.PropertyChange;

public class SwingInspectorGui extends BaseInspectorGui implements ComponentXmlGui {

    /**
     * Created the first time an xmlns-namespace key is edited, then reused for every such key on
     * this instance.
     */
    private PropertyEditor _xmlnsEditor;
    /**
     * Stays null until getComponent is first called; handleModelChangeEvent skips the
     * enable/disable step while it is null.
     */
    private Component _component;

    /**
     * Constructor.
     *
     * @param view The {@link XmlView} associated with this component.
     */
    public SwingInspectorGui(XmlView view) {
        super(view);
    }

    /**
     * Returns the <code>Component</code> to render the <code>XmlView</code> may _not_ return null.
     * <p>
     * @return Component
     */
    public Component getComponent() {
        // Lazy creation, so every later call returns the same inspector instance.
        if (_component == null) {
            _component = createPropertyInspector();
        }

        return _component;
    }

    public PropertyModel getPropertyModel() {
        // Cached, so every inspector built by createPropertyInspector shares this one model
        // instance.
        if (_propertyModel == null) {
            _propertyModel = createPropertyModel(true);
        }

        return _propertyModel;
    }

    public PropertyInspector createPropertyInspector() {
        final PropertyInspector inspector = createPropertyInspectorInstance();

        inspector.setStatusVisible(true);

        // Reaching the model through getPropertyModel creates it on first use.
        inspector.setUnderlyingPropertyModel(getPropertyModel());

        // filter out hidden properties
        inspector.setCategorized(true);
        inspector.setAlphabetizeGroupProperties(false);
        // Per the comment above, rows whose hidden column equals TRUE are filtered out of the
        // inspector.
        inspector.setColumnFilter(PropertyModel.COLUMN_IS_HIDDEN, Boolean.TRUE, Boolean.FALSE);

        //
        // Filter expert properties out of the property model *unless* the preference is set
        //
        final boolean showExpert = Boolean.TRUE.equals(getView().getContext().getPreferenceValue(XmlPreferences.SHOW_EXPERT_ITEMS));
        // When expert items are shown, the filter value is DOES_NOT_EXIST rather than TRUE, which
        // keeps expert rows visible. Otherwise TRUE filters out rows marked expert.
        final Object filter = (showExpert ? PropertyModel.DOES_NOT_EXIST : Boolean.TRUE);
        inspector.setColumnFilter(PropertyModel.COLUMN_IS_EXPERT, filter, Boolean.FALSE);

        // The toolbar may be null; attachToolbarButtons returns early in that case, so no buttons
        // are added.
        Container toolbar = getInspectorToolbar(inspector);
        attachToolbarButtons(inspector, toolbar);

        // add an IconAddingCellRenderer as the renderer of the DisplayName column
        inspector.setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME, new IconAddingCellRenderer(this));

        // create a PropertyChangeListener to set or clear the hide expert items filter
        PropertyChangeListener pcl = new PropertyChangeListener() {
            // Ignores every event except a PreferenceChangeEvent whose preference is the
            // SHOW_EXPERT_ITEMS instance (compared by identity). It then recomputes the filter
            // exactly as createPropertyInspector did.
            public void propertyChange(PropertyChangeEvent e) {
                if (e instanceof PreferenceChangeEvent) {
                    final Preference p = ((PreferenceChangeEvent)e).getPreference();
                    if (XmlPreferences.SHOW_EXPERT_ITEMS == p) {
                        final Object filter = (Boolean.TRUE.equals(e.getNewValue()) ?
                                               PropertyModel.DOES_NOT_EXIST : Boolean.TRUE);
                        inspector.setColumnFilter(PropertyModel.COLUMN_IS_EXPERT, filter, Boolean.FALSE);
                    }
                }
            }
        };
        // One listener is registered per inspector created; without the matching dispose call it
        // stays registered with the context.
        getGuiContext().addPreferenceChangeListener(pcl);
        // Storing the listener on the inspector is the only way disposePropertyInspector can find
        // it again to unregister it.
        inspector.putClientProperty(_PREFERENCE_LISTENER, pcl);

        return inspector;
    }

    /**
     * Undoes createPropertyInspector in order: model, renderer, toolbar buttons, then the
     * preference listener. Call it once per inspector built by createPropertyInspector.
     */
    public void disposePropertyInspector(PropertyInspector inspector) {
        // first detach the property model
        inspector.setUnderlyingPropertyModel(null);

        // then remove the cell renderer
        inspector.setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME, null);

        // then remove buttons
        Container toolbar = getInspectorToolbar(inspector);
        detachToolbarButtons(inspector, toolbar);

        // and finally remove the preference listener
        //   that maintains the hide expert items filter
        PropertyChangeListener pcl =
            (PropertyChangeListener) inspector.getClientProperty(_PREFERENCE_LISTENER);
        // The client property is null if the inspector did not come from createPropertyInspector
        // or was already disposed; clearing it below makes a second dispose skip the listener
        // removal.
        if (pcl != null) {
            getView().getContext().removePreferenceChangeListener(pcl);
        }
        inspector.putClientProperty(_PREFERENCE_LISTENER, null);
    }

    /**
     * Precedence: an xmlns declaration first, then an editor from the global node type GUI, then
     * the base lookup, which may in turn call createPropertyEditor.
     */
    public PropertyEditor getPropertyEditor(org.w3c.dom.Node node, XmlKey key, Object value) {
        // Handle the various PropertyEditors for the Attributes which self-declare
        // them selves as RDTypes of xmlns:* or a component in a GlobalNodeType

        if ("http://www.w3.org/2000/xmlns/".equals(key.getTargetNamespace())) {
            // Every key in the xmlns namespace URI shares the single editor cached in
            // _xmlnsEditor.
            return _getXmlnsEditor();
        }

        if (key instanceof GlobalNodeTypeKey) {
            // The GUI registered for GLOBAL_NODE_TYPE usage is cast to the Swing type. If it is
            // absent, or returns no editor for the key, lookup falls through to the base class.
            SwingGlobalNodeTypeGui gui =
                (SwingGlobalNodeTypeGui) getGuiContext().getGui(XmlUsage.GLOBAL_NODE_TYPE);
            if (gui != null) {
                PropertyEditor pe = gui.getPropertyEditor(key);
                if (pe != null) {
                    return pe;
                }
            }
        }

        // else
        return super.getPropertyEditor(node, key, value);
    }

    /**
     * Returns a ListEditor only when the modified simple type for this node and value is
     * list-variety and the metadata resolver declares no editor for the key. A key whose list type
     * has an explicit metadata editor therefore goes to the base class instead.
     */
    protected PropertyEditor createPropertyEditor(org.w3c.dom.Node node,
                                                  XmlKey nodeKey,
                                                  Object value)
    {
        XmlView view = getView();

        XmlMetadataResolver md = view.getXmlMetadataResolver();
        // try for a modified type
        Type reduced = md.getModifiedSimpleType(node, nodeKey, value);

        if ((reduced != null) &&
            (reduced.getVariety() == SimpleType.VARIETY_LIST) &&
            (md.getPropertyEditor(nodeKey) == null))
        {
            // special editor for list type
            return new ListEditor();
        }

        // else
        return super.createPropertyEditor(node, nodeKey, value);
    }

    /**
     * Adds Swing editors on top of the base registrations. Each XML Schema built-in type (decimal,
     * float, double, integer, long, unsignedInt, int, short, byte, QName) is mapped to an editor
     * class that is loaded by name once and kept in a static field. The union provider and the
     * default-editor identifiers follow.
     */
    public void registerPropertyEditors() {
        super.registerPropertyEditors();

        // Each block fetches the manager through getInstance again, then registers under the XML
        // Schema namespace with the type's local name.
        JavaTypeManager bigDecimalManager = JavaTypeManager.getInstance();
        Class c = _sBigDecimalEditorClass;
        if (c == null) {
            // loadClass turns a missing class into NoClassDefFoundError, so a missing editor class
            // aborts the whole registration.
            c = loadClass("oracle.bali.xml.gui.swing.inspector.editors.BigDecimalEditor");
            _sBigDecimalEditorClass = c;
        }

        bigDecimalManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "decimal", c);

        JavaTypeManager floatManager = JavaTypeManager.getInstance();
        c = _sFloatEditorClass;
        if (c == null) {
            c = loadClass("oracle.bali.xml.gui.swing.inspector.editors.FloatEditor");
            _sFloatEditorClass = c;
        }

        floatManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "float", c);

        JavaTypeManager doubleManager = JavaTypeManager.getInstance();
        c = _sDoubleEditorClass;
        if (c == null) {
            c = loadClass("oracle.bali.xml.gui.swing.inspector.editors.DoubleEditor");
            _sDoubleEditorClass = c;
        }

        doubleManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "double", c);

        JavaTypeManager bigIntegerManager = JavaTypeManager.getInstance();
        c = _sBigIntegerEditorClass;
        if (c == null) {
            c = loadClass("oracle.bali.xml.gui.swing.inspector.editors.BigIntegerEditor");
            _sBigIntegerEditorClass = c;
        }

        bigIntegerManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "integer", c);

        JavaTypeManager longManager = JavaTypeManager.getInstance();
        c = _sLongEditorClass;
        if (c == null) {
            c = loadClass("oracle.bali.xml.gui.swing.inspector.editors.LongEditor");
            _sLongEditorClass = c;
        }

        longManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "long", c);

        JavaTypeManager unsignedIntManager = JavaTypeManager.getInstance();
        c = _sUnsignedIntEditorClass;
        if (c == null) {
            c = loadClass("oracle.bali.xml.gui.swing.inspector.editors.UnsignedIntEditor");
            _sUnsignedIntEditorClass = c;
        }

        unsignedIntManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "unsignedInt", c);

        JavaTypeManager integerManager = JavaTypeManager.getInstance();
        c = _sIntegerEditorClass;
        if (c == null) {
            c = loadClass("oracle.bali.xml.gui.swing.inspector.editors.IntegerEditor");
            _sIntegerEditorClass = c;
        }

        integerManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "int", c);

        JavaTypeManager shortManager = JavaTypeManager.getInstance();
        c = _sShortEditorClass;
        if (c == null) {
            c = loadClass("oracle.bali.xml.gui.swing.inspector.editors.ShortEditor");
            _sShortEditorClass = c;
        }

        shortManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "short", c);

        JavaTypeManager byteManager = JavaTypeManager.getInstance();
        c = _sByteEditorClass;
        if (c == null) {
            c = loadClass("oracle.bali.xml.gui.swing.inspector.editors.ByteEditor");
            _sByteEditorClass = c;
        }

        byteManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "byte", c);

        JavaTypeManager qNameManager = JavaTypeManager.getInstance();
        c = _sQNameEditorClass;
        if (c == null) {
            c = loadClass("oracle.bali.xml.gui.swing.inspector.editors.QNameEditor");
            _sQNameEditorClass = c;
        }

        qNameManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema", "QName", c);

        // Registers a provider that is asked per SimpleType, unlike the fixed namespace/name pairs
        // above; see UnionEditorProvider for when it answers.
        JavaTypeManager.getInstance().registerPropertyEditor(_sUnionEditor);

        // Default identifiers are given as class-name strings, so no class is loaded here;
        // MultiLineEditor is registered only in this way.
        registerDefaultIdentifier(DEFAULT_EDITOR_FLOAT, "oracle.bali.xml.gui.swing.inspector.editors.FloatEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_DOUBLE, "oracle.bali.xml.gui.swing.inspector.editors.DoubleEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_INTEGER, "oracle.bali.xml.gui.swing.inspector.editors.IntegerEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_LONG, "oracle.bali.xml.gui.swing.inspector.editors.LongEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_SHORT, "oracle.bali.xml.gui.swing.inspector.editors.ShortEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_BYTE, "oracle.bali.xml.gui.swing.inspector.editors.ByteEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_QUALIFIEDNAME, "oracle.bali.xml.gui.swing.inspector.editors.QNameEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_BIGINTEGER, "oracle.bali.xml.gui.swing.inspector.editors.BigIntegerEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_BIGDECIMAL, "oracle.bali.xml.gui.swing.inspector.editors.BigDecimalEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_UNSIGNEDINTEGER, "oracle.bali.xml.gui.swing.inspector.editors.UnsignedIntEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_MULTILINE, "oracle.bali.xml.gui.swing.inspector.editors.MultiLineEditor");
    }

    /**
     * Shows a modal error dialog. The error text falls back from the localized message to
     * getMessage to toString, so a throwable with no message still shows its class name. A null
     * value is printed as "null" through String.valueOf.
     */
    public void showError(XmlKey key, Object value, Throwable t) {
        String error = t.getLocalizedMessage();
        String keyName = key.getLocalName();
        if (error == null) {
            error = t.getMessage();
            if (error == null) {
                error = t.toString();
            }
        }

        // The title format receives only the key's local name, and the message format receives key
        // name, value and error text as its three arguments.
        String titleFormat = getTranslatedString("INSPECTOR.ERROR_TITLE_FORMAT");
        String title = FastMessageFormat.formatMessage(titleFormat, keyName);

        String errorFormat = getTranslatedString("INSPECTOR.ERROR_MESSAGE_FORMAT");
        String valueString = String.valueOf(value);
        String message = FastMessageFormat.formatMessage(errorFormat, keyName, valueString, error);

        javax.swing.JOptionPane.showMessageDialog(getParentFrame(),
                                                  message,
                                                  title,
                                                  javax.swing.JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Adds the databinding and reset buttons to the given toolbar container
     * of the PropertyInspector.
     */
    public void attachToolbarButtons(final PropertyInspector inspector, Container container) {
        // The databinding button appears only when the metadata resolver supports databinding; the
        // reset button is always requested.
        attachToolbarButtons(inspector, container,
            getView().getXmlMetadataResolver().isDatabindingSupported(), true);
    }

    public void attachToolbarButtons(final PropertyInspector inspector, Container container,
                                     boolean supportBinding, boolean supportsReset) {
        // A null container means the inspector has no toolbar, so nothing is attached.
        if (container == null) return;

        // first, remove any adornments and their listeners
        try {
            // Existing buttons are removed first so repeated calls do not add duplicates. A
            // failure there is printed and ignored so that fresh buttons are still added.
            detachToolbarButtons(inspector, container);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (supportBinding) {
            JToggleButton databindingButton =
                DatabindingButtonListeners.createButton(this, inspector);
            container.add(databindingButton);
        }

        if (supportsReset) {
            JButton resetButton = ResetAction.createResetButton(inspector, this);
            container.add(resetButton);
        }

        // Validating makes the container lay out the newly added buttons right away.
        container.validate();
    }

    public void detachToolbarButtons(PropertyInspector inspector, Container container) {
        if (container == null) return;

        // first, remove any adornments and their listeners
        Component c = DatabindingButtonListeners.getDataBindingButton(inspector);
        // The button is found through the inspector, not the container, so it can be null if none
        // was attached. An ArrayIndexOutOfBoundsException from remove is swallowed.
        if (c != null) {
            try {
                container.remove(c);
            }
            catch (java.lang.ArrayIndexOutOfBoundsException aioobe) {
                // ignored
            }
        }

        Component b = ResetAction.getResetButton(inspector);
        if (b != null) {
            container.remove(b);
        }
    }

    /**
     * This and the following icon getters cache in static fields, so the first instance to ask
     * loads the image and every later instance shares it.
     */
    public Icon getDataboundIcon() {
        if (_sDataboundIcon == null) {
            _sDataboundIcon = _icon(_BOUND_ICON);
        }

        return _sDataboundIcon;
    }

    public Icon getAttributeSetIcon() {
        if (_sSetIcon == null) {
            _sSetIcon = _icon(_SET_ICON);
        }

        return _sSetIcon;
    }

    public Icon getWarningIcon() {
        if (_sWarningIcon == null) {
            _sWarningIcon = _icon(_WARNING_ICON);
        }

        return _sWarningIcon;
    }

    public Icon getErrorIcon() {
        if (_sErrorIcon == null) {
            _sErrorIcon = _icon(_ERROR_ICON);
        }

        return _sErrorIcon;
    }

    public Icon getSpacerIcon() {
        if (_sSpacerIcon == null) {
            // The spacer is a blank horizontal icon 9 pixels wide (_sSpacerIconWidth).
            _sSpacerIcon = SpacerIcon.createHorizonalSpacer(_sSpacerIconWidth);
        }

        return _sSpacerIcon;
    }

    /**
     * Returns the <code>Component</code> to house the PropertyInspector
     *
     * @param inspector is the PropertyInspector
     * @return Component
     */
    public Component getInspectorContainer(PropertyInspector inspector) {
        // Returns the inspector itself; subclasses can override to return a wrapping component.
        return inspector;
    }

    /**
     * Perform cleanup on this <code>XmlGui</code>.
     */
    public void dispose() {
        // there are no additional resources to clean up
        super.dispose();
    }

    //
    // protected
    //

    protected PropertyInspector createPropertyInspectorInstance() {
        // Overridable hook; createPropertyInspector configures whatever instance this returns.
        return new PropertyInspector();
    }

    protected Container getInspectorToolbar(PropertyInspector inspector) {
        return inspector.getActionToolBar();
    }

    /**
     * Starts disabled and selected; callers must enable it as needed.
     */
    protected JToggleButton createDatabindingButton() {
        JToggleButton b = new JToggleButton(getDatabindingToolbarIcon());
        b.setMargin(new Insets(0,2,0,2));
        b.setEnabled(false);
        b.setSelected(true);

        return b;
    }

    protected JButton createResetButton() {
        JButton b = new JButton();
        b.setMargin(new Insets(0,2,0,2));
        b.setEnabled(false);
        b.setSelected(true);

        return b;
    }

    /**
     * The image path is resolved as a resource relative to this class, which is loaded by name
     * once and cached.
     */
    protected Icon getDatabindingToolbarIcon() {
        if (_sIcon == null) {
            Class c = _sSwingInspectorGuiClass;
            if (c == null) {
                c = loadClass("oracle.bali.xml.gui.swing.inspector.SwingInspectorGui");
                _sSwingInspectorGuiClass = c;
            }
            Image image = ImageUtils.getImageResource(c, _TOOLBAR_ICON);
            _sIcon = new ImageIcon(image);
        }

        return _sIcon;
    }

    protected Icon getResetToolbarIcon() {
        if (_sResetIcon == null) {
            Class c = _sSwingInspectorGuiClass;
            if (c == null) {
                c = loadClass("oracle.bali.xml.gui.swing.inspector.SwingInspectorGui");
                _sSwingInspectorGuiClass = c;
            }
            Image image = ImageUtils.getImageResource(c, _REMOVE_TOOLBAR_ICON);
            _sResetIcon = new ImageIcon(image);
        }

        return _sResetIcon;
    }

    /**
     * Outside a SwingXmlContext, a new unshown JFrame is created on every call and used only as
     * the dialog parent.
     */
    protected Component getParentFrame() {
        if (getGuiContext() instanceof SwingXmlContext) {
            return ((SwingXmlContext) getGuiContext()).getRootDocumentUIComponent();
        }

        return new javax.swing.JFrame();
    }

    /**
     * The component is enabled or disabled only when the view requires a valid model, the event
     * carries a document-validity change, and the inspector has already been created. The base
     * handling then always runs afterwards.
     */
    protected void handleModelChangeEvent(XmlModelEvent event) {
        //
        // Set the component as enabled/disabled if we care about validity
        //
        if (getView().requiresValidModel()) {
            PropertyChange validityChange = event.getDomDocumentValidPropertyChange();

            if (validityChange != null && _component != null) {
                _component.setEnabled(validityChange.getNewBooleanValue());
            }
        }

        super.handleModelChangeEvent(event);
    }

    //
    // Private
    //

    private PropertyEditor _getXmlnsEditor() {
        if (_xmlnsEditor == null) {
            _xmlnsEditor = new XmlnsEditor();
        }

        return _xmlnsEditor;
    }

    /**
     * Answers only for types that have enumerations yet also allow other values. For example, a
     * union of an enumeration with a free string gets a UnionEditor, while a pure enumeration
     * (constrained) gets null, which lets other providers handle it.
     */
    private static class UnionEditorProvider implements SimpleTypePropertyEditorProvider {
        public PropertyEditor getPropertyEditor(SimpleType type) {
            if (AttributeValueUtils.containsEnumerations(type)) {
                if (!AttributeValueUtils.isConstrainedToEnumerations(type)) {
                    return new UnionEditor();
                }
            }

            // try elsewhere
            return null;
        }
    }

    /**
     * Shared helper for the status icons; it builds a new ImageIcon each call, so callers cache
     * the result in their static fields.
     */
    private Icon _icon(String relativePath) {
        Class c = _sSwingInspectorGuiClass;
        if (c == null) {
            c = loadClass("oracle.bali.xml.gui.swing.inspector.SwingInspectorGui");
            _sSwingInspectorGuiClass = c;
        }
        Image i = ImageUtils.getImageResource(c, relativePath);
        return new ImageIcon(i);
    }

    // Icons
    private static final String _BOUND_ICON = "images/databound.png";
    private static final String _TOOLBAR_ICON = "images/bind_to_data.png";
    private static final String _REMOVE_TOOLBAR_ICON = "images/setdefault.png";
    private static final String _SET_ICON = "images/set.gif";
    private static final String _WARNING_ICON = "images/warning.gif";
    private static final String _ERROR_ICON = "images/error.gif";
    private static Icon _sDataboundIcon;
    private static Icon _sResetIcon;
    private static Icon _sIcon;
    private static Icon _sSetIcon;
    private static Icon _sSpacerIcon;
    private static Icon _sWarningIcon;
    private static Icon _sErrorIcon;

    /**
     * A fully qualified string key keeps this client property from clashing with others set on the
     * same inspector.
     */
    private static final String _PREFERENCE_LISTENER = "oracle.bali.xml.gui.swing.inspector.SwingInspectorGui._PREFERENCE_LISTENER";

    private PropertyModel _propertyModel;

    /**
     * One stateless provider instance serves all GUIs; it is registered in
     * registerPropertyEditors.
     */
    private static final UnionEditorProvider _sUnionEditor = new UnionEditorProvider();

    /**
     * Width in pixels of the spacer icon returned by getSpacerIcon.
     */
    private static final int _sSpacerIconWidth = 9;

    private static Class _sSwingInspectorGuiClass;
    private static Class _sBigDecimalEditorClass;
    private static Class _sFloatEditorClass;
    private static Class _sDoubleEditorClass;
    private static Class _sBigIntegerEditorClass;
    private static Class _sLongEditorClass;
    private static Class _sUnsignedIntEditorClass;
    private static Class _sIntegerEditorClass;
    private static Class _sShortEditorClass;
    private static Class _sByteEditorClass;
    private static Class _sQNameEditorClass;

    /**
     * Loads by name through Class.forName. ClassNotFoundException is rethrown as
     * NoClassDefFoundError, an Error, so callers need no checked-exception handling.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
