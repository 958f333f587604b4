package oracle.bali.xml.gui.swing.inspector.editors;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.table.TableCellEditor;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyEditorAdapter;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.SimpleType;
import oracle.bali.xml.grammar.util.JavaTypeManager;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.metadata.ContextualPropertyEditor;
import oracle.bali.xml.model.metadata.PropertyEditorContext;

import org.w3c.dom.Node;

/**
 *  $postscript Editor for instances of XML List type
 *
 */


public class ListEditor extends PropertyEditorAdapter
    implements VetoableChangeListener, ContextualPropertyEditor
{
  /**
   * Creates a ListEditor backed by the PropertyEditor for String values.
   */
  public ListEditor()
  {
    // All plain PropertyEditor calls go to the String editor. A list value is held as one
    // space-separated string.
    super(PropertyEditorManager.findEditor(getStringType()));
  }

    public void vetoableChange(PropertyChangeEvent pce)
      throws PropertyVetoException
    {
        // The panel reports "closed" with TRUE when the dialog is confirmed. Any other new value
        // leaves the editor value unchanged.
        if ("closed".equals(pce.getPropertyName()))
        {
            if (Boolean.TRUE.equals(pce.getNewValue()))
            {
              // User has completed dialog with OK, so we need to update the
              // value.
              Object[] valueArray = _getListEditorPanel().getValue();
              // The edited items are joined back into one space-separated string before they are
              // stored.
              Object listValue = _convertObjectArrayToListString(valueArray);
              
              setEditorValue(listValue);
            }
        }
    }

     
    /**
     * Stores a copy of the given context and sets up the list item
     * PropertyEditor for it.
     * @param propertyEditorContext
     */
    public void setContext(PropertyEditorContext propertyEditorContext)
    {
      // A null context throws here. The list item editor is derived from the current editor value,
      // so a value should be set before this call.
      _propertyEditorContext = (PropertyEditorContext)propertyEditorContext.clone();
      // Must follow the assignment above, because the key, node and XmlContext are all read
      // through the stored context.
      _setListItemPropertyEditor();
    }

    /**
     * @see ContextualPropertyEditor#clearContext()
     */
    public void clearContext()
    {
        // The panel is kept and stays bound to the XmlContext it was built with.
        _propertyEditorContext = null;
        _listItemPropertyEditor = null;
    }

    /**
     * Returns true if and only if this ListEditor has an advanced editor
     * which can be used to edit its value.
     * @return true when this ListEditor has an custom editor
     *   that can be used to edit its values; otherwise false
     */
    public boolean hasAdvancedEditor()
    {
      return true;
    }
    
    /**
     * Gets an advanced editor which can be used to edit this object's
     * values. This should only be invoked if this ListEditor's
     * hasAdvancedEditor() method returns true. 
     * @return a Component implemented advanced editor, or
     *   null if no advanced editor is available
     * @see #hasAdvancedEditor()
     */
    public Component getAdvancedEditor() 
    {
        // The panel is reused across calls. Its items are reloaded from the current value each
        // time so stale items are not shown.
        ListEditorPanel listEditorPanel = _getListEditorPanel();
        
        Object listValue = getEditorValue();
        Object[] valueArray = _convertListObjectToObjectArray(listValue);
        
        listEditorPanel.setValue(valueArray);
    
        // May be null when the item type has no Java representation or no context is set.
        TableCellEditor tableCellEditor = getListItemTableCellEditor();
        listEditorPanel.setListItemEditor(tableCellEditor);
        
        return listEditorPanel;
    }
    

  /*If the value can be expressed as a string use this method to get the
   * property value as a string. Otherwise this method should return null.
   */
  public String getAsText() 
  {
    return getPropertyEditor().getAsText();
  }


  public Component getCustomEditor() 
  {
    return getAdvancedEditor();
  }


  public String getJavaInitializationString() 
  {
    return getPropertyEditor().getJavaInitializationString();
  }


  public String[] getTags()
  {
    return getPropertyEditor().getTags();
  }

  public Object getValue() 
  {
    return getPropertyEditor().getValue();
  }

  /**
   * Determines whether this editor can paint a custom value representation.
   * @return whether the underlying editor is paintable
   **/
  public boolean isPaintable() 
  {
    return getPropertyEditor().isPaintable();
  }

  /**
   * Paint a representation of the value into a given area of screen.
   * @param gfx
   * @param box
   */
  public void paintValue(
    Graphics gfx, 
    Rectangle box)
  {
    getPropertyEditor().paintValue(gfx, box);
  }


  public void setAsText(
    String text
    ) throws IllegalArgumentException
  {
    getPropertyEditor().setAsText(text);
  }
  
  public void setValue(
    Object value)
  {
    // Null is stored as "", which the list conversion reads as an empty list.
    if (value == null)
    {
      value = "";
    }
    getPropertyEditor().setValue(value);
  }

  public boolean supportsCustomEditor() 
  {
    return true;
  }
  

    /**
     * Returns a TableCellEditor for the list item type, which in turn
     * is used by this ListEditor's custom editor in order to edit
     * items of this ListEditor's list.
     * @return the TableCellEditor for the list item type
     */
    protected TableCellEditor getListItemTableCellEditor()
    {
      // A non-null item editor can only have been set by setContext and is cleared with the
      // context. Therefore getXmlContext below is non-null.
      if (_listItemPropertyEditor == null)
      {
        return null;
      }
      
      PropertyEditorFactory propertyEditorFactory;
      if (_listItemPropertyEditor instanceof PropertyEditorFactory)
      {
        propertyEditorFactory = (PropertyEditorFactory)_listItemPropertyEditor;
      }
      else
      {
        // A plain PropertyEditor is wrapped so an in-place editor can be obtained from it.
        propertyEditorFactory = new PropertyEditorAdapter(
          _listItemPropertyEditor);
      }
      
      Locale locale = getXmlContext().getLocale();
      
      return propertyEditorFactory.getInPlaceEditor(locale);
    }

    /**
     * useful hook method to set the help ID of the advanced ListEditorPanel
     * @return Null
     */
    protected String getHelpId() {
        return null;
    }
    
    /**
     * Returns the context XML document for this ListEditor.
     * @return the context XML document for this ListEditor
     */
    protected final XmlContext getXmlContext()
    {
      return (_propertyEditorContext == null ? 
        null : _propertyEditorContext.getXmlContext());
    }

    /**
     * Returns the owner node for this ListEditor.
     * @return the owner node for this ListEditor
     */
    protected final Node getOwnerNode()
    {
      return (_propertyEditorContext == null ? 
        null : _propertyEditorContext.getOwnerNode());
    }
    
    /**
     * Returns the node for which this ListEditor retrieves and delivers
     * metadata information.
     * @return the node for which this ListEditor retrieves and delivers
     *   metadata information.
     */
    protected final Node getNode()
    {
      return (_propertyEditorContext == null ? 
        null : _propertyEditorContext.getNode());
    }
    
    /**
     * Returns the XmlKey for which this ListEditor retrieves and delivers 
     * metadata information.
     * @return the XmlKey for which this ListEditor retrieves and delivers 
     *   metadata information.
     */
    protected final XmlKey getXmlKey()
    {
      return (_propertyEditorContext == null ? 
        null : _propertyEditorContext.getKey());
    }

    /**
     * Sets the list item PropertyEditor for this ListEditor in case the
     * simple type variety is 'list'.
     */
    private void _setListItemPropertyEditor()
    {
      XmlKey xmlKey = getXmlKey();
      Node node = getNode();
      Object propertyValue = getEditorValue();
      
      // Requires a context with an XmlContext, otherwise this throws NullPointerException.
      AbstractModel abstractModel = getXmlContext().getActiveAbstractModel();
      
      XmlMetadataResolver xmlMetadataResolver = 
        abstractModel.getXmlMetadataResolver();
      
      SimpleType targetSimpleType = null;
      // The type is resolved against the current value, so the result depends on setValue having
      // run first.
      targetSimpleType = xmlMetadataResolver.
        getModifiedSimpleType(node, xmlKey, propertyValue);

      if ((targetSimpleType != null) && 
          (targetSimpleType.getVariety() == SimpleType.VARIETY_LIST))
      {
        // Get the SimpleType for the list item
        SimpleType listItemSimpleType = targetSimpleType.getListItemType();
          
        // Set the list item PropertyEditor based on the list SimpleType
        try 
        {
          JavaTypeManager javaTypeManager = JavaTypeManager.getInstance();
          
          // Only a list variety gets an item editor here. A GrammarException sets it to null.
          _listItemPropertyEditor = javaTypeManager.getPropertyEditor(
            listItemSimpleType);
        } 
        catch (GrammarException ge)
        {
          // There is no physical Java representation for this list item.
          _listItemPropertyEditor = null;
        }
      }
    }


    /**
     * @return the listEditorPanel for this ListEditor
     */
    private ListEditorPanel _getListEditorPanel()
    {
        if (_listEditorPanel == null)
        {
          // The panel is built with the XmlContext current at first use. Later contexts do not
          // rebuild it.
          _listEditorPanel = new ListEditorPanel(getXmlContext());
          
          // Registers this editor so vetoableChange receives the panel's "closed" event.
          _listEditorPanel.addVetoableChangeListener(this);
          
          HelpUtils.setHelpID(_listEditorPanel, getHelpId());
        }

        return _listEditorPanel;
    }
    
    /**
     * Converts a list value (represented by a String) to an Object array.
     * @param listObject the list value represented by a String
     * @return an Object array where each element represents a list value itself
     */
    private static Object[] _convertListObjectToObjectArray(Object listObject)
    {
      Object[] listItemArray;
      
      // Null and "" both give an empty array.
      if ((listObject == null) || ("".equals(listObject)))
      {
        listItemArray = new Object[0];
      }
      else
      {
        // Tokenize the list first.
        String listValue = listObject.toString();
        // Splits on single spaces only. "a  b" gives ["a", "", "b"], and the empty token is
        // dropped below, giving {"a", "b"}. A tab is not a separator, so "a\tb" stays one item.
        String[] tokens = listValue.split(" ");
        ArrayList listItemArrayList = new ArrayList();
        
        for (int x=0; x < tokens.length; x++)
        {
          String item = tokens[x];
          if ((item != null) && (!"".equals(item)))
          {
            listItemArrayList.add(item);
          } 
        }
        listItemArray = listItemArrayList.toArray();
      }
      
      return listItemArray;
    }
    
    
    /**
     * Converts the Object array to a String which represents the list.
     * @param objectArray the Object array where each element represents 
     *   a list value itself 
     * @return the objects in the Object array converted to a String which 
     *   represents the list
     */
    private static String _convertObjectArrayToListString(
      Object[] objectArray)
    {
      StringBuffer sb = new StringBuffer();
      int arrayLength = objectArray.length;
      
      for (int x=0; x < arrayLength; x++)
      {
        // Null and empty elements are skipped, so they never add extra spaces.
        if ((objectArray[x] != null) &&
          (!"".equals(objectArray[x])))
        {
          String item = objectArray[x].toString();
          
          item = item.trim();
          
          if (!"".equals(item))
          {
            // Since this is possibly an array in an array pass it down
            if (item.indexOf(" ") >= 0)
            {
              // split the item on spaces and convert its parts
              String[] splitString = item.split(" ");
              // Items that contain spaces are flattened. {" x  y ", "z"} trims to "x  y", which
              // splits to ["x", "", "y"] and recurses to "x y", so the result is "x y z".
              sb.append(
                _convertObjectArrayToListString(splitString) + " ");
            }
            else
            {
              sb.append(item + " ");
            }
          }
        }
      }

      // The trim removes the trailing separator. An empty array yields "".
      return sb.toString().trim();
    }

    
    private PropertyEditorContext _propertyEditorContext;
    private PropertyEditor _listItemPropertyEditor;
    
    private ListEditorPanel _listEditorPanel;

    /**
     * Returns the String class.
     *
     * @return the String class
     */

     static Class getStringType() 
     {
       // The String class is looked up once and cached. It is needed by the constructor to find
       // the String editor.
       if (stringType == null) 
       {
         stringType = classForName("java.lang.String");
       }
       return stringType;
     }


      static Class classForName(String name) 
      {
       try 
       {
         return Class.forName(name);
       }
       catch (ClassNotFoundException e)
       {
         throw new NoClassDefFoundError(e.getMessage());
       }
      }

     private static Class stringType;

}
