/*
 * Presents one DOM node, or just its XmlKey, as a table of property rows and writes user edits
 * back into the XML model. _update picks rows by the key's node type and indexes them by the
 * property id in column 0. It also publishes the display name. Reads go through getValueAt, which
 * takes the view's read lock unless startRead has already taken it; _lockCount tracks this. Value
 * edits go through _setRowValue, which removes, validates, syncs or sets the node. Changes to node
 * structure call invalidateValueData, which disposes the old rows and rebuilds them. After
 * disposeModel the gui is null and the model has no rows.
 */
package oracle.bali.xml.gui.base.inspector;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.PropertyGroup;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.share.collection.OptimisticHashMap;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.base.binding.BaseDatabindingEditorGui;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.share.SecondaryComparator;
import oracle.bali.xml.util.AttributeSetter;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Property model that displays the properties of a DOM node.
 * For elements the rows are created by the
 * {@link oracle.bali.xml.gui.base.inspector.BaseInspectorGui}; attributes,
 * text, CDATA sections, comments and processing instructions get rows of
 * their own.  Values are read under the view's read lock.  The target
 * node's display name is published as the "targetDisplayName" property.
 *
 * <p> Attribute values are written through the AttributeSetter returned by
 * the XmlMetadataResolver, if there is one, and directly to the DOM
 * otherwise.</p>
 */
public class XmlDomPropertyModel extends PropertyModel {
    //
    // column identifiers of the XML-specific properties
    //
    public static final Object COLUMN_IS_DATABOUND =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_IS_DATABOUND";
    /**
     * setValueAt changes the databound column of a row only when this column holds Boolean.TRUE
     * for that row.
     */
    public static final Object COLUMN_SUPPORTS_DATABINDING =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING";
    public static final Object COLUMN_HELP_TOPIC =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_HELP_TOPIC";
    public static final Object COLUMN_NODE =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_NODE";
    public static final Object COLUMN_IS_REQUIRED =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_IS_REQUIRED";
    public static final Object COLUMN_IS_COMMON =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_IS_COMMON";
    public static final Object COLUMN_IS_SET =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_IS_SET";
    public static final Object COLUMN_DISPLAY_ORDER =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_DISPLAY_ORDER";
    public static final Object COLUMN_IS_PREFERRED =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_IS_PREFERRED";
    public static final Object COLUMN_IS_FAVORITE =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_IS_FAVORITE";
    public static final Object COLUMN_XMLKEY =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_XMLKEY";
    public static final Object COLUMN_IS_DEPRECATED =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_IS_DEPRECATED ";
    public static final Object COLUMN_NODE_MESSAGES =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_NODE_MESSAGES ";
    public static final Object COLUMN_TOOLTIP =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_TOOLTIP ";
    public static final Object COLUMN_HIDDEN_IN_PROPERTIES_DIALOG =
        "oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel.COLUMN_HIDDEN_IN_PROPERTIES_DIALOG ";
    /**
     * Construct a <code>XmlDomPropertyModel</code> initialized with the
     * specified GUI.  The GUI supplies the view and the rows of the model.
     * @param node the node to be inspected
     * @param nodeKey an XML key for the node; if null, it is resolved from the node
     * @param gui an <code>BaseInspectorGui</code>
     */
    public XmlDomPropertyModel(Node node, XmlKey nodeKey, BaseInspectorGui gui) {
        // The row map must exist before _update() fills it.
        initFields();
        // The gui must be checked first, because resolving a missing key below needs the gui's
        // view.
        if (gui == null) {
            throw new IllegalArgumentException("No gui");
        }
        // With no key given, the node decides the key; the key's node type then picks the row set
        // in _update.
        if (nodeKey == null) {
            nodeKey = gui.getView().getXmlMetadataResolver().getNodeXmlKey(node);
        }
        _node = node;
        _gui = gui;
        _key = nodeKey;
        // Column indexes are looked up once and cached in final fields. _setRowValue, setValueAt
        // and the row comparators all read columns through these indexes.
        _valueIndex =
                getColumnIndex(PropertyModel.COLUMN_VALUE);
        _editorFactoryIndex =
                getColumnIndex(PropertyModel.COLUMN_EDITOR_FACTORY);
        _groupIndex =
                getColumnIndex(PropertyModel.COLUMN_GROUP);
        _displayOrderIndex =
                getColumnIndex(COLUMN_DISPLAY_ORDER);
        _isPreferredIndex =
                getColumnIndex(COLUMN_IS_PREFERRED);
        _isFavoriteIndex  =
                getColumnIndex(COLUMN_IS_FAVORITE);
        _displayNameIndex =
                getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME);
        _databoundIndex =
                getColumnIndex(COLUMN_IS_DATABOUND);
        _isSetIndex =
                getColumnIndex(COLUMN_IS_SET);
        // Builds the first rows and fires "targetDisplayName" with an old value of null.
        _update();
    }
    /**
     * Construct a <code>XmlDomPropertyModel</code> initialized with the
     * specified GUI.  The GUI supplies the view and the rows of the model.
     * @param node the node to be inspected
     * @param gui an <code>BaseInspectorGui</code>
     */
    public XmlDomPropertyModel(Node node, BaseInspectorGui gui) {
        // Passes a null key, so the constructor resolves the key from the node.
        this(node, null, gui);
    }
    /**
     * Return the target node for this model.
     * @return the target node
     */
    public Node getTargetNode() {
        return _node;
    }
    /**
     * Return the target XmlKey for this model.
     */
    public XmlKey getTargetKey() {
        return _key;
    }

    public Object[] getColumnMapping() {
        // Rows and model share one column layout because both take it from XmlKeyPropertyRow.
        return XmlKeyPropertyRow.getColumnMapping();
    }

    public int getRowCount() {
        // Counts the rows built by the last _update; after disposeModel the list is empty, so this
        // is 0.
        return _attrRows.size();
    }

    public void startRead() {
        // After disposeModel() there is no gui and no view to lock.
        if (_gui == null) {
            return ;
        }
        // Each startRead must be paired with a stopRead; getValueAt relies on _lockCount matching
        // the read locks still held through these calls.
        this.getView().acquireReadLock();
        // Lets getValueAt know that a read lock is already held.
        _lockCount++;
    }

    public void stopRead() {
        if (_gui == null) {
            return ;
        }
        this.getView().releaseReadLock();
        _lockCount--;
    }

    /**
     * Final, so subclasses change column values by overriding getProperty instead.
     */
    public final Object getValueAt(int rowIndex, int columnIndex) {
        XmlKeyPropertyRow rowAttrs = getPropertyRow(rowIndex);
        // Between startRead and stopRead _lockCount is 1, so this read uses the lock already held;
        // outside such a pair it is 0 and the lock is taken and released just for this cell.
        boolean hadLock = (_lockCount > 0);
        if (hadLock == false) {
            // The caller did not call startRead, so lock just for this read.
            this.getView().acquireReadLock();
        }
        Object property;
        // Once acquired, the lock is guaranteed to be released.
        try {
            property = getProperty(rowAttrs,columnIndex);
        } finally {
            if (hadLock == false) {
                this.getView().releaseReadLock();
            }
        }
        return property;
    }

    /**
     * Only three columns accept writes: the value, the databound flag and the is-set flag. The
     * is-set flag can only be cleared.
     */
    public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
        // get the row
        XmlKeyPropertyRow setRow = getPropertyRow(rowIndex);
        if (columnIndex == _valueIndex) {
            try {
                // Wrapping the lookup in startRead/stopRead raises _lockCount, so getValueAt does
                // not take a second read lock.
                startRead();
                PropertyEditorFactory factory = null;
                try {
                    factory = (PropertyEditorFactory) getValueAt(rowIndex, _editorFactoryIndex);
                } finally {
                    stopRead();
                }
                // When the editor reports its "none" choice, the node is reset to its default and
                // all rows are rebuilt; the value is not written as text.
                if (factory instanceof AttributeValueItemPropertyEditor) {
                    AttributeValueItemPropertyEditor af = (AttributeValueItemPropertyEditor)factory;
                    if (af.isNoneTag(newValue)) {
                        setRow.setNodeToDefault();
                        invalidateValueData();
                        return;
                    }
                }
                // The cell event fires only when _setRowValue reports a change. For a Node value
                // the rows have already been rebuilt by then.
                if (_setRowValue(setRow,newValue)) {
                    fireTableCellUpdated(rowIndex, _valueIndex);
                }
            } catch (Exception e) {
                TransactedPIMultiModel.showError(getGui(), setRow.getKey(), newValue, e);
            }
        } else if (columnIndex == _databoundIndex) {
            // An edit to a row that does not support databinding is ignored without an error.
            int isDataBindableIndex = getColumnIndex(COLUMN_SUPPORTS_DATABINDING);
            if (Boolean.TRUE.equals(setRow.getColumnValue(isDataBindableIndex))) {
                boolean setDatabound = Boolean.TRUE.equals(newValue);
                // Only update the databinding state if it is not currently as desired.
                boolean isDatabound = Boolean.TRUE.equals(setRow.getColumnValue(_databoundIndex));
                if (isDatabound != setDatabound) {
                    Node rowNode = setRow.getNode();
                    // Get the databinding gui to apply databinding
                    GuiXmlContext context = getGui().getGuiContext();
                    // The gui registered for DATABINDING_PROPERTY_EDITOR is cast to
                    // BaseDatabindingEditorGui; any other type fails here with a
                    // ClassCastException.
                    BaseDatabindingEditorGui bdeg = (BaseDatabindingEditorGui) context.getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);
                    bdeg.setDatabound(rowNode, setRow.getKey(), getTargetNode(), setDatabound);
                    invalidateValueData();
                }
            }
        } else if (columnIndex == _isSetIndex && Boolean.FALSE.equals(newValue)) {
            boolean isSet = Boolean.TRUE.equals(setRow.getColumnValue(_isSetIndex));
            if (isSet) {
                setRow.setNodeToDefault();
                invalidateValueData();
            }
        } else {
            // Reached for every other column, and for is-set values other than Boolean.FALSE.
            throw new UnsupportedOperationException();
        }        
    }

    public int getColumnIndex(Object columnID) {
        // COLUMN_ID is matched by identity and fixed at column 0, matching _update, which keys
        // rows by column 0.
        if (columnID == PropertyModel.COLUMN_ID) {
            return 0;
        }
        return super.getColumnIndex(columnID);
    }
    /**
     * Looks the row up by its property id and returns the value of the
     * given column, or DOES_NOT_EXIST if there is no such row.
     */
    public Object getPropertyByID(int columnIndex, Object propertyID) {
        // Looks the id up in _propertyIdToRow, the map rebuilt by each _update.
        XmlKeyPropertyRow row = this.getPropertyRow(propertyID);
        if (row != null) {
            // Unlike getValueAt, this takes no read lock itself.
            return getProperty(row,columnIndex);
        }
        return DOES_NOT_EXIST;
    }

    /**
     * Hook for subclasses; by default the row supplies the value of each column.
     */
    protected Object getProperty(XmlKeyPropertyRow row,int columnIndex) {
        return row.getColumnValue(columnIndex);
    }

    public String getTargetDisplayName() {
        // Set at the end of each _update and null while the rows are being rebuilt.
        return _name;
    }

    public void invalidateValueData() {
        // Old rows are disposed before _update replaces the list and map. fireTableDataChanged
        // then tells listeners that the whole table, row count included, may have changed.
        _disposeOldRows();
        // Clear the node messages of the target node.
        this.getGui().__clearNodeMessages(this.getTargetNode());
        _update();
        fireTableDataChanged();
    }

    public boolean isCellEditable(int row, int column) {
        // A cell is editable only if the base model allows it, the gui allows user edits, and the
        // resolver does not report the target node as immutable. The immutability check runs under
        // the read lock.
        boolean editable = super.isCellEditable(row, column);
        if (editable) {
            editable = _gui.isUserEditable();
            if (editable) {
                this.getView().acquireReadLock();
                try {
                    editable = !this.getView().getXmlMetadataResolver().isImmutable(this.getTargetNode());
                } finally {
                    this.getView().releaseReadLock();
                }
            }
        }
        return editable;
    }

    public String toString() {
        return super.toString() + ", node=" + _node;
    }

    public void disposeModel() {
        // After this the row count is 0 and startRead/stopRead return at once, because _gui is
        // null.
        _disposeOldRows();
        _attrRows = Collections.EMPTY_LIST;
        _propertyIdToRow.clear();
        _gui = null;
    }

    protected final XmlView getView() {
        return _gui.getView();
        
    }

    protected final BaseInspectorGui getGui() {
        return _gui;
    }

    protected final XmlKeyPropertyRow getPropertyRow(int rowIndex) {
        // Throws IndexOutOfBoundsException for an index outside the current row list.
        return (XmlKeyPropertyRow) _attrRows.get(rowIndex);
    }

    protected final XmlKeyPropertyRow getPropertyRow(Object propertyId) {
        // Returns null when no current row has this id.
        return (XmlKeyPropertyRow) _propertyIdToRow.get(propertyId);
    }
    /**
     * Returns true for any pair of values.
     */
    public boolean isSettable(Object oldValue,Object newValue) { 
        return true; 
    }

    private void _disposeOldRows() {
        // Disposes each row but leaves the list in place; _update and disposeModel replace it
        // afterwards.
        for (int i = 0; i < _attrRows.size(); i++) {
            XmlKeyPropertyRow row = (XmlKeyPropertyRow) _attrRows.get(i);
            row.dispose();
        }
    }

    /**
     * The row set depends on the key's node type, not the node's. _getName also accepts a null
     * node and then names the key instead.
     */
    private void _update() {
        String oldName = _name;
        _name = null;
        Node targetNode = _node;
        XmlKey nodeKey = _key;
        List propertyRows;
        switch (nodeKey.getNodeType()) {
            case Node.ATTRIBUTE_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.TEXT_NODE:
            case Node.COMMENT_NODE:
                // A single row whose owner key and own key are both the node's key.
                propertyRows = Collections.singletonList(new XmlKeyPropertyRow(getGui(), nodeKey, targetNode, nodeKey));
                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                // Processing instructions get two rows, always in this order: the target row
                // first, then the data row.
                List l = new ArrayList(2);

                XmlKeyPropertyRow targetRow = new ProcessingInstructionTargetPropertyRow(getGui(), nodeKey, targetNode);
                XmlKeyPropertyRow dataRow = new XmlKeyPropertyRow(getGui(), nodeKey, targetNode, nodeKey);
                l.add(targetRow);
                l.add(dataRow);

                propertyRows = l;
                break;
            case Node.ELEMENT_NODE:
                // The gui builds the rows for element nodes, passing this model along.
                propertyRows = getGui().createPropertyRows(this, targetNode, nodeKey);
                break;
            default:
                // Any other node type gets an empty table.
                propertyRows = Collections.EMPTY_LIST;
                break;
        }
        // The map is cleared and refilled from the new list, so lookups by id only see current
        // rows.
        _propertyIdToRow.clear();
        _attrRows = propertyRows;
        for (int i = 0; i < propertyRows.size(); i++) {
            XmlKeyPropertyRow row = (XmlKeyPropertyRow) propertyRows.get(i);
            // column 0 holds the property id
            _propertyIdToRow.put(row.getColumnValue(0), row);
        }
        // The name is computed after the rows are in place; oldName was saved before _name was
        // cleared, so listeners get the real old name.
        _name = _getName();
        firePropertyChanged("targetDisplayName", oldName, _name);
    } // end _update

    private String _getName() {
        this.getView().acquireReadLock();
        try {
            Node n = this.getTargetNode();
            XmlMetadataResolver resolver = this.getView().getXmlMetadataResolver();
            // Uses the node when there is one and falls back to the key otherwise.
            return n!=null?resolver.getMediumDisplayName(this.getTargetNode()):resolver.getMediumDisplayName(this.getTargetKey());
        } finally {
            this.getView().releaseReadLock();
        }
    }

    /**
     * Returns true when a cell update event should be fired. In order, it checks for an unchanged
     * value, syncs Node values, skips empty-to-empty edits, removes optional nodes set to empty,
     * then validates and writes.
     */
    private boolean _setRowValue(XmlKeyPropertyRow row, Object newValue) throws Exception {
        boolean fireEvent;

        Object oldValue = row.getColumnValue(_valueIndex);
        boolean isSet = Boolean.TRUE.equals(row.getColumnValue(_isSetIndex));
        // Example: a set row holding "a" with new value "a" returns false and writes nothing. For
        // an unset row the same value goes on and is written, so the row becomes explicitly set.
        if (isSet &&
            ((oldValue == newValue) || (oldValue != null && oldValue.equals(newValue)))) {
            return false;
        }
        // A Node value is merged by the resolver under the target node. The rows are then rebuilt,
        // and true is returned.
        if (newValue instanceof Node) {
            Node newNode = (Node)newValue;
            XmlView view = this.getView();
            XmlMetadataResolver resolver = view.getXmlMetadataResolver();
            // sync with new node
            view.acquireReadLock();
            try {
                resolver.syncNode(
                                  // This is the target node
                                  _node,
                                  // This is the new node
                                  newNode,
                                  // This is the parent key
                                  _key,
                                  // This is the child key
                                  row.getKey());
            } finally {
                view.releaseReadLock();
            }
            invalidateValueData();
            return true;
        }

        // A null value is treated as the empty string from here on.
        String newStringValue = (newValue != null) ? newValue.toString() : "";
        boolean newEmpty = _isEmptyString(newStringValue);
        
        // Example: clearing a row that is not set returns false, because nothing exists to remove.
        if (isSet == false && newEmpty) {
            return false;
        }
        String oldStringValue = (oldValue != null) ? oldValue.toString() : "";
        // An empty value replacing an empty value is not a change.
        if (_isEmptyString(oldStringValue) && newEmpty) {
            return false;
        }

        fireEvent = false;

        // Given the checks above, this is skipped only for a set row whose string form did not
        // change.
        if (!isSet || !newStringValue.equals(oldStringValue)) {
            XmlKey rowKey = row.getKey();
            XmlView view = this.getView();
            XmlMetadataResolver resolver = view.getXmlMetadataResolver();
            // Writes and validation target the model's node that corresponds to the view's target
            // node.
            Node modelNode = view.viewToModel(_node);
            Node rowNode = row.getNode();
            boolean isAttr = (rowKey.getNodeType() == Node.ATTRIBUTE_NODE);
            boolean removed = false;
            // An existing node set to empty string may be removed if it is not required.
            if (rowNode != null && newEmpty) {
                boolean required = resolver.isRequired(rowKey, row.getOwnerKey());
                if (!required) {
                    if (isAttr) {
                        // setAttributeEmptyString returns true if the attribute was removed.
                        removed = resolver.setAttributeEmptyString((Attr)rowNode, newValue);
                        fireEvent = removed;
                    } else {
                        // Remove the property if it is not required.
                        removed = row.setValue(null);
                        // Only fire the operation if a change occurred.
                        fireEvent = removed;
                        
                    }
                }
            }
            // If the node has not been removed, the value still needs to be validated and set.
            if (!removed) {
                // Any exception thrown here ends the write and propagates to setValueAt, which
                // reports it.
                resolver.validateValue(rowKey, modelNode, newValue);
            }
            if (rowNode != null) {
                if (removed == false) { 
                    if (isAttr) {
                        // An AttributeSetter from the resolver takes precedence, and its result
                        // decides whether an event fires.
                        AttributeSetter as = _getAttributeSetter(rowKey, (Attr)row.getNode());
                        if (as != null) {
                            fireEvent = as.setAttribute(getGui().getGuiContext(), rowKey, (Attr)row.getNode(), modelNode, newStringValue);
                        } else {
                            // set the DOM node's attribute value
                            QualifiedName attrQName = rowKey.getAttributeQName();
                            // Direct write onto the model node, which must be an Element for this
                            // cast to succeed.
                            DomUtils.setAttribute((Element) modelNode,
                                                  attrQName.getNamespace(), attrQName.getName(), newStringValue);
                            fireEvent = true;
                        }
                    } else {
                        // set the property to a new value
                        fireEvent = row.setValue(newStringValue);
                    }
                }
            } else {
                // For new attributes only, set the DOM node's attribute
                // value
                if (isAttr) {
                        // The row has no node on this branch, so the setter is looked up by key.
                        AttributeSetter as = _getAttributeSetter(rowKey, (Attr)row.getNode());
                        if (as != null) {
                            fireEvent = as.setAttribute(getGui().getGuiContext(), rowKey, (Attr)row.getNode(), modelNode, newStringValue);
                        } else {
                            QualifiedName attrQName = rowKey.getAttributeQName();
                            String prefix = null;
                            // Use the preferred prefix of the attribute's namespace, if any.
                            if (rowKey.getNamespace() != null) {
                                XmlKey grammarKey = ImmutableXmlKey.createNamespaceKey(rowKey.getNamespace());
                                prefix = resolver.getPreferredPrefix(grammarKey);
                            }
                            if (prefix != null) {
                                DomUtils.setAttribute((Element) modelNode,
                                                  attrQName.getNamespace(), attrQName.getName(), newStringValue, prefix);
                            } else {
                                DomUtils.setAttribute((Element) modelNode,
                                                  attrQName.getNamespace(), attrQName.getName(), newStringValue);
                            }
                            fireEvent = true;
                        }
                } else {
                    // For a new element or other node, add the value
                    // into the property
                    fireEvent = row.setValue(newStringValue);
                }
            }
        }
        // False when no write happened or when the setter or row reported no change.
        return fireEvent;
    }

    private static boolean _isEmptyString(String s) {
        // Only null and "" count as empty; whitespace does not.
        return (s == null || "".equals(s));
    }

    /**
     * The comparators are nested in this order: group, display order, favorite (only when the
     * resolver names a favorite property), preferred flag, then display name.
     */
    public Comparator getRowComparator() {
        XmlMetadataResolver resolver =
            this.getView().getXmlMetadataResolver();
		// The name of the "General" group is translated so that it matches the strings of
		// translated groups.
		String generalGroup = this.getView().getTranslatedString("General");

        // The collator uses this model's locale, so names sort by that locale's rules rather than
        // by raw character codes.
        Collator collator = Collator.getInstance(getLocale());
        Comparator groupComparator =
            new PropertyRowComparator() {
                public int compare(XmlKeyPropertyRow row1, XmlKeyPropertyRow row2) {
                    PropertyGroup g1 =
                        (PropertyGroup)row1.getColumnValue(_groupIndex);
                    PropertyGroup g2 =
                        (PropertyGroup)row2.getColumnValue(_groupIndex);
                    if (g1.equals(g2)) {
                        return 0;
                    }
                    // the "General" group comes first, the others alphabetically
                    String s1 = g1.toString();
                    String s2 = g2.toString();

                    // Example: "General" against "Advanced" returns -1, so General comes first
                    // although "A" sorts earlier.
                    if (s1.equals(generalGroup)){
                        return -1;
                    }
                    if (s2.equals(generalGroup)){
                        return 1;
                    }
                    return collator.compare(s1, s2);
                }
            };
        Comparator displayComparator =
            new PropertyRowComparator() {
                public int compare(XmlKeyPropertyRow row1, XmlKeyPropertyRow row2) {
                    Object o1 = row1.getColumnValue(_displayOrderIndex);
                    Object o2 = row2.getColumnValue(_displayOrderIndex);
                    // A missing order becomes -1, so the row counts as unordered. Example: orders
                    // 2 and null place the row with 2 first; orders 3 and 5 give -2.
                    int d1 = (o1 != null) ? ((Integer)o1).intValue() : -1;
                    int d2 = (o2 != null) ? ((Integer)o2).intValue() : -1;
                    int ret;
                    if (d1 == d2) {
                        ret = 0;
                    } else if (d1 < 0) {
                        ret = 1;
                    } else if (d2 < 0) {
                        ret = -1;
                    } else {
                        ret = d1 - d2;
                    }
                    return ret;
                }
            };
        final XmlKey favoriteProperty = resolver.getFavoriteProperty(getTargetKey());
        Comparator favoritePropertyComparator =
            new PropertyRowComparator() {
                public int compare(XmlKeyPropertyRow row1, XmlKeyPropertyRow row2) {
                    // Without a favorite property this comparator treats all rows as equal.
                    if (favoriteProperty == null) {
                        return 0;
                    }
                    Object o1 = row1.getColumnValue(_isFavoriteIndex);
                    Object o2 = row2.getColumnValue(_isFavoriteIndex);
                    if (o1 == o2 || o1.equals(o2)) {
                        return 0;
                    }
                    // The row whose flag is true sorts first.
                    return ((Boolean) o1).booleanValue() ? -1 : 1;
                }
            };

        Comparator preferredComparator =
            new PropertyRowComparator() {
                public int compare(XmlKeyPropertyRow row1, XmlKeyPropertyRow row2) {
                    Object o1 = row1.getColumnValue(_isPreferredIndex);
                    Object o2 = row2.getColumnValue(_isPreferredIndex);
                    if (o1 == o2 || o1.equals(o2)) {
                        return 0;
                    }
                    // Preferred rows sort before the rest.
                    return ((Boolean) o1).booleanValue() ? -1 : 1;
                }
            };
        Comparator alpha =
            new PropertyRowComparator() {
                public int compare(XmlKeyPropertyRow row1, XmlKeyPropertyRow row2) {
                    Object o1 = row1.getColumnValue(_displayNameIndex);
                    Object o2 = row2.getColumnValue(_displayNameIndex);
                    // Display names are compared with the locale collator.
                    return collator.compare(o1, o2);
                }
            };
        if (favoriteProperty != null) {
            return new SecondaryComparator(groupComparator,
                                           new SecondaryComparator(displayComparator,
                                                                   new SecondaryComparator(favoritePropertyComparator,
                                                                                           new SecondaryComparator(preferredComparator,
                                                                                                                   alpha))));
        } else {
            return new SecondaryComparator(groupComparator,
                                           new SecondaryComparator(displayComparator,
                                                                   new SecondaryComparator(preferredComparator,
                                                                                           alpha)));
        }

    }
    /**
     * Obtains an AttributeSetter
     *
     * @param key Key of the attribute, used when there is no attribute node
     * @param attr Attribute node. Could be null
     * @return The AttributeSetter or null 
     */
    private AttributeSetter _getAttributeSetter(XmlKey key, Attr attr) {
        // With no attribute node, as for an attribute not yet present, the setter is resolved from
        // the key.
        return (attr != null)?
            getView().getXmlMetadataResolver().getAttributeSetter(attr)
            :this.getView().getXmlMetadataResolver().getAttributeSetter(key);
    }

    private void initFields() {
        // Called first in the constructor, because _update fills this map.
        _propertyIdToRow =
            new OptimisticHashMap();
    }

    /**
     * May be null; the rows and the display name then come from _key alone.
     */
    private Node _node;
    /**
     * Must be non-null once the constructor has run, since _update reads its node type.
     */
    private XmlKey _key;
    /**
     * Set to null by disposeModel.
     */
    private BaseInspectorGui _gui;
    private transient String _name;
    /**
     * Replaced as a whole by each _update and by disposeModel.
     */
    private transient List _attrRows;
    /**
     * Column indexes resolved once in the constructor from the shared column mapping.
     */
    private transient final int _valueIndex;
    private transient final int _editorFactoryIndex;
    private transient final int _groupIndex;
    private transient final int _displayOrderIndex;
    private transient final int _isPreferredIndex;
    private transient final int _isFavoriteIndex;
    private transient final int _displayNameIndex; 
    private transient final int _databoundIndex;
    private transient final int _isSetIndex;
    // number of read locks taken through startRead and not yet released
    private transient int _lockCount;
    // property id to row
    private transient OptimisticHashMap _propertyIdToRow;
}
