/*
 * Supplies the property inspector with editors, value lists, property rows and validation messages
 * for XML nodes described by XmlKeys. An editor is looked up in several places in turn: an
 * identifier (per-instance defaults first, then a static registry), the resolver's class name, the
 * databinding gui, the simple type, and finally the Java type. The result is cached per key. Rows
 * for a node start from a cached, sorted, unmodifiable template per key, which is copied and
 * filled with the node's real attributes and simple-typed child elements. Editor, row and
 * property-id caches are emptied when the grammar resolver changes and on dispose. Per-node
 * message lists are emptied when the DOM tree changes.
 */
package oracle.bali.xml.gui.base.inspector;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ListCellRenderer;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.share.collection.OptimisticHashMap;
import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.share.util.IntegerUtils;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDef;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.resolver.GrammarResolverEvent;
import oracle.bali.xml.grammar.resolver.GrammarResolverListener;
import oracle.bali.xml.grammar.util.AttributeValueUtils;
import oracle.bali.xml.grammar.util.JavaTypeManager;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.base.binding.BaseDatabindingEditorGui;
import oracle.bali.xml.metadata.DerivedXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.grammar.GrammarUtils;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.message.MessageCategory;
import oracle.bali.xml.model.message.ValidationHandler;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.bali.xml.model.message.XmlModelMessageLog;
import oracle.bali.xml.model.metadata.PropertyEditorContext;
import oracle.bali.xml.util.AttributeValueItem;
import oracle.bali.xml.util.AttributeValueItemComparator;
import oracle.bali.xml.util.AttributeValueItemProvider;
import oracle.bali.xml.util.DefaultAttributeValueItem;
import oracle.bali.xml.validator.ValidationException;
import oracle.bali.xml.validator.Validator;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sun.beans.editors.StringEditor;

/**
 * Inspector gui. Provides PropertyEditors for the following:
 * <br>Simple Types (e.g. integer, string, etc.)
 * <br>Complex Types
 * <br>Elements
 * <br>Attributes or Augmented Grammar AttributeEditors
 */
public class BaseInspectorGui extends XmlGui {
    /**
     * Registers a PropertyEditor class name under an identifier.
     * The default identifiers are reserved and can't be registered.
     */
    public final static void registerPropertyEditorIdentifier(Object identifier,
                                                              String propertyEditorClass) {
        // Both arguments must be non-null, or the else branch throws. An identifier that is
        // already mapped also throws, naming its current class, so one registration never silently
        // replaces another; unregister first to change a mapping.
        if ((identifier != null) && (propertyEditorClass != null)) {
            if (isDefaultIdentifier(identifier)) {
                throw new IllegalArgumentException("identifier is reserved");
            }

            // The static map is created on the first registration. It is shared by every instance
            // and by the static lookups below.
            if (_identifierToPropertyEditorClass == null) {
                _identifierToPropertyEditorClass = new HashMap();
            }

            Object c = _identifierToPropertyEditorClass.get(identifier);

            if (c != null) {
                throw new IllegalArgumentException("identifier " + identifier +
                                                   " already used by " + c);
            }

            // Values are stored as class names, not classes. _loadPropertyEditor loads the class
            // and creates a new editor only when an identifier is resolved.
            _identifierToPropertyEditorClass.put(identifier, propertyEditorClass);
        } else {
            throw new IllegalArgumentException(
                    "identifier and propertyEditorClass must be non null");
        }
    }

    /**
     * Unregisters a propertyEditor identifier.
     */
    public final static void unregisterPropertyEditorIdentifier(Object identifier) {
        // Before any registration the map is null, so this is a no-op. Removing an identifier that
        // was never registered also changes nothing.
        if (_identifierToPropertyEditorClass != null) {
            _identifierToPropertyEditorClass.remove(identifier);
        }
    }

    /**
     * Retrieves a PropertyEditor class name from a previously registered
     * identifier.
     */
    public final static String getPropertyEditor(Object identifier) {
        // Only the static registry is read here; getPropertyEditorUsingIdentifier checks the
        // per-instance defaults first. Returns null when nothing was ever registered or the
        // identifier is unknown.
        if (_identifierToPropertyEditorClass != null) {
            Object value = _identifierToPropertyEditorClass.get(identifier);
            return (String) value;
        }

        return null;
    }

    /**
     * Constructor.
     * @param view the xml view
     */
    public BaseInspectorGui(XmlView view) {
        super(view);

        // The caches must exist before registerPropertyEditors fills _defaultIdentifierMap and
        // before the listener can clear anything.
        initFields();

        // A grammar change can alter the editor, rows and property id derived from any key, so all
        // four key-based caches are dropped together.
        _listener = new GrammarResolverListener() {
            public void grammarResolverChanged(GrammarResolverEvent e) {
                _clearCache();
            }
        };

        // dispose removes this same listener instance again, which is why it is kept in a field.
        getGuiContext().getGrammarResolver().addGrammarResolverListener(_listener);

        registerPropertyEditors();
    }

    /**
     * Creates a BaseInspectorGui style PropertyModel.
     * @param listenToSelection if true, the PropertyModel tracks the view's
     * SelectionModel
     */
    public PropertyModel createPropertyModel(boolean listenToSelection) {
        // The selection model gets this gui, so rows and editors for the selected objects come
        // from this instance and its caches.
        TransactedPIMultiModel multiObjectModel = new TransactedPIMultiModel(getView());

        multiObjectModel.setSelectionModel(new PISelectionModel(this,
                                                                listenToSelection));

        return multiObjectModel;
    }

    /**
     * Creates a BaseInspectorGui style PropertyModel for a node.
     * @param node the xml node
     */
    public XmlDomPropertyModel createPropertyModel(Node node) {
        return createPropertyModel(node, null);
    }

    /**
     * Creates a BaseInspectorGui style PropertyModel for a node and key.
     * @param node the xml node
     * @param key key attached to node
     */
    public XmlDomPropertyModel createPropertyModel(Node node, XmlKey key) {
        // A new model is built on each call; nothing is cached at this level.
        return new XmlDomPropertyModel(node, key, this);
    }

    /**
     * Retrieves or lazily creates a PropertyEditor for an Xml Node and NodeKey.
     * @param node the xml node
     * @param key key attached to node
     * @param value specified value
     * @return PropertyEditor to be used
     */
    public PropertyEditor getPropertyEditor(Node node, XmlKey key, Object value) {
        // The cache is keyed only by XmlKey, so the node and value of the first call decide the
        // editor that every later call with an equal key gets. This lasts until the grammar
        // resolver changes or dispose clears the cache.
        Object cached = _keyToPropertyEditor.get(key);

        // _NOT_FOUND records a key whose lookup already produced nothing, so it is not resolved
        // again. A plain null could not be told apart from a key never seen.
        if (cached == _NOT_FOUND) {
            return null;
        } else {
            if (cached != null) {
                return (PropertyEditor) cached;
            }

            PropertyEditor pe = createPropertyEditor(node, key, value);

            // The createPropertyEditor shown here always ends with an editor (at worst the string
            // editor), so _NOT_FOUND is stored only when an overriding version returns null.
            if (pe == null) {
                _keyToPropertyEditor.put(key, _NOT_FOUND);
            } else {
                _keyToPropertyEditor.put(key, pe);
            }

            return pe;
        }
    }

    /**
     * Registers the PropertyEditor for use with the JavaTypeManager and
     * the default PropertyEditor identifiers.
     */
    public void registerPropertyEditors() {
        // The XML Schema anyURI and boolean types are mapped to editor classes on the manager, so
        // the simple-type lookup in createPropertyEditor finds them.
        JavaTypeManager typeManager = JavaTypeManager.getInstance();

        // Editor classes are loaded once and kept in static fields shared by all instances.
        // classForName turns a missing class into NoClassDefFoundError instead of returning null.
        Class uriEditorClass = cachedUriEditorClass;

        if (uriEditorClass == null) {
            uriEditorClass = classForName("oracle.bali.xml.gui.base.inspector.URIEditor");
            cachedUriEditorClass = uriEditorClass;
        }

        typeManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema",
                                           "anyURI", uriEditorClass);

        JavaTypeManager booleanTypeManager = JavaTypeManager.getInstance();

        Class booleanEditorClass = cachedBooleanEditorClass;

        if (booleanEditorClass == null) {
            booleanEditorClass = classForName("oracle.bali.xml.gui.base.inspector.BooleanEditor");
            cachedBooleanEditorClass = booleanEditorClass;
        }

        booleanTypeManager.registerPropertyEditor("http://www.w3.org/2001/XMLSchema",
                                                  "boolean", booleanEditorClass);

        // Each identifier maps to a class name that _loadPropertyEditor loads later; most numeric
        // and name kinds use the plain string editor. DATABINDING and MULTILINE get no entry, and
        // as reserved identifiers they can't enter the static registry either. DATABINDING is
        // therefore served by the databinding gui, and MULTILINE falls through to the type-based
        // lookups in createPropertyEditor unless a subclass registers it.
        registerDefaultIdentifier(DEFAULT_EDITOR_BOOLEAN,
                                  "oracle.bali.xml.gui.base.inspector.BooleanEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_URI,
                                  "oracle.bali.xml.gui.base.inspector.URIEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_FLOAT,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_DOUBLE,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_INTEGER,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_LONG,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_SHORT,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_BYTE,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_QUALIFIEDNAME,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_BIGINTEGER,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_BIGDECIMAL,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_UNSIGNEDINTEGER,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_JAVACLASS,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_IMAGE,
                                  "sun.beans.editors.StringEditor");
        registerDefaultIdentifier(DEFAULT_EDITOR_CHARACTER,
                                  "oracle.bali.xml.gui.base.inspector.CharEditor");
    }

    @Override
    public void dispose() {
        // The listener is removed and the key caches emptied after the superclass has done its own
        // disposal.
        super.dispose();
        getGuiContext().getGrammarResolver().removeGrammarResolverListener(_listener);

        _clearCache();
    }

    /**
     * Stub implementation of showError.
     */
    public void showError(XmlKey nodeKey, Object value, Throwable t) {
        // nodeKey must be non-null since its local name is read. Only the key name and value are
        // written to standard error; the Throwable is not printed.
        System.err.println("Error setting" + nodeKey.getLocalName() + " to " +
                           value);
    }

    /**
     * Clears cached rows for the node.
     */
    public void clearPropertyRowCache(Node node) {
        // Only the attribute-row template for the node's key is dropped. The child-element
        // template in _simpleTypeKeyPropertyRows stays cached.
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
        XmlKey nodeKey = resolver.getNodeXmlKey(node);
        _keyPropertyRows.remove(nodeKey);
    }

    /**
     * Builds the rows shown for a node, or for a key alone when node is null. The cached template
     * gives one default-valued row per grammar attribute. The node's real attributes replace their
     * rows by index, unknown attributes get extra rows, and the resolver filters the list. Rows
     * for absent attributes may be rebuilt, simple-typed child elements are merged in, and a text
     * row may be put first. The template list is unmodifiable, so every change is made on a copy.
     */
    public List createPropertyRows(XmlDomPropertyModel propertyModel,
                                   Node node, XmlKey nodeKey) {
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();

        // The read lock covers template creation and every DOM read below, and the finally block
        // releases it on every path.
        getView().acquireReadLock();

        try {
            PropertyRowsRecord propertyRowsRecord =
                    _getPropertyRowsRecord(nodeKey, node, propertyModel);
            List propertyRows = propertyRowsRecord.propertyRows;
            // A null node, or one with no attributes, yields a count of zero, so the else branch
            // below handles both.
            NamedNodeMap attributes =
                node == null ? null : node.getAttributes();
            Map indexMap = propertyRowsRecord.indexMap;
            int attributeCount = (attributes != null) ? attributes.getLength() :
                                 0;
            // Starts as the shared empty list and becomes a LinkedList only on the first unknown
            // attribute, so nodes with none allocate nothing.
            List unknownAttributes = Collections.EMPTY_LIST;

            if (attributeCount > 0) {
                // The template is unmodifiable and shared by every node with this key, so rows are
                // replaced in a copy.
                propertyRows = new ArrayList(propertyRows);

                for (int i = 0; i < attributeCount; i++) {
                    Node currAttr = attributes.item(i);
                    // The index map is keyed by attribute QualifiedName (namespace URI plus local
                    // name), matching how _getPropertyRowsRecord filled it.
                    QualifiedName attrQName =
                            QualifiedName.getQualifiedName(currAttr.getNamespaceURI(),
                                                           DomUtils.getLocalName(currAttr));
                    Integer rowIndex = (Integer) indexMap.get(attrQName);

                    // No template row means the grammar lists no such attribute for this key. The
                    // attribute is still shown, as an extra row, if the resolver gives it a key.
                    if (rowIndex == null) {
                        XmlKey unknownAttrKey =
                                resolver.getNodeXmlKey(currAttr);

                        if (unknownAttrKey != null) {
                            if (unknownAttributes.isEmpty()) {
                                unknownAttributes = new LinkedList();
                            }

                            XmlKeyPropertyRow valueRow =
                                createPropertyRow(resolver.getNodeXmlKey(currAttr),
                                                  currAttr, nodeKey);
                            unknownAttributes.add(valueRow);
                        }
                    } else {
                        // The row keeps the template row's key but now wraps the real Attr node
                        // instead of the default value.
                        int iRowIndex = rowIndex.intValue();
                        XmlKeyPropertyRow keyRow =
                                (XmlKeyPropertyRow) propertyRows.get(iRowIndex);
                        XmlKeyPropertyRow valueRow =
                                createPropertyRow(keyRow.getKey(), currAttr,
                                                  nodeKey);
                        propertyRows.set(iRowIndex, valueRow);
                    }
                }

                // The index map goes to the filter along with the rows. It is not consulted again
                // below, so the positions can stop matching it after filtering.
                propertyRows =
                        resolver.filterProperties(nodeKey, propertyRows, indexMap);

                int propertyCount = propertyRows.size();

                // A row without a node is an attribute missing from the element. Template rows
                // carry the node passed when the template was first built, which may be another
                // element with the same key. So when the resolver says the attribute's properties
                // are not independent, the row is rebuilt with the current node as owner.
                for (int i = 0; i < propertyCount; i++) {
                    XmlKeyPropertyRow currRow =
                        (XmlKeyPropertyRow) propertyRows.get(i);

                    if (currRow.getNode() == null &&
                        !resolver.areAttributePropertiesIndependent(currRow.getKey())) {
                        // Copies only while the list is still the shared template object, for
                        // example when the filter handed that same list back.
                        if (propertyRowsRecord.propertyRows == propertyRows) {
                            propertyRows = new ArrayList(propertyRows);
                        }

                        XmlKeyPropertyRow newRow =
                            createPropertyRow(currRow.getKey(),
                                              currRow.getValue(), node, nodeKey);
                        propertyRows.set(i, newRow);
                    }
                }

                // With a comparator, both lists are sorted the same way and merged in linear time:
                // rows a,c,e and unknown attributes b,d give a,b,c,d,e. Without one, unknown
                // attributes are appended after the known rows in DOM order.
                if (!unknownAttributes.isEmpty()) {
                    Comparator rowComparator =
                        propertyModel.getRowComparator();

                    if (rowComparator != null) {
                        Collections.sort(unknownAttributes, rowComparator);
                        propertyRows =
                                _mergeSortedLists(propertyRows, unknownAttributes,
                                                  rowComparator);
                    } else {
                        propertyRows = new ArrayList(propertyRows);
                        propertyRows.addAll(unknownAttributes);
                    }
                }
            } else {
                // No attributes: the template goes to the filter directly, so the list may come
                // back shared and is copied below before any row is replaced.
                propertyRows =
                        resolver.filterProperties(nodeKey, propertyRows, indexMap);

                int propertyCount = propertyRows.size();

                for (int i = 0; i < propertyCount; i++) {
                    XmlKeyPropertyRow currRow =
                        (XmlKeyPropertyRow) propertyRows.get(i);

                    if (currRow.getNode() == null &&
                        !resolver.areAttributePropertiesIndependent(currRow.getKey())) {
                        if (propertyRowsRecord.propertyRows == propertyRows) {
                            propertyRows = new ArrayList(propertyRows);
                        }

                        XmlKeyPropertyRow newRow =
                            createPropertyRow(currRow.getKey(),
                                              currRow.getValue(), node, nodeKey);
                        propertyRows.set(i, newRow);
                    }
                }
            }

            // Child-element rows are merged in after attribute filtering, so filterProperties
            // never sees them.
            propertyRows =
                    _addSimpleTypeChildElements(propertyRows, nodeKey, node,
                                                propertyModel);

            // A real node is checked itself; with no node, the key decides. When text is shown as
            // an attribute, a row for the element itself, owned by its parent, is put first.
            if (((node != null) &&
                 resolver.isTextDisplayedAsAttribute(node)) ||
                ((node == null) &&
                 resolver.isTextDisplayedAsAttribute(nodeKey))) {
                // Copied because the list may still be a shared template returned unchanged by the
                // merge.
                propertyRows = new ArrayList(propertyRows);

                //
                // Get the parent node and create an XmlKey for it.
                //
                Node ownerNode = (node != null) ? node.getParentNode() : null;
                // With no node there is no parent, so the owner and its key are both null.
                XmlKey ownerKey = (ownerNode != null) ?
                        getView().getNodeXmlKey(ownerNode) : null;
                propertyRows.add(0,
                                 createSimpleElementPropertyRow(nodeKey, node,
                                                                ownerNode,
                                                                ownerKey,
                                                                propertyModel));
            }

            return propertyRows;
        } finally {
            getView().releaseReadLock();
        }
    }

    /**
     * The inspector gui is not activatable.
     * @return false
     */
    public boolean isGuiActivatable() {
        return false;
    }

    public final Set getAttributeValues(Attr attrNode) {
        // The key, current value and owner element all come from the live Attr, which must be
        // non-null.
        return getAttributeValuesImpl(attrNode,
                                      getView().getXmlMetadataResolver().getNodeXmlKey(attrNode),
                                      attrNode.getValue(),
                                      attrNode.getOwnerElement());
    }

    public final Set getAttributeValues(XmlKey key, Object value, Node attrParent) {
        // No Attr node is passed here, so values come from the key, value and parent alone.
        return getAttributeValuesImpl(null,
                                      key,
                                      value,
                                      attrParent);
    }
    
    /**
     * The editor is taken from the per-key cache, so a null Attr still gets whatever editor the
     * key resolved to first.
     */
    public final ListCellRenderer getCustomListCellRenderer(XmlKey key, 
                                                            Object value, 
                                                            Node attrParent,
                                                            AttributeValueItem item) {
        // Call the implementation version with a null attribute param.
        return getCustomListCellRenderer(null, key, value, attrParent, item);
    }
    
    public final ListCellRenderer getCustomListCellRenderer(Attr attrNode, 
                                                            AttributeValueItem item) {
        // A null attribute gives no renderer instead of failing on the key lookup below.
        if (attrNode == null) return null;
        
        return getCustomListCellRenderer(attrNode, 
                                         getView().getXmlMetadataResolver().getNodeXmlKey(attrNode),
                                         attrNode.getValue(), 
                                         attrNode.getOwnerElement(), 
                                         item);
    }
    
    public final ListCellRenderer getCustomListCellRenderer(Attr attrNode,
                                                            XmlKey key, 
                                                            Object value, 
                                                            Node attrParent, 
                                                            AttributeValueItem item) {
        ListCellRenderer returnValue = null;
        
        // Only an editor that provides attribute value items and reports a custom renderer
        // supplies one; every other case returns null.
        PropertyEditor pe = getPropertyEditor(attrNode, key, value);

        if (pe instanceof AttributeValueItemProvider) {
            AttributeValueItemProvider avip = (AttributeValueItemProvider)pe;
            
            if (avip.hasCustomRenderer())
                returnValue =  avip.getCustomListCellRenderer(item);
        }

        return returnValue;
    }
    
    public final Set getAttributeValues(XmlKey key, Node node, Object value, Node attrParent) {
        // Only an attribute node is passed on as the Attr; an element or any other node is treated
        // as absent.
        Attr a = (node != null && node.getNodeType() == Node.ATTRIBUTE_NODE) ? 
                 (Attr)node :
                  null;
         // Call the implementation version.
         return getAttributeValuesImpl(a, key, value, attrParent);
    }
    
    /**
     * Errors take precedence over warnings. The first error's short description is returned if
     * there is one, otherwise the first warning's, otherwise null.
     */
    public String getNodeToolTip(Node node, XmlKeyPropertyRow row) {
        List list = getNodeMessageList(node);
        
        String error = getErrorMessage(list);
        
        if (error != null)
          return error;
        
        String warning = getWarningMessage(list);
        
        if (warning != null)
            return warning;
        
        return null;
    }

    /**
     * Same precedence, but only messages whose validation cause names this key's attribute or
     * child element are considered.
     */
    public String getNodeToolTip(Node owner, XmlKey key, XmlKeyPropertyRow row) {
        List list = getNodeMessageList(owner, key);
        
        String error = getErrorMessage(list);
        
        if (error != null)
          return error;
        
        String warning = getWarningMessage(list);
        
        if (warning != null)
            return warning;
        
        return null;
    }

    public boolean containsErrorMessage(Object modelMessages) {
        // Anything that is not a List, including null, counts as holding no error. Every element
        // must be an XmlModelMessage or the cast throws.
        if (modelMessages != null && modelMessages instanceof List) {
          List messageList = (List)modelMessages;
          Iterator i = messageList.iterator();
          while (i.hasNext()) {
              XmlModelMessage message = (XmlModelMessage)i.next();
              if (message.isError())
                  return true;
          }
        }
        return false;
    }
    
    public boolean containsWarningMessage(Object modelMessages) {
        // Mirrors containsErrorMessage, testing isWarning instead.
        if (modelMessages != null && modelMessages instanceof List) {
          List messageList = (List)modelMessages;
          Iterator i = messageList.iterator();
          while (i.hasNext()) {
              XmlModelMessage message = (XmlModelMessage)i.next();
              if (message.isWarning())
                  return true;
          }
        }
        return false;
    }
    

    public String getErrorMessage(List messageList) {
        // messageList must be non-null; the first error in list order decides the text.
        Iterator i = messageList.iterator();
        while (i.hasNext()) {
            XmlModelMessage message = (XmlModelMessage)i.next();
            if (message.isError())
                return message.getShortDescription();
        }
        
        return null;  
    }
  
    
    public String getWarningMessage(List messageList) {
        // Errors in the list are skipped; only the first warning's short description is returned.
        Iterator i = messageList.iterator();
        while (i.hasNext()) {
            XmlModelMessage message = (XmlModelMessage)i.next();
            if (message.isWarning())
                return message.getShortDescription();
        }
        
        return null;  
    }
    
    /**
     * Validates a node on demand and caches its message list until the DOM tree changes or
     * __clearNodeMessages drops it. An attribute is checked on its own against its owner's
     * grammar, while an element is validated as a subtree. Only nodes in the document whose owner
     * or parent key has an ElementDef are validated. Other nodes get an empty list, which is
     * cached as well.
     */
    public List getNodeMessageList(Node node) {
        if (node == null)
            return Collections.EMPTY_LIST;
            
        // Every cached value is a non-null list, so null here means the node has not been computed
        // yet.
        Object o = _nodeToMessages.get(node);
        if ( o == null ) {
            ValidationHandler handler = null;
            
            if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
                Attr a = (Attr)node;
                // See if the attribute is in the document.
                if (DomUtils.isInDocumentHierarchy(a.getOwnerElement())) {
                    // The grammar lookup uses the owner element's key, because the attribute is
                    // validated in the context of its element.
                    Element e = a.getOwnerElement();
                    XmlKey key = getView().getNodeXmlKey(e);
                    ElementDef elementDef = GrammarUtils.getElementDef(getView().getContext().getGrammarResolver(), key);
                    if (elementDef != null) {
                        handler =
                                new ValidationHandler(getView().getBaseModel(), 
                                                      MessageCategory.GRAMMAR_VALIDITY);
                        // The default validator callback comes from the resolver, so validation
                        // follows the same rules as the rest of the view.
                        Validator.validateAttribute(a,
                                                    handler,
                                                    getView().getContext().getGrammarProvider(),
                                                    getView().getXmlMetadataResolver().getDefaultValidatorCallback());
                    }
                }
            }
            else if (node.getNodeType() == Node.ELEMENT_NODE) {
                // When viewing an element, it really is the parent
                // node that is getting modified.  Correct for that here.
                if (DomUtils.isInDocumentHierarchy(node)) {
                    Node parent = node.getParentNode();
                    XmlKey key = getView().getNodeXmlKey(parent);
                    ElementDef elementDef = GrammarUtils.getElementDef(getView().getContext().getGrammarResolver(), key);
                    if (elementDef != null) {
                        handler =
                                new ValidationHandler(getView().getBaseModel(), 
                                                      MessageCategory.GRAMMAR_VALIDITY);
                        Validator.validateSubtree((Element)node,
                                                  handler,
                                                  getView().getContext().getGrammarProvider(),
                                                  getView().getXmlMetadataResolver().getDefaultValidatorCallback(),
                                                  false);
                    }
                }        
            }
            
            if (handler != null) {
                // The updated log is only held in a local variable. This method stores just the
                // node's message list, in its own cache.
                XmlModelMessageLog log = getView().getBaseModel().getCurrentMessageLog();
                log = log.getUpdatedLog(MessageCategory.GRAMMAR_VALIDITY, handler.getMessages());
                o = log.getNodeMessageList(node);
            } else
                o = Collections.EMPTY_LIST;
            
            _nodeToMessages.put( node, o );
        }

        return (List)o;            
    }
    
    
    /**
     * Gets a list of XmlModelMessages for this node and key.
     * NOTE: This method performs a linear search over messages for this node.
     * If more than one key will be queried on an operation, call
     * getNodeMessageList(Node node) once and filter the resulting list for a
     * particular key.
     * 
     * @param owner The node to check
     * @param key The XmlKey value to look for when querying the list for 
     * the node.
     * @return containing zero or more XmlModelMessage instances.  
     */
    public List getNodeMessageList(Node owner, XmlKey key) {
        // Starts as the shared empty list and becomes an ArrayList on the first match. The empty
        // result is therefore the shared immutable list and must not be modified.
        List messages = Collections.EMPTY_LIST;
        
        List list = getNodeMessageList(owner);
        
        Iterator i = list.iterator();
        
        while (i.hasNext()) {
            XmlModelMessage message = (XmlModelMessage)i.next();
            // Only validation messages carry a related QName to compare. Attribute problems are
            // matched against the key's attribute QName and child-element problems against its
            // element QName; other kinds never match.
            if (message.getCause() instanceof ValidationException) {
                ValidationException ve = (ValidationException)message.getCause();
                QualifiedName toCheck = null;
                if (ve.getType() == ValidationException.ATTRIBUTE) {
                    toCheck = key.getAttributeQName();
                } else if (ve.getType() == ValidationException.CHILD_ELEMENT) {
                    toCheck = key.getElementQName();
                }
                
                QualifiedName qname = null;
                if (ve.getRelatedObject() instanceof QualifiedName)
                    qname = ((QualifiedName)ve.getRelatedObject());
                
                // A null toCheck, or a related object that is not a QualifiedName, never matches.
                if (toCheck != null &&
                    toCheck.equals(qname)) {
                    if (messages == Collections.EMPTY_LIST)
                        messages = new ArrayList();
                    messages.add(message);
                }   
            }
        }
        
        return messages;
    }
    
    /**
     * Collects the AttributeValueItems offered for an attribute from the
     * grammar, the property editors and the attribute value providers.
     */
    protected Set getAttributeValuesImpl(Attr attribute, XmlKey attrKey, Object value, Node attrParent) {

        // A fixed value short-circuits everything: the result is a single item holding it.
        // Otherwise items come from four sources (the grammar type, the editor, the global
        // provider and the key's provider) and all go into one set ordered by
        // AttributeValueItemComparator. Items that this comparator treats as equal appear only
        // once.
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
        // Without a parent there is no owner key, so _getFixedValue reads the attribute's own
        // definition regardless of its owner.
        XmlKey ownerKey = attrParent == null ? null : resolver.getNodeXmlKey(attrParent);
        
        // Is there a fixed value?
        String fixed = _getFixedValue(attrKey, ownerKey);
        if (fixed != null) {
            // The single fixed string becomes one DefaultAttributeValueItem.
            return _convertCollection(Collections.singletonList(fixed));
        } else {
            // Get the simple type that corresponds to this key.
            SimpleType type = resolver.getModifiedSimpleType(attribute, attrKey, value);

            // Obtain the AttributeValueItems from the ST.
            Set grammarSet = _convertCollection(AttributeValueUtils.getAttributeValues(type));
    
            GuiXmlContext context = getGuiContext();

            // The databinding gui is looked up on each call. A databound attribute takes its
            // editor from that gui instead of from the per-key cache.
            BaseDatabindingEditorGui bdeg = 
                (BaseDatabindingEditorGui)context.getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);
        
            // For databound properties, use the databinding property editor to determine 
            // the PE and any attribute values.
            boolean isDataBound = attribute != null ? bdeg.isDatabound(attribute, attrParent) : bdeg.isDatabound(attrKey, attrParent, value);
            
            PropertyEditor pe =  isDataBound?
                                 bdeg.getDatabindingPropertyEditor(context, attrKey, attribute, attrParent):
                                 getPropertyEditor(attribute, attrKey, value);
                            
            // Obtain the AttributeValueItems from the PE.
            Set propertyEditorSet = _getPropertyEditorSet(pe, attrKey, attribute, attrParent);
    
            // Check for a global property editor.
            Set globalProviderSet = _getPropertyEditorSet(XmlMetadataResolver.getGlobalAttributeValueProvider(attrKey), attrKey, attribute, attrParent);
            
            // If this key has an AttributeValueItemProvider,
            // retrieve the list and use it directly.
            List providerList = null;
            // The key's own provider list is added as given, while editor tags and grammar values
            // are first wrapped as items.
            AttributeValueItemProvider avip = resolver.getAttributeValueProvider(attrKey);
            if (avip != null)
                providerList = avip.getAttributeValueItems();

            // If nothing was found, return an empty set.
            if (grammarSet == null && globalProviderSet == null && propertyEditorSet == null && providerList == null)
                return Collections.EMPTY_SET;
    
            // Create a new TreeSet using the AttributeValueItemComparator.getComparator()
            // and add all values found.
            TreeSet newSet = new TreeSet(AttributeValueItemComparator.getComparator());
            // Order these to allow for overrides to happen.
            if (grammarSet != null)
                newSet.addAll(grammarSet);
            if (propertyEditorSet != null)
                newSet.addAll(propertyEditorSet); // can override. 
            if (globalProviderSet != null)
                newSet.addAll(globalProviderSet); // can override
            if (providerList != null) 
                newSet.addAll(providerList); // can override

            return newSet;
        }
    }
    

    /** 
     * Called when the view receives an INVALIDATE event.
     * @param e The XmlModelEvent with event information.
     */
    protected void handleModelInvalidateEvent(XmlModelEvent e) {
        // If the document changed, any cached messages are lost.
        if (e.isDomTreeChanged())
          _nodeToMessages.clear();
    }
    
    /**
     * Per-instance defaults are checked first, so a subclass default hides a static registration
     * of the same identifier.
     */
    protected String getPropertyEditorUsingIdentifier(String identifier) {
        String s = _getDefaultPropertyEditor(identifier);

        if (s == null) {
            s = getPropertyEditor(identifier);
        }

        return s;
    }

    protected void registerDefaultIdentifier(Object identifier,
                                             String propertyEditor) {
        // Unlike the static registry, this accepts any identifier, including reserved ones, and
        // replaces an earlier mapping.
        _defaultIdentifierMap.put(identifier, propertyEditor);
    }

    /**
     * Tries sources in order until one gives an editor. First the resolver's string as an
     * identifier, then the databinding gui when that string is DATABINDING, then the string as a
     * class name. Next is the editor the JavaTypeManager maps to the simple type, and last an
     * editor for the Java type, falling back to the string editor.
     */
    protected PropertyEditor createPropertyEditor(Node node, XmlKey nodeKey,
                                                  Object value) {
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
        // The resolver's string may be an identifier or a class name, so both readings are tried
        // below.
        String s = resolver.getPropertyEditor(nodeKey);

        PropertyEditor pe = null;

        if (s != null) {
            String propertyEditorFromIdentifier =
                getPropertyEditorUsingIdentifier(s);

            if (propertyEditorFromIdentifier != null) {
                pe = _loadPropertyEditor(propertyEditorFromIdentifier);
            }

            // Reached only when the identifier maps to no loadable editor, which is always the
            // case for DATABINDING since no default or static mapping can exist for it.
            if ((pe == null) && DEFAULT_EDITOR_DATABINDING.equals(s)) {
                BaseDatabindingEditorGui bdeg =
                    (BaseDatabindingEditorGui) getGuiContext().getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);
                
                if (bdeg != null) {
                    // For an attribute the owner is its element; for any other node, or none, the
                    // owner is null.
                    Node owner = node != null && node.getNodeType() == Node.ATTRIBUTE_NODE ? 
                                 ((Attr)node).getOwnerElement() :
                                 null;
                                 
                    pe = bdeg.getDatabindingPropertyEditor(getGuiContext(), nodeKey, node, owner);
                }
            }

            if (pe == null) {
                // The string itself is treated as a class name. An unknown name yields null, and
                // the lookup continues by type.
                pe = _loadPropertyEditor(s);
            }
        }

        if (pe == null) {
            SimpleType simpleType = null;

            // Only the simple-type lookup takes the read lock in this method.
            getView().acquireReadLock();

            try {
                simpleType =
                        resolver.getModifiedSimpleType(node, nodeKey, value);
            } finally {
                getView().releaseReadLock();
            }

            if (simpleType != null) {
                try {
                    // A GrammarException is swallowed, so the Java-type fallback below still runs.
                    pe =
 JavaTypeManager.getInstance().getPropertyEditor(simpleType);
                } catch (GrammarException ge) {
                }
            }
        }

        if (pe == null) {
            // A null Java type is treated as String. For example, a key with type Integer gets
            // PropertyEditorManager's editor for it, and falls back to the string editor if there
            // is none.
            Class type = resolver.getJavaType(nodeKey, value);
            Class cachedClass = cachedStringClass;

            if (cachedClass == null) {
                cachedClass = classForName("java.lang.String");
                cachedStringClass = cachedClass;
            }

            Class stringClass = cachedClass;

            if (type == null) {
                type = stringClass;
            }

            if (type == stringClass) {
                // String always gets this instance's shared StringEditor, not a new editor.
                pe = _stringPropertyEditor;
            } else {
                pe = PropertyEditorManager.findEditor(type);
            }

            if ((pe == null) && (type != stringClass)) {
                pe = _stringPropertyEditor;
            }
        }

        return pe;
    }

    /**
     * Builds a row whose value comes from a real node. Subclasses can override it to supply their
     * own row type.
     */
    protected XmlKeyPropertyRow createPropertyRow(XmlKey key, Node node,
                                                  XmlKey nodeKey) {
        return new XmlKeyPropertyRow(this, key, node, nodeKey);
    }

    /**
     * Builds a row from a key and a plain value with no node; used for template defaults and
     * absent attributes.
     */
    protected XmlKeyPropertyRow createPropertyRow(XmlKey key, Object value,
                                                  Node owner, XmlKey ownerKey) {
        return new XmlKeyPropertyRow(this, key, value, owner, ownerKey);
    }

    protected SimpleElementPropertyRow createSimpleElementPropertyRow(XmlKey key,
                                                                      Node node,
                                                                      Node owner,
                                                                      XmlKey ownerKey,
                                                                      XmlDomPropertyModel model) {
        // node is the child element, or null when the child is absent; owner is the element whose
        // property it is.
        return new SimpleElementPropertyRow(this, key, node, owner, ownerKey);
    }

    /**
     * Checks a fixed value first: a fixed value makes the value not editable. An enumerated type
     * is editable only when it is not constrained to its enumerations. Without enumerations, the
     * value is editable only if some value provider exists: the global provider as an
     * item-providing editor, the key's provider, or the key's editor providing items. Otherwise
     * the result is false.
     */
    boolean isAttributeValueEditable(Node attribute, XmlKey attrKey, Object value, Node attrParent) {
        // Is there a fixed value?
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
        XmlKey ownerKey = attrParent == null ? null : resolver.getNodeXmlKey(attrParent);
        if (_getFixedValue(attrKey, ownerKey) != null) {
            return false;
        } else {         
            
        
            // Get the simple type.
            SimpleType type = resolver.getModifiedSimpleType(attribute, attrKey, value);
        
            if (AttributeValueUtils.containsEnumerations(type))
                return !AttributeValueUtils.isConstrainedToEnumerations(type);
            else {
                // The global provider is held as an editor; it counts only if it also provides
                // items.
                PropertyEditor pe = XmlMetadataResolver.getGlobalAttributeValueProvider(attrKey);
                
                if (pe instanceof AttributeValueItemProvider)
                    return true;
                    
                AttributeValueItemProvider avip = resolver.getAttributeValueProvider(attrKey);
                
                if (avip != null) {
                    return true;
                } else {    
                    // Checked last, since getPropertyEditor may create and cache an editor for the
                    // key.
                    pe = getPropertyEditor(attribute, attrKey, value);
                    if (pe instanceof AttributeValueItemProvider)
                        return true;
                }
                
                return false;
                }
        }
    }

    /**
     * Forces the node to be validated again on its next message lookup; null is ignored.
     */
    void __clearNodeMessages(Node node) {
        if (node != null) {
            _nodeToMessages.remove(node);
        }
    }

    /**
     * Element and attribute keys get an XmlPropertyId built from their QName, grammar type and
     * kind. Any other node kind uses the key itself as its id. Results are cached per key until
     * the grammar resolver changes.
     */
    Object __getPropertyId(XmlKey key) {
        Object cached = _keyToPropertyId.get(key);

        // Every stored id is non-null, so null here means the key has not been seen.
        if (cached != null) {
            return cached;
        }

        Object created;

        switch (key.getNodeType()) {
        case Node.ELEMENT_NODE:
            created = _getElemAttrPropertyId(key, false);

            break;

        case Node.ATTRIBUTE_NODE:
            created = _getElemAttrPropertyId(key, true);

            break;

        default:
            created = key;
        }

        _keyToPropertyId.put(key, created);

        return created;
    }

    /**
     * Returns the grammar's fixed value for an attribute or element key, or null when the
     * component has none or is neither kind.
     */
    private String _getFixedValue(XmlKey key, XmlKey ownerKey) {
        GrammarComponent gc = getView().getXmlMetadataResolver().getGrammarComponent(key);
        if (gc instanceof AttributeDef) {
            // Attributes of an owner with a FixedAttributeElementDef
            // report no fixed value here.
            if (ownerKey == null || !(getView().getXmlMetadataResolver().getGrammarComponent(ownerKey) instanceof FixedAttributeElementDef))
                return ((AttributeDef)gc).getFixedValue();
        } else if (gc instanceof ElementDef)
            return ((ElementDef)gc).getFixedValue();
    
        return null;
  }
  
  /**
   * Returns null, not an empty set, for a null or empty input; getAttributeValuesImpl relies on
   * that to tell whether a source found anything. Each element becomes an item from its toString,
   * and items the comparator treats as equal are kept once.
   */
  private Set _convertCollection(Collection c) {
    // Convert the collection into an AttributeValueItem-qualified one.
    if (c == null || c.size() == 0)
        return null;
    
    // Create a new TreeSet using the AttributeValueItemComparator.getComparator()
    TreeSet set = new TreeSet(AttributeValueItemComparator.getComparator());
    
    Iterator i = c.iterator();
    while (i.hasNext()) {
        // Create an AttributeValueItem.
        set.add(new DefaultAttributeValueItem(i.next().toString()));
    }
    
    return set;    
  }
  
  private Set _getPropertyEditorSet(PropertyEditor pe, XmlKey attrKey, Node attribute, Node attrParent) {
    // An AttributeValueItemProvider's list is taken as is and can give an empty, non-null set. For
    // other editors, a null or empty tag array gives null.
    Set set = null;
    
    if (pe != null) {
        // Set the context and then check to see if it implements the AttributeValueItemProvider
        // interface.  If it does, call that for a list of items-- otherwise, use simple strings.
        PropertyEditorContext.setContext(pe, getGuiContext(), attrKey, attribute, attrParent);
        
        if (pe instanceof AttributeValueItemProvider) {
            // The editor supplies its own items.
            List l = ((AttributeValueItemProvider)pe).getAttributeValueItems();
    
            set = new TreeSet(AttributeValueItemComparator.getComparator());
            set.addAll(l);
        } else {
            String[] tags = pe.getTags(); 
            if (tags != null && tags.length > 0) {
              // Create a new TreeSet using the AttributeValueItemComparator.getComparator()
              set = _convertCollection(Arrays.asList(tags));
            }
        }
        
        PropertyEditorContext.clearContext(pe);
    }

    return set;
  }

    private String _getDefaultPropertyEditor(Object identifier) {
        // Reads only the per-instance default map, not the static registry.
        return (String) _defaultIdentifierMap.get(identifier);
    }

    /**
     * Adds rows for child elements that the resolver presents as virtual attributes of this key.
     * The cached template holds one row per such key. Each DOM child whose key, or derived element
     * key, matches a template row replaces that row with one wrapping the child. Rows are then
     * rebound to the current node, and the result is merged with the attribute rows passed in as
     * l.
     */
    private List _addSimpleTypeChildElements(List l, XmlKey key, Node node,
                                             XmlDomPropertyModel propertyModel) {
        XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
        // Acquire and release are paired by the finally block below. The caller,
        // createPropertyRows, also holds the read lock around this call.
        getView().acquireReadLock();

        try {
            PropertyRowsRecord propertyRowsRecord =
                    _getSimpleTypePropertyRowsRecord(key, node, propertyModel);
            List propertyRows = propertyRowsRecord.propertyRows;
            // Child nodes of every type are scanned, including text; only those matched through
            // the index map produce rows.
            NodeList elements =
                node == null ? null : node.getChildNodes();
            Map indexMap = propertyRowsRecord.indexMap;
            int elementCount = (elements != null) ? elements.getLength() : 0;

            if (elementCount > 0) {
                propertyRows = new ArrayList(propertyRows);

                for (int i = 0; i < elementCount; i++) {
                    Node currElement = elements.item(i);
                    XmlKey childKey = resolver.getNodeXmlKey(currElement);
                    // This index map is keyed by XmlKey, not by QName as the attribute template
                    // is.
                    Integer rowIndex = (Integer) indexMap.get(childKey);

                    // When the resolver's key for a child is not in the map, an element child gets
                    // a second try. That try uses a key derived from this element's key and the
                    // child's namespace and local name; other node types are skipped.
                    if (rowIndex == null) {
                        if (currElement.getNodeType() == Node.ELEMENT_NODE) {
                            String ns = currElement.getNamespaceURI();
                            String name = DomUtils.getLocalName(currElement);

                            childKey =
                                    DerivedXmlKey.createElementKey(getGuiContext().getGrammarResolver(),
                                                                        key,
                                                                        QualifiedName.getQualifiedName(ns,
                                                                                                       name));
                            rowIndex = (Integer) indexMap.get(childKey);
                        }
                    }

                    if (rowIndex != null) {
                        int iRowIndex = rowIndex.intValue();
                        XmlKeyPropertyRow keyRow =
                            (XmlKeyPropertyRow) propertyRows.get(iRowIndex);
                        XmlKeyPropertyRow valueRow =
                            createSimpleElementPropertyRow(keyRow.getKey(),
                                                           currElement, node,
                                                           key, propertyModel);
                        propertyRows.set(iRowIndex, valueRow);
                    }
                }
            }

            int propertyCount = propertyRows.size();

            for (int i = 0; i < propertyCount; i++) {
                XmlKeyPropertyRow currRow =
                    (XmlKeyPropertyRow) propertyRows.get(i);

                // Rows that hold a child node, or whose owner is not this node, are rebuilt with
                // this node as owner, keeping the row's own child node. Template rows were made
                // with the node seen when the template was first built.
                if ((currRow.getNode() != null) ||
                    (currRow.getOwner() != node)) {
                    // Copies only while the list is still the shared unmodifiable template.
                    if (propertyRowsRecord.propertyRows == propertyRows) {
                        propertyRows = new ArrayList(propertyRows);
                    }

                    XmlKeyPropertyRow newRow =
                        createSimpleElementPropertyRow(currRow.getKey(),
                                                       currRow.getNode(), node,
                                                       key, propertyModel);
                    propertyRows.set(i, newRow);
                }
            }

            Comparator rowComparator = propertyModel.getRowComparator();

            // With a comparator, attribute rows and element rows are merged in order. Without one,
            // element rows follow the attribute rows. An empty or null l gives the element rows
            // alone, possibly the shared template itself.
            if (rowComparator != null) {
                propertyRows = _mergeSortedLists(l, propertyRows, rowComparator);
            } else if (l != null && !l.isEmpty()) {
                List mergedRows = new ArrayList(l);
                mergedRows.addAll(propertyRows);
                propertyRows = mergedRows;
            }

            return propertyRows;
        } finally {
            getView().releaseReadLock();
        }
    }

    /**
     * Returns a new instance on each call. Returns null for a null name, an unknown class, a class
     * that is not a PropertyEditor, or one that can't be instantiated or accessed.
     */
    private PropertyEditor _loadPropertyEditor(String s) {
        if (s == null) {
            return null;
        }

        try {
            Class c = ClassLoaderUtils.loadClass(s);
            Class propertyEditorBase = cachedPropertyEditorClass;

            if (propertyEditorBase == null) {
                propertyEditorBase = classForName("java.beans.PropertyEditor");
                cachedPropertyEditorClass = propertyEditorBase;
            }

            if (propertyEditorBase.isAssignableFrom(c)) {
                return (PropertyEditor) c.newInstance();
            } else {
                return null;
            }
        } catch (ClassNotFoundException cnfe) {
            return null;
        } catch (IllegalAccessException iae) {
            return null;
        } catch (InstantiationException ie) {
            return null;
        }
    }

    /**
     * Stable merge of two lists already sorted by sorter, in which list1's element goes first on a
     * tie. When either list is empty or null, the other list itself is returned, so the result may
     * be a shared or unmodifiable list.
     */
    private List _mergeSortedLists(List list1, List list2, Comparator sorter) {
        int list1Count = (list1 != null) ? list1.size() : 0;
        int list2Count = (list2 != null) ? list2.size() : 0;

        if (list1Count == 0) {
            return list2;
        }

        if (list2Count == 0) {
            return list1;
        }

        int mergedCount = list1Count + list2Count;
        ArrayList mergedList = new ArrayList(mergedCount);
        Iterator list1Objects = list1.iterator();
        Iterator list2Objects = list2.iterator();
        Object currList1Object = list1Objects.next();
        Object currList2Object = list2Objects.next();

        // Null marks an exhausted list. For example, list1 [1,4] and list2 [2,3,5] take 1, 2, 3,
        // 4, and then 5 once list1 is exhausted.
        while ((currList1Object != null) || (currList2Object != null)) {
            int result;

            if (currList1Object != null) {
                if (currList2Object != null) {
                    result = sorter.compare(currList1Object, currList2Object);
                } else {
                    // list2 is exhausted, so the rest comes from list1.
                    result = -1;
                }
            } else {
                // list1 is exhausted, so the rest comes from list2.
                result = 1;
            }

            Object currValue;

            if (result <= 0) {
                currValue = currList1Object;
                currList1Object =
                        list1Objects.hasNext() ? list1Objects.next() : null;
            } else {
                currValue = currList2Object;
                currList2Object =
                        list2Objects.hasNext() ? list2Objects.next() : null;
            }

            mergedList.add(currValue);
        }

        return mergedList;
    }

    /**
     * Builds the template once per key: one default-valued row per attribute key from the
     * resolver, sorted by the model's comparator if it has one. Each attribute QName is mapped to
     * its row position. The first caller's node and comparator are kept for every later caller
     * with the same key, until the grammar resolver changes or clearPropertyRowCache removes the
     * entry.
     */
    private PropertyRowsRecord _getPropertyRowsRecord(XmlKey key, Node node,
                                                      XmlDomPropertyModel propertyModel) {
        PropertyRowsRecord propertyRowsRecord =
            (PropertyRowsRecord) _keyPropertyRows.get(key);

        if (propertyRowsRecord == null) {
            XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
            List attributeKeys = resolver.getAttributeKeys(key);

            int attributeCount = attributeKeys.size();
            List propertyRows = new ArrayList(attributeCount);

            for (int i = 0; i < attributeCount; i++) {
                XmlKey attrKey = (XmlKey) attributeKeys.get(i);
                XmlKeyPropertyRow currRow =
                    createPropertyRow(attrKey, _getDefaultValue(attrKey), node,
                                      key);
                propertyRows.add(currRow);
            }

            Comparator rowComparator = propertyModel.getRowComparator();

            if (rowComparator != null) {
                Collections.sort(propertyRows, rowComparator);
            }

            // A capacity of 1.5 times the count keeps the map under HashMap's default load factor.
            // For example, 10 attributes ask for 15, which HashMap rounds up to 16, room for 12
            // entries before it grows.
            HashMap indexMap = new HashMap((int) (attributeCount * 1.5));

            for (int i = 0; i < attributeCount; i++) {
                XmlKey attrKey = ((XmlKeyPropertyRow) propertyRows.get(i)).getKey();
                // Positions are read after sorting, so they index the sorted list. Two keys with
                // the same attribute QName would leave only the later index.
                indexMap.put(attrKey.getAttributeQName(), IntegerUtils.getInteger(i));
            }

            // Made unmodifiable because the list is shared by every caller; createPropertyRows
            // copies it before changing rows.
            propertyRows = Collections.unmodifiableList(propertyRows);

            propertyRowsRecord = new PropertyRowsRecord();
            propertyRowsRecord.propertyRows = propertyRows;
            propertyRowsRecord.indexMap = indexMap;

            _keyPropertyRows.put(key, propertyRowsRecord);

            return propertyRowsRecord;
        } else {
            return propertyRowsRecord;
        }
    }

    /**
     * Same as _getPropertyRowsRecord, but for virtual-attribute child elements, and the index map
     * is keyed by XmlKey. Without a comparator, the set's iteration order decides the row order.
     */
    private PropertyRowsRecord _getSimpleTypePropertyRowsRecord(XmlKey key,
                                                                Node node,
                                                                XmlDomPropertyModel propertyModel) {
        PropertyRowsRecord propertyRowsRecord =
            (PropertyRowsRecord) _simpleTypeKeyPropertyRows.get(key);

        if (propertyRowsRecord == null) {
            XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
            Set elementKeys = resolver.getVirtualAttributeKeys(key);

            int elementCount = elementKeys.size();
            List propertyRows = new ArrayList(elementCount);
            Iterator iter = elementKeys.iterator();

            while (iter.hasNext()) {
                XmlKey elementKey = (XmlKey) iter.next();
                SimpleElementPropertyRow currRow =
                    createSimpleElementPropertyRow(elementKey, null, node, key,
                                                   propertyModel);
                propertyRows.add(currRow);
            }

            Comparator rowComparator = propertyModel.getRowComparator();

            if (rowComparator != null) {
                Collections.sort(propertyRows, rowComparator);
            }

            // Same sizing as the attribute template: capacity 1.5 times the number of element
            // keys.
            HashMap indexMap = new HashMap((int) (elementCount * 1.5));

            for (int i = 0; i < elementCount; i++) {
                XmlKey elementKey =
                        ((XmlKeyPropertyRow) propertyRows.get(i)).getKey();
                indexMap.put(elementKey, IntegerUtils.getInteger(i));
            }

            propertyRows = Collections.unmodifiableList(propertyRows);

            propertyRowsRecord = new PropertyRowsRecord();
            propertyRowsRecord.propertyRows = propertyRows;
            propertyRowsRecord.indexMap = indexMap;

            _simpleTypeKeyPropertyRows.put(key, propertyRowsRecord);

            return propertyRowsRecord;
        } else {
            return propertyRowsRecord;
        }
    }

    private Object _getDefaultValue(XmlKey attrKey) {
        // The resolver's default, or whatever it returns when there is none, becomes the value of
        // a template row.
        return getView().getXmlMetadataResolver().getDefaultValue(attrKey);
    }

    /**
     * Leaves the per-node message cache and the default identifiers in place; the message cache
     * follows DOM changes instead.
     */
    private void _clearCache() {
        _keyToPropertyEditor.clear();
        _keyPropertyRows.clear();
        _simpleTypeKeyPropertyRows.clear();
        _keyToPropertyId.clear();
    }

    /**
     * A key whose grammar component is neither an ElementDef nor an AttributeDef gets an id with a
     * null type.
     */
    private Object _getElemAttrPropertyId(XmlKey key, boolean isAttribute) {
        GrammarComponent gc = getView().getXmlMetadataResolver().getGrammarComponent(key);

        Type type = null;

        if (gc instanceof ElementDef) {
            type = ((ElementDef) gc).getType();
        } else if (gc instanceof AttributeDef) {
            type = ((AttributeDef) gc).getType();
        }

        return new XmlPropertyId(isAttribute ?
                                 key.getAttributeQName() : key.getElementQName(),
                                 type, isAttribute);
    }

    /**
     * Compared with equals, so any String equal to a constant, such as "BOOLEAN", is reserved just
     * like the constant itself.
     */
    private final static boolean isDefaultIdentifier(Object identifier) {
        for (int i = 0; i < _sDEFAULT_IDENTIFIERS.length; i++) {
            if (_sDEFAULT_IDENTIFIERS[i].equals(identifier)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each instance gets its own caches and its own StringEditor, used as the final fallback
     * editor.
     */
    private void initFields() {
        _defaultIdentifierMap = new HashMap();
        _keyToPropertyEditor = new HashMap();
        _keyToPropertyId = new OptimisticHashMap();
        _keyPropertyRows = new HashMap();
        _simpleTypeKeyPropertyRows = new HashMap();
        _stringPropertyEditor = new StringEditor();
        _nodeToMessages = new HashMap();
    }

    /**
     * Converts the checked ClassNotFoundException into an Error, so callers need no try block;
     * used for classes expected to be present.
     */
    static Class classForName(String name) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

    /**
     * propertyRows is the unmodifiable, possibly sorted template. indexMap maps an attribute
     * QName, or a child-element XmlKey, to a row's position in it.
     */
    private static class PropertyRowsRecord {
        public List propertyRows;
        public Map indexMap;
    }

    /**
     * Kept so that dispose can remove the same listener it added.
     */
    private GrammarResolverListener _listener;

    /**
     * Hashtable used to store all the default PropertyEditor identifiers
     * and their default implementation.
     */
    private HashMap _defaultIdentifierMap;

    /**
     * Hashtable used to store the mapping between an XmlKey and its
     * PropertyEditor.
     */
    private HashMap _keyToPropertyEditor;

    /**
     * Caches __getPropertyId results per key until the grammar resolver changes.
     */
    private OptimisticHashMap _keyToPropertyId;

    /**
     * Hashtable used to store the mapping between an XmlKey and its
     * PropertyRows.
     */
    private HashMap _keyPropertyRows;

    /**
     * Child-element row templates per element key, kept apart from _keyPropertyRows, so
     * clearPropertyRowCache leaves them in place.
     */
    private HashMap _simpleTypeKeyPropertyRows;

    /**
     * Shared fallback editor for String and for Java types with no registered editor.
     */
    private PropertyEditor _stringPropertyEditor;

    /**
     * Per-node message lists from getNodeMessageList, keyed by the DOM node and cleared on DOM
     * tree changes.
     */
    private Map _nodeToMessages;

    /**
     * Identifier values are Strings, and isDefaultIdentifier compares them by equals.
     */
    public static final Object DEFAULT_EDITOR_BOOLEAN = "BOOLEAN";

    public static final Object DEFAULT_EDITOR_URI = "URI";

    public static final Object DEFAULT_EDITOR_FLOAT = "FLOAT";

    public static final Object DEFAULT_EDITOR_DOUBLE = "DOUBLE";

    public static final Object DEFAULT_EDITOR_INTEGER = "INTEGER";

    public static final Object DEFAULT_EDITOR_LONG = "LONG";

    public static final Object DEFAULT_EDITOR_SHORT = "SHORT";

    public static final Object DEFAULT_EDITOR_BYTE = "BYTE";
  
    public static final Object DEFAULT_EDITOR_QUALIFIEDNAME = "QUALIFIEDNAME";

    public static final Object DEFAULT_EDITOR_BIGINTEGER = "BIGINTEGER";

    public static final Object DEFAULT_EDITOR_BIGDECIMAL = "BIGDECIMAL";

    public static final Object DEFAULT_EDITOR_UNSIGNEDINTEGER =
    "UNSIGNED_INTEGER";

    public static final Object DEFAULT_EDITOR_IMAGE = "IMAGE_URI";

    public static final Object DEFAULT_EDITOR_JAVACLASS = "JAVACLASSNAME";

    /**
     * Reserved but given no default class; createPropertyEditor routes it to the databinding gui.
     */
    public static final Object DEFAULT_EDITOR_DATABINDING = "DATABINDING";

    public static final Object DEFAULT_EDITOR_CHARACTER = "CHARACTER";

    /**
     * Reserved, with no default mapping in registerPropertyEditors.
     */
    public static final Object DEFAULT_EDITOR_MULTILINE = "MULTILINE";

    /**
     * All seventeen identifiers that registerPropertyEditorIdentifier refuses.
     */
    private final static Object[] _sDEFAULT_IDENTIFIERS =
    new Object[] { DEFAULT_EDITOR_BOOLEAN, DEFAULT_EDITOR_URI,
                   DEFAULT_EDITOR_FLOAT, DEFAULT_EDITOR_DOUBLE,
                   DEFAULT_EDITOR_INTEGER, DEFAULT_EDITOR_LONG,
                   DEFAULT_EDITOR_SHORT, DEFAULT_EDITOR_BYTE,
                   DEFAULT_EDITOR_QUALIFIEDNAME, DEFAULT_EDITOR_BIGINTEGER,
                   DEFAULT_EDITOR_BIGDECIMAL, DEFAULT_EDITOR_UNSIGNEDINTEGER,
                   DEFAULT_EDITOR_IMAGE, DEFAULT_EDITOR_JAVACLASS,
                   DEFAULT_EDITOR_DATABINDING, DEFAULT_EDITOR_CHARACTER,
                   DEFAULT_EDITOR_MULTILINE };

    /**
     * Stores the mappings between the registered PropertyEditor identifiers and
     * the full PropertyEditor class names.
     */
    private static HashMap _identifierToPropertyEditorClass;

    /**
     * A unique marker compared by identity, so it can't be confused with a real editor in the
     * cache.
     */
    private final static Object _NOT_FOUND = new Object();

    /**
     * Filled on first use and shared by all instances; registerPropertyEditors,
     * createPropertyEditor and _loadPropertyEditor read these before loading.
     */
    private static Class cachedPropertyEditorClass;
    private static Class cachedStringClass;
    private static Class cachedUriEditorClass;
    private static Class cachedBooleanEditorClass;

}
