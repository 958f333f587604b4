/*
 * Backs one row of a property inspector that shows a single XML property, given by an XmlKey, with
 * an optional DOM node, the owner node and the owner's key. getColumnValue computes each inspector
 * column on first request under the view's read lock, asking the XmlMetadataResolver and the
 * BaseInspectorGui, and caches the result per row. setValue writes edits back into the node, and
 * dispose releases the cached editor factory and drilled model. Property groups and the element
 * and character-data editor factories are static, so every row shares them.
 */
package oracle.bali.xml.gui.base.inspector;

import java.beans.PropertyEditor;
import java.util.Locale;

import oracle.bali.inspector.PropertyEditorAdapter;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.PropertyGroup;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.share.beans.JavaPropertyEditorManager;
import oracle.bali.share.collection.OptimisticHashMap;
import oracle.bali.share.util.IntegerUtils;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.util.JavaTypeManager;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.base.binding.BaseDatabindingEditorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.metadata.PropertyEditorContext;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A property inspector row for an XmlKey.
 */
public class XmlKeyPropertyRow
{
  public XmlKeyPropertyRow(BaseInspectorGui gui, XmlKey key, Node node, XmlKey ownerKey)
  {
    // An attribute's owner is its owning element, taken from the Attr because DOM gives attributes
    // no parent node. Any other node's owner is its parent node. The row's value starts as the
    // node's current node value.
    this(gui, key, node.getNodeValue(), node, (node.getNodeType()==Node.ATTRIBUTE_NODE ? ((Attr)node).getOwnerElement() : node.getParentNode()), ownerKey);
  }

  public XmlKeyPropertyRow(BaseInspectorGui gui, XmlKey key, Object value, Node owner, XmlKey ownerKey)
  {
    // With no node, the row stands for a property that the owner does not hold yet, so queries
    // fall back to the key, the owner and the owner's key.
    this(gui, key, value, null, owner, ownerKey);
  }

  /**
   * constructor
   * @param gui tge BaseInspectorGui
   * @param key the XmlKey for this property
   * @param node the Node for this property
   */
  protected XmlKeyPropertyRow(BaseInspectorGui gui, XmlKey key, Object value, Node node,
    Node owner, XmlKey ownerKey)
  {
    // Only gui and key must be non-null. The value, node, owner and owner key may each be null,
    // and the methods below switch between node-based and key-plus-owner queries on whether the
    // node is null.
    super();

    if (gui == null)
    {
      throw new IllegalArgumentException("No gui");
    }

    if (key == null)
    {
      throw new IllegalArgumentException("No XMlKey for row");
    }

    _key = key;
    _gui = gui;
    _value = value;
    _node = node;
    _owner = owner;
    _ownerKey = ownerKey;

    {
      // Each slot starts as the sentinel rather than null so that getColumnValue can tell "not
      // computed yet" apart from a computed null.
      Object[] columns = new Object[_COLUMN_COUNT];

      for (int i=0; i<_COLUMN_COUNT; i++)
      {
        columns[i] = _UNINITIALIZED_VALUE;
      }

      _columns = columns;
    }
  }

  public Object getValue()
  {
    return _value;
  }

  /**
   * set Value
   * @return true if value has changed
   */
  public boolean setValue(String newValue)
  {
    // The change test uses the raw argument before null becomes "". For example, old "a" with
    // argument null gives true, old null with argument null gives false, and old "" with argument
    // null gives true.
    boolean changed = false;

    Node node = getNode();
    // With no node nothing is written, _value stays as it was, and false is returned.
    if (node != null)
    {
      String old = node.getNodeValue();
      changed = (old != newValue) && (old==null || !old.equals(newValue));

      if (newValue == null)
      {
        newValue = "";
      }

      XmlKey key = getKey();
      int type = key.getNodeType();
      // for CDATA, text, and comment, empty value removes the Node
      switch (type)
      {
        case Node.CDATA_SECTION_NODE:
          // A CDATA value containing "]]>" is rejected with a translated message, because that
          // sequence would end the section early. A valid CDATA value then falls through to the
          // text and comment handling.
          if (0 <= newValue.indexOf("]]>"))
          {
            String description = getGui().getTranslatedString("CDATA_ERROR_NESTED");
            throw new IllegalArgumentException(description);
          }
          // fall through
        case Node.TEXT_NODE:
        case Node.COMMENT_NODE:
          // An empty value removes the node from its parent and returns true whatever the change
          // test gave. _value is cleared, but _node still refers to the now detached node.
          if ("".equals(newValue))
          {
            node.getParentNode().removeChild(getNode());
            _value = null;
            
            return true;
          }
          break;
        case Node.PROCESSING_INSTRUCTION_NODE:
          // Processing-instruction data containing "?>" or "<?" is rejected. Otherwise control
          // reaches default and the value is written below.
          if (0 <= newValue.indexOf("?>") || 0 <= newValue.indexOf("<?"))
          {
            String description = getGui().getTranslatedString("PROCESSINGINSTRUCTION_ERROR_NESTED");
            throw new IllegalArgumentException(description);
          }
        default:
          break;
      }

      // Only _value and the node are updated here. Cached columns such as the value and display
      // value keep what they held.
      _value = newValue;

      node.setNodeValue(newValue);
    }

    return changed;
  }

  public void setNodeToDefault()
  {
    // A row with a node resets that node. A row without one asks the resolver to reset the
    // property by key within the owner.
    XmlMetadataResolver resolver = getView().getXmlMetadataResolver();

    Node rowNode = getNode();
    if (rowNode != null)
    {
      resolver.setNodeToDefault(rowNode);
    }
    else
    {
      resolver.setNodeToDefault(getKey(), getOwner());
    }
  }

  /**
   * get the XmlKey for this PropertyRow
   * @return the XmlKey for this property
   */
  public XmlKey getKey()
  {
    return _key;
  }

  /**
   * get the Node for this PropertyRow
   * @return the Node for this property
   */
  public Node getNode()
  {
    return _node;
  }

  /**
   * get the Owner for this row
   * @return the Node
   */
  public Node getOwner()
  {
    return _owner;
  }

  /**
   * Return the XmlKey of the owner for this row.
   * @return the owner's XmlKey
   */
  public XmlKey getOwnerKey()
  {
    return _ownerKey;
  }

  /**
   * Index i of the returned static array names the column that getColumnValue(i) computes. The
   * array itself is returned.
   */
  public static Object[] getColumnMapping()
  {
    return _COLUMNS;
  }

  /**
   * get the column value at the given column index.
   * @return an Object which is the value of a property, as indicated by
   * the column index
   */
  public Object getColumnValue(int columnIndex)
  {
    // A computed null is cached as well. For example, the model column of a non-element row stores
    // null once and is never recomputed.
    Object result = _columns[columnIndex];
    if (result != _UNINITIALIZED_VALUE) return result;

    // Every resolver and gui query for the column runs under the read lock. The finally block
    // releases it even if a query throws, and in that case nothing is cached.
    getView().acquireReadLock();

    try
    {
      // These hooks return the row's own key and node here, but all column queries go through them
      // so that a subclass in this package can query with different ones.
      XmlKey key = __getQueryKey();
      Node node = __getQueryNode();

      short nodeType = key.getNodeType();

      XmlMetadataResolver resolver = getView(). getXmlMetadataResolver();

      switch (columnIndex)
      {
        case _ID_INDEX:
          result = __createPropertyId();
          break;

        case _NAME_INDEX:
          result = key.getLocalName();
          break;

        case _DISPLAY_NAME_INDEX:
          if (node != null)
          {
            result = getPropertyDisplayName(resolver, node);
          }
          else
          {
            result = getPropertyDisplayName(resolver, key, getOwner(), getOwnerKey());
          }
          break;

        case _XMLKEY_INDEX:
          result = getKey();
          break;

        case _NODE_INDEX:
          result = node;
          break;

        case _VALUE_INDEX:
          result = _calculatePIValue(getValue());
          break;

        case _EDITOR_FACTORY_INDEX:
          PropertyEditorFactory factory;
      
          // The factory depends on the key's node type. An attribute gets a new per-row
          // AttributeValueItemPropertyEditor, an element gets the shared element factory, and
          // every other type goes through createCharacterDataFactory.
          if (nodeType==Node.ATTRIBUTE_NODE)
          {
            factory = _createAttributeFactory(key);
          }
          else
          if (nodeType==Node.ELEMENT_NODE)
          {
            factory = createElementFactory();
          }
          else
          {
            factory = createCharacterDataFactory(key, node);
          }
          
          result = factory;
          break;

        case INDEX_HELP_TOPIC:
          result = getGui().getHelpTopic(node, key);
          break;
      
        case _DISPLAY_VALUE_INDEX:
          // This nested call reuses the value column's cache. The resolver then formats that
          // converted value, marked as a default when the property is not set, and a null result
          // becomes "".
          Object piValue = getColumnValue(_VALUE_INDEX);

          boolean isDefault = !resolver.isSet(node, key, getOwner());
          if (node != null)
          {
            result = resolver.getDisplayValue(node, piValue, isDefault);
          }
          else
          {
            result = resolver.getDisplayValue(key, getOwner(), piValue, isDefault);
          }
          
          if (result == null)
          {
            result = "";
          }
          break;

        case INDEX_IS_SET:
          result = _getBoolean(isSet());
          break;

        case _GROUP_INDEX:
          result = _getPropertyGroup(key, resolver);
          break;

        case _EXPERT_INDEX:
          result = _getBoolean(resolver.isExpert(key));
          break;
        
        case _HIDDEN_INDEX:
          result = _getBoolean(resolver.isHidden(key));
          break;
        
        case _READABLE_INDEX:
          result = _getBoolean(isReadable());
          break;

        case _WRITABLE_INDEX:
          result = _getBoolean(isWritable());
          break;

        case _DESCRIPTION_INDEX:
          result = resolver.getShortDescription(key);
          break;

        case _DRILLABLE_INDEX:
          result = _getBoolean(isDrillable());
          break;
      
        case _MODEL_INDEX:
          // Only element keys are drillable, so other rows cache null in this slot.
          if (isDrillable())
          {
            result = createDrilledPropertyModel(key);
          }
          break;

        case _SUPPORTS_DATABINDING:
          result = _getBoolean(resolver.getSupportsDatabinding(key) && resolver.isDatabindingSupported());
          break;

        case INDEX_ISDATABOUND:
          {
            GuiXmlContext context = getGui().getGuiContext();
            BaseDatabindingEditorGui bdeg = (BaseDatabindingEditorGui) context.getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);
            // The data-bound check uses the node when there is one, and otherwise the key, the
            // owner and the row's current value.
            boolean isDataBound = (node != null ? bdeg.isDatabound(node, getOwner()) :
                                      bdeg.isDatabound(key, getOwner(), getValue()));

            result = _getBoolean(isDataBound);
          }          
          break;
    
        case _REQUIRED_INDEX:
          result = isRequired(key);
          break;
        
        case _VALUE_CLASS_INDEX:
          result = resolver.getJavaType(key, getValue());
          break;
        
        case _COMMON_INDEX:
          // isCommon may compute the favorite column through a nested getColumnValue call, which
          // is then cached as well.
          result = isCommon(key);
          break;
        
        case _DISPLAY_ORDER_INDEX:
          result = IntegerUtils.getInteger(resolver.getDisplayOrder(key));
          break;
        
        case _PREFERRED_INDEX:
          result = _getBoolean(resolver.isPreferred(key));
          break;
        
        case _FAVORITE_INDEX:
          result =
            _getBoolean(resolver.isFavoriteProperty((Element) getOwner(), getOwnerKey(), getNode(), key));          
          break;

        case _IS_DEPRECATED_INDEX:
          result = _getBoolean(resolver.isDeprecated(key));
          break;

        case _MESSAGES:
          if (node == null)
          {
            Node owner = getOwner();
            result = getGui().getNodeMessageList(owner, key);
          }
          else
          {
            result = getGui().getNodeMessageList(node);
          }
          break;

        case _TOOLTIP:
          if (node == null)
          {
            Node owner = getOwner();
            result = getGui().getNodeToolTip(owner, key, this);
          }
          else
          {
            result = getGui().getNodeToolTip(node, this);
          }
          break;

        case _HIDDEN_IN_PROPERTIES_DIALOG:
          result = resolver.isHiddenInPropertiesDialog(key, node);
          break;

        default:
          break;
      }
    }
    finally
    {
      getView().releaseReadLock();
    }

    // The result is cached only after the lock is released, so later calls return it without
    // locking.
    _columns[columnIndex] = result;

    return result;
  }

  /**
   * Only the editor-factory and model slots are released and reset to the sentinel, so they are
   * rebuilt on the next request. Other cached columns keep their values. The gui's messages for
   * the row's node, which may be null, are cleared last.
   */
  public void dispose()
  {
    if (_columns != null)
    {
      Object o = _columns[_EDITOR_FACTORY_INDEX];
      if (o instanceof AttributeValueItemPropertyEditor)
      {
        AttributeValueItemPropertyEditor af = (AttributeValueItemPropertyEditor) o;
        af.dispose();
      }
      else
      if (o instanceof PropertyEditorAdapter) {
        // The shared element and character-data factories extend PropertyEditorAdapter, so their
        // wrapped editors also pass through clearContext here.
        PropertyEditorContext.clearContext(((PropertyEditorAdapter)o).getPropertyEditor());
      }
      else
      if (o instanceof PropertyEditor) {
        PropertyEditorContext.clearContext((PropertyEditor)o);
      }
      
      _columns[_EDITOR_FACTORY_INDEX] = _UNINITIALIZED_VALUE;
      
      o = _columns[_MODEL_INDEX];
      if (o instanceof PropertyModel) {
        ((PropertyModel)o).dispose();
      }
      
      _columns[_MODEL_INDEX] = _UNINITIALIZED_VALUE;
    }

    BaseInspectorGui inspectorGui = getGui();
    inspectorGui.__clearNodeMessages(getNode());
  }
  
  public String toString()
  {
    // The value is appended only when it is non-null.
    String baseString = super.toString() + ", key=" + _key;
    
    if (_value != null)
    {
      baseString += ", value=" + _value;
    }
    
    return baseString;
  }
  
  /**
   * Is the value of the property writable?
   * @return true if the value is modifiable
   */
  protected boolean isWritable()
  {
    XmlKey key = getKey();
    XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
    
    
    boolean writable = false;
    
    getView().acquireReadLock();
    try
    {
      // A property is writable only when the resolver allows changing the value in this node and
      // owner context and the gui also reports that the user may edit.
      writable =
        resolver.isValueModifable(key, getNode(), getOwner(), getOwnerKey()) &&
        _gui.isUserEditable();
    }
    finally
    {
      getView().releaseReadLock();
    }
    
    return writable;
  }

  /**
   * Is this property readable?
   * @return true if the value is readable
   */
  protected boolean isReadable()
  {
    // Every row reports itself readable. Subclasses may override this.
    return true;
  }
  
  /**
   * Does the property have nested ("drilled") property models?
   * @return true if this property have drilled property models.
   */
  protected boolean isDrillable()
  {
    XmlKey key = getKey();
    // A row is drillable exactly when its key is an element, which decides whether the model
    // column is built.
    return (key.getNodeType()==Node.ELEMENT_NODE);
  }

  protected PropertyModel createDrilledPropertyModel(XmlKey key)
  {
    PropertyModel model;

    if (key.getNodeType()==Node.ELEMENT_NODE)
    {
      model = getGui().createPropertyModel(getNode(), key);
    }
    else
    {
      // Only element keys get a drilled model from the gui, and every other key gets null.
      model = null;
    }

    return model;
  }


  protected boolean isSet()
  {
    XmlKey key = getKey();

    XmlMetadataResolver resolver = getView(). getXmlMetadataResolver();

    // With a null node, the resolver decides from the key and the owner whether the property is
    // set.
    return resolver.isSet(getNode(), key, getOwner());
  }


  protected boolean isCommon(XmlKey key)
  {
    // Only attributes can be common. An attribute is common when it is a favorite, required or
    // preferred. For example, a required attribute that is neither favorite nor preferred still
    // returns true.
    if (key.getNodeType()==Node.ATTRIBUTE_NODE)
    {
      boolean isFavorite = ((Boolean) getColumnValue(_FAVORITE_INDEX)).booleanValue();

      return isFavorite || isRequired(key) ||
             getView().getXmlMetadataResolver().isPreferred(key);
    }
    else
    {
      return false;
    }
  }

  protected boolean isRequired(XmlKey key)
  {
    // Whether a property is required is judged against the owner's key, so the same key can differ
    // under different owners.
    return getView().getXmlMetadataResolver().isRequired(key, getOwnerKey());
  }

  protected PropertyEditorFactory createElementFactory()
  {
    return _ELEMENT_FACTORY;
  }

  /**
   * get the property id for this row's XmlKey
   * @return the property id
   */
  Object __createPropertyId()
  {
    // The gui builds the property id from this row's key alone.
    return _gui.__getPropertyId(_key);
  }

  XmlKey __getQueryKey()
  {
    return getKey();
  }

  Node __getQueryNode()
  {
    return getNode();
  }

  String getPropertyDisplayName(XmlMetadataResolver resolver, Node n)
  {
    // The node-based lookup passes the query key together with the owner and owner key.
    return resolver.getPropertyDisplayName(n, __getQueryKey(), getOwner(), getOwnerKey());
  }

  String getPropertyDisplayName(XmlMetadataResolver resolver, XmlKey key, Node ownerNode, XmlKey ownerKey)
  {
    return resolver.getPropertyDisplayName(key, ownerNode, ownerKey);
  }

  PropertyEditorFactory createCharacterDataFactory(XmlKey attrKey, Node node)
  {
    XmlView view = getView();

    // If the gui supplies an editor, it receives the view context, key, node and owner. It is used
    // directly when it already is a factory and is wrapped in an adapter otherwise. Without an
    // editor the shared String-based factory is returned, and it gets no context.
    PropertyEditor pe = getGui().getPropertyEditor(node, attrKey, getValue());

    if (pe != null)
    {
      PropertyEditorContext.setContext(pe, view.getContext(), attrKey, node, getOwner());

      return (pe instanceof PropertyEditorFactory)
        ? (PropertyEditorFactory) pe
        : new PropertyEditorAdapter(pe);
    }
    else
    {
      return _CHARACTER_DATA_FACTORY;
    }
  }

  protected final XmlView getView()
  {
    // The view is read from the gui on each call rather than stored in the row.
    return _gui.getView();
  }

  protected final BaseInspectorGui getGui()
  {
    return _gui;
  }

  /**
   * get the appropriate group for the given XmlKey and XmlMetadataResolver
   * @param key the XmlKey
   * @param resolver the XmlMetadataResolver
   * @return the appropriate PropertyGroup
   */
  private PropertyGroup _getPropertyGroup(XmlKey key, XmlMetadataResolver resolver)
  {
    String groupName = null;

    // Only attribute keys get a group from the resolver. Elements and all other keys get the
    // translated "General" group.
    if (key.getNodeType()==Node.ATTRIBUTE_NODE)
    {
      groupName = resolver.getGroup(key);
    } else
    if (key.getNodeType()==Node.ELEMENT_NODE)
    {
    }

      if (groupName == null)
      {
        groupName = getGui().getView().getTranslatedString("General");
      }

    // Groups are cached by name in a static map, so rows with the same group name share one
    // instance. Because FixedPropertyGroup compares by name, a group built twice for one name
    // still compares equal.
    PropertyGroup propertyGroup = (PropertyGroup)_sPropertyGroups.get(groupName);

    if (propertyGroup == null)
    {
      propertyGroup = new FixedPropertyGroup(groupName);
      _sPropertyGroups.put(groupName, propertyGroup);
    }

    return propertyGroup;
  }


  private PropertyEditorFactory _createAttributeFactory(XmlKey attrKey)
  {
    XmlView view = getView();

    PropertyEditor pe = null;

    // A data-binding editor is tried first, only when both the supports-databinding and
    // is-databound columns are TRUE and the data-binding gui exists. Computing those two columns
    // caches them as a side effect.
    if (Boolean.TRUE.equals(getColumnValue(_SUPPORTS_DATABINDING)) &&
        Boolean.TRUE.equals(getColumnValue(INDEX_ISDATABOUND)))
    {
      GuiXmlContext context = getGui().getGuiContext();
      BaseDatabindingEditorGui bdeg = (BaseDatabindingEditorGui) context.getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);

      if (bdeg != null)
      {
        pe = bdeg.getDatabindingPropertyEditor(context, attrKey, getNode(), getOwner());
      }
    }

    if (pe == null)
    {
      pe = getGui().getPropertyEditor(getNode(), attrKey, getValue());
    }

    // The last fallback is the standard Java property editor for String. Whichever editor is
    // chosen is wrapped in an AttributeValueItemPropertyEditor that holds this row and the
    // context.
    if (pe == null)
    {
      pe = JavaPropertyEditorManager.findEditor(String.class);
    }

    AttributeValueItemPropertyEditor ape = new AttributeValueItemPropertyEditor(this, pe);
    ape.setContext(view.getContext(), attrKey, getNode(), getOwner());

    return ape;
  }

  private static final Boolean _getBoolean(boolean value)
  {
    // The shared Boolean constants are returned instead of new objects.
    return value ? Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * calculate the "value" of a PI or model child (not an attribute).
   * If the row has a node, the given value is returned unchanged.
   * Otherwise the value is converted to the Java type the resolver
   * reports for the key; for String types null becomes the empty string,
   * for other types the empty string becomes null.
   */
  private Object _calculatePIValue(Object inValue)
  {
    Object value;

    Node rowNode = getNode();
    if (rowNode != null)
    {
      value = inValue;
    }
    else
    {
      // This branch runs only for rows without a node. For example, a String-typed property with a
      // null value yields "". A non-String property given "" yields null. A non-empty string is
      // converted to the resolver's Java type.
      XmlKey nodeKey = __getQueryKey();
      value = inValue;
      XmlMetadataResolver resolver = getGui().getView().getXmlMetadataResolver();
      Class type = resolver.getJavaType(nodeKey, value);

      if (type == String.class)
      {
        if (value == null)
        {
          value = "";
        }
      }
      else
      {
        // an empty value is stored as null
        if ("".equals(value))
        {
          value = null;
        }

        if (value != null)
        {
          // rowNode is always null on this path, so the resolver picks the modified simple type
          // from the key and the value alone.
          SimpleType modifiedType = resolver.getModifiedSimpleType(rowNode, nodeKey, value);
          // finally, convert the string to an object of the right output type
          // and return it
          try
          {
            // A null Java type leaves the string unconverted. A failed conversion, including the
            // ClassCastException from a non-String value, is printed, and the value is returned as
            // given.
            if (type != null)
            {
              value = JavaTypeManager.getInstance().convertToJavaType((String) value, modifiedType);
            }
          }
          catch (GrammarException ge)
          {
            System.err.println("couldn't convert attribute " + nodeKey);
            ge.printStackTrace();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    }

    return value;
  }

  /**
   * Wraps the standard String editor and is built once as a static instance shared by all
   * character-data rows that have no editor of their own.
   */
  private static class CharacterDataFactory extends PropertyEditorAdapter
  {
    CharacterDataFactory()
    {
      super(JavaPropertyEditorManager.findEditor(stringClass()));
    }
  }

  /**
   * Wraps the same String editor and is shared by every element row through createElementFactory.
   */
  private static class ElementFactory extends PropertyEditorAdapter
  {
    ElementFactory()
    {
      super(JavaPropertyEditorManager.findEditor(stringClass()));
    }
  }

  static Class stringClass() {
    // The String class is loaded by name once and kept in a static field. A repeated load under
    // concurrent calls yields the same Class, so the race is harmless.
    Class c = stringClass;
    if (c == null) {
      c = classForName("java.lang.String");
      stringClass = c;
    }
    return stringClass;
  }
  
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      // A missing class is rethrown as NoClassDefFoundError, an unchecked error, so callers need
      // no checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * A property group whose name is the same for every locale. Equality and hash depend only on the
   * name, which lets the static group cache key on it.
   */
  private static class FixedPropertyGroup implements PropertyGroup
  {
    private String _groupName;
  
    public FixedPropertyGroup(String groupName)
    {
      super();
  
      // A null name is rejected, because equals and hashCode dereference it.
      if (groupName == null)
      {
        throw new IllegalArgumentException();
      }
  
      _groupName = groupName;
    }
  
    public String getName(Locale locale)
    {
      return _groupName;
    }
  
    public String toString()
    {
      return _groupName;
    }
  
    public boolean equals(Object o)
    {
      if (this == o)
      {
        return true;
      }
      else
      if (o instanceof FixedPropertyGroup)
      {
        return _groupName.equals(((FixedPropertyGroup)o)._groupName);
      }
      else
      {
        return false;
      }
    }
  
    public int hashCode()
    {
      return _groupName.hashCode();
    }
  }

  /**
   * Each index addresses both the per-row cache and the same position in _COLUMNS, so the two must
   * stay in the same order. The protected indexes are visible to subclasses.
   */
  static final int _ID_INDEX = 0;
  private static final int _DISPLAY_NAME_INDEX = 1;
  private static final int _VALUE_INDEX = 2;
  private static final int _EDITOR_FACTORY_INDEX = 3;
  private static final int _DISPLAY_VALUE_INDEX = 4;
  protected static final int INDEX_IS_SET = 5;
  private static final int _GROUP_INDEX = 6;
  private static final int _EXPERT_INDEX = 7;
  private static final int _HIDDEN_INDEX = 8;
  private static final int _READABLE_INDEX = 9;
  private static final int _WRITABLE_INDEX = 10;
  private static final int _DESCRIPTION_INDEX = 11;
  private static final int _DRILLABLE_INDEX = 12;
  private static final int _MODEL_INDEX = 13;
  private static final int _NAME_INDEX = 14;
  private static final int _SUPPORTS_DATABINDING = 15;
  protected static final int INDEX_ISDATABOUND = 16;
  private static final int _NODE_INDEX = 17;
  protected static final int INDEX_HELP_TOPIC = 18;
  private static final int _REQUIRED_INDEX = 19;
  private static final int _VALUE_CLASS_INDEX = 20;
  
  private static final int _COMMON_INDEX = 21;
  private static final int _DISPLAY_ORDER_INDEX = 22;
  private static final int _PREFERRED_INDEX = 23;
  private static final int _FAVORITE_INDEX = 24;
  private static final int _XMLKEY_INDEX = 25;
  private static final int _IS_DEPRECATED_INDEX = 26;

  private static final int _MESSAGES = 27;
  private static final int _TOOLTIP = 28;
  private static final int _HIDDEN_IN_PROPERTIES_DIALOG = 29;
  /**
   * Must equal the length of _COLUMNS, because the cache array is sized by it.
   */
  private static final int _COLUMN_COUNT = 30;

  /**
   * A private sentinel compared by identity, so no column result can ever match it.
   */
  private static final Object _UNINITIALIZED_VALUE = new Object();

  /**
   * The entry at each position must be the column identifier for the index constant with that
   * value.
   */
  private static final Object[] _COLUMNS =
  {
    PropertyModel.COLUMN_ID, // _ID_INDEX
    PropertyModel.COLUMN_DISPLAY_NAME,   // _DISPLAY_NAME_INDEX
    PropertyModel.COLUMN_VALUE,         // _VALUE_INDEX
    PropertyModel.COLUMN_EDITOR_FACTORY,
    PropertyModel.COLUMN_DISPLAY_VALUE, // _DISPLAY_VALUE_INDEX
    XmlDomPropertyModel.COLUMN_IS_SET,   // INDEX_IS_SET
    PropertyModel.COLUMN_GROUP,       // _GROUP_INDEX
    PropertyModel.COLUMN_IS_EXPERT,  // _EXPERT_INDEX
    PropertyModel.COLUMN_IS_HIDDEN,  // _HIDDEN_INDEX
    PropertyModel.COLUMN_IS_READABLE, // _READABLE_INDEX
    PropertyModel.COLUMN_IS_WRITABLE, // _WRITABLE_INDEX
    PropertyModel.COLUMN_DESCRIPTION, // _DESCRIPTION_INDEX
    PropertyModel.COLUMN_IS_DRILLABLE,  // _DRILLABLE_INDEX
    PropertyModel.COLUMN_MODEL,          // _MODEL_INDEX
    PropertyModel.COLUMN_NAME,        // _NAME_INDEX
    XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING,  // _SUPPORTS_DATABINDING
    XmlDomPropertyModel.COLUMN_IS_DATABOUND,  // INDEX_ISDATABOUND
    XmlDomPropertyModel.COLUMN_NODE,           // _NODE_INDEX
    XmlDomPropertyModel.COLUMN_HELP_TOPIC,   // INDEX_HELP_TOPIC
    XmlDomPropertyModel.COLUMN_IS_REQUIRED,  // _REQUIRED_INDEX
    PropertyModel.COLUMN_VALUE_CLASS,  // _VALUE_CLASS_INDEX
    XmlDomPropertyModel.COLUMN_IS_COMMON,  // _COMMON_INDEX
    XmlDomPropertyModel.COLUMN_DISPLAY_ORDER, // _DISPLAY_ORDER_INDEX
    XmlDomPropertyModel.COLUMN_IS_PREFERRED,    // _PREFERRED_INDEX
    XmlDomPropertyModel.COLUMN_IS_FAVORITE,  // _FAVORITE_INDEX
    XmlDomPropertyModel.COLUMN_XMLKEY, // _XMLKEY_INDEX
    XmlDomPropertyModel.COLUMN_IS_DEPRECATED, // _IS_DEPRECATED_INDEX
    XmlDomPropertyModel.COLUMN_NODE_MESSAGES,
    XmlDomPropertyModel.COLUMN_TOOLTIP,
    XmlDomPropertyModel.COLUMN_HIDDEN_IN_PROPERTIES_DIALOG
  };

  private static final ElementFactory _ELEMENT_FACTORY = new ElementFactory();
  private static final CharacterDataFactory _CHARACTER_DATA_FACTORY = new CharacterDataFactory();
  /**
   * A static map from group name to shared PropertyGroup, starting at capacity 17. It gains an
   * entry for each new group name and is never cleared in this class.
   */
  private static final OptimisticHashMap _sPropertyGroups = new OptimisticHashMap(17);

  private BaseInspectorGui _gui;
  private XmlKey _key;
  private XmlKey _ownerKey;
  private Object _value;
  private Node _node;
  private Node _owner;
  /**
   * Transient, so the column cache is not serialized with the row.
   */
  private transient Object[] _columns;
  private static Class stringClass;
}
