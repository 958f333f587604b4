package oracle.bali.xml.gui.base.inspector;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyVetoException;
import java.util.Locale;
import java.util.Set;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

import oracle.bali.inspector.PropertyEditorAdapter;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.metadata.PropertyEditorContext;
import oracle.bali.xml.util.AttributeValueItem;
import oracle.bali.xml.util.AttributeValueItemProvider;
import oracle.bali.xml.util.DefaultAttributeValueItem;

import org.w3c.dom.Node;

/**
 * Fun little class that automatically adds "<default>" to the
 * combo box.
 *
 */
public class AttributeValueItemPropertyEditor extends PropertyEditorAdapter {
  
  /**
   * Defaults to offering the "<default>" item.
   */
  public AttributeValueItemPropertyEditor(XmlKeyPropertyRow propertyRow, PropertyEditor toProxy) {
    this(propertyRow, toProxy, true);
  }

  /**
   * addNoneTag only allows "<default>" to be prepended. _getTags still leaves it out when metadata
   * marks the key as required.
   */
  public AttributeValueItemPropertyEditor(XmlKeyPropertyRow  propertyRow,
                                          PropertyEditor  toProxy,
                                          boolean addNoneTag) {
    super(toProxy);
    _propertyRow = propertyRow;
    _addNone = addNoneTag;

  }

  /**
   * Called when the editor is about to be disposed.
   */
  public void dispose()
  {
    // clear out its context.
    setContext(null, null, null, null);
  }

  public void setContext(XmlContext xmlContext, 
                         XmlKey key, 
                         Node node, Node ownerNode) {
    PropertyEditorContext.setContext(super.getPropertyEditor(), 
                                     xmlContext, key, node, ownerNode);
    // Drop everything cached for the previous context, so the tags, the in-place editor and any
    // fallback editor are rebuilt for the new one.
    _errorEditor = null;
    _editor = null;
    _tags = null;
    _addedNone = false;
    _editable = false;
    _tagsChecked = false;
    // For attributes and elements check editable.  Otherwise, don't check editable.
    if (key != null && 
        (key.getNodeType() == Node.ATTRIBUTE_NODE  || 
         key.getNodeType() == Node.ELEMENT_NODE) ) {
      // Editability comes from the property row, not from the key and node passed in. Keys of
      // other node types stay non-editable.
      _editable = _getGui().isAttributeValueEditable(_propertyRow.getNode(),
                                                     _propertyRow.getKey(),
                                                     _propertyRow.getValue(),
                                                     _propertyRow.getOwner());
    }
    // Compute the tags now while a context is available.
    if (xmlContext != null) {
      // On dispose the context is null, so the tags stay null and are computed lazily on the next
      // _getTags call.
      _getTags();
    }

    PropertyEditorContext.setContext(super.getPropertyEditor(), 
                                     xmlContext, key, node, ownerNode);

  }

  public boolean isNoneTag(Object value) {
    // True only when this editor inserted "<default>" itself. A "<default>" item returned by the
    // GUI does not count.
    return _addedNone && _NONE.getDisplayText().equals(value);
  }

  /**
   * Returns true if there are tags to choose from; otherwise delegates
   * to the wrapped PropertyEditorFactory, if any, or to the superclass.
   * @return true if there is an in-place editor, false otherwise.
   */
  public boolean hasInPlaceEditor() {
    // This may compute and cache the tags, which takes the view's read lock.
    if (_getTags().length > 0) {
      return true;
    }
    if (getPropertyEditor() instanceof PropertyEditorFactory) {
      PropertyEditorFactory pef = 
        (PropertyEditorFactory)getPropertyEditor();
      return pef.hasInPlaceEditor();
    } 
    return super.hasInPlaceEditor();
  }

  /**
   * Returns a combo box editor holding the tags if there are any;
   * otherwise delegates to the wrapped PropertyEditorFactory, if it has
   * an in-place editor, or to the superclass.
   * @return the in-place editor.
   */
  public TableCellEditor getInPlaceEditor(Locale editorLocale) {
    AttributeValueItem[] tags = _getTags();
    if (tags.length <= 0) {
      if (getPropertyEditor() instanceof PropertyEditorFactory) {
        PropertyEditorFactory pef = 
          (PropertyEditorFactory)getPropertyEditor();
        if (pef.hasInPlaceEditor()) {
          return pef.getInPlaceEditor(editorLocale);
        }
      } 
      return super.getInPlaceEditor(editorLocale);
    }

    // The combo box is built once per context. Tags added later by _checkTags do not reach a combo
    // box that already exists.
    if (_editor == null) {
      _combobox = new AttributeValueItemComboBox(editorLocale, tags);
      _editor = new DefaultCellEditor(_combobox);
    }
    return _editor;
  }

  /**
   * Returns the "current" editor: the fallback editor if setting a value
   * failed, otherwise the wrapped editor.
   */
  public PropertyEditor getPropertyEditor() {
    // After a rejected value, the String fallback stays current until setContext clears it.
    return (_errorEditor == null)? 
      super.getPropertyEditor():
      _errorEditor;
  }

  /**
   * Returns the advanced editor of the superclass; if there is none, sets
   * the context on the current editor and asks again.
   * @return the advanced editor if there is one, null otherwise.
   */
  public Component getAdvancedEditor() {
    Component ret = super.getAdvancedEditor();
    if (ret == null) {
      // No advanced editor without context, so push the row's context onto the current editor and
      // ask once more.
      PropertyEditorContext.setContext(getPropertyEditor(), 
        _propertyRow.getView().getContext(),
        _propertyRow.getKey(),
        _propertyRow.getNode(),
        _propertyRow.getOwner());
      ret = super.getAdvancedEditor();
    }
    return ret;
  }

  public void setEditorValue(Object o) {
    // Runs before the value is shown, so a non-editable value missing from the list can still be
    // added to the tags.
    _checkTags(o);
    try {
      super.setEditorValue(o);
    } catch (Exception e) {
      // The wrapped editor rejected the value, so fall back to a String editor.
      _errorEditor = PropertyEditorManager.findEditor(String.class);
      if (_errorEditor != null) {
        _errorEditor.setValue((o == null)? null: o.toString());
      }
    } 
    if (_combobox != null) {
      // Action events are muted so this programmatic selection is not reported like a user choice.
      _combobox.setFiringActionEvent(false);
      _combobox.setSelectedItem(o);
      _combobox.setFiringActionEvent(true);
    }
  }

  /**
   * If this Attribute is not marked as editable and its value is not
   * in the list of available tags, then add it as a new tag.
   */
  private void _checkTags(Object o) {
    // Only the first non-empty value after each setContext is checked. Editable attributes accept
    // free text, so they are skipped.
    if (_tagsChecked || o == null || "".equals(o) || 
      _tags == null || _tags.length <= 0 || _editable)
    {
      return;
    }
    _tagsChecked = true;
    // Ok, go check the tags to see if we have the name.
    int count = _tags.length;
    for (int i = 0; i < count; ++i) {
      AttributeValueItem item = _tags[i];
      if (o.toString().equals(item.getDisplayText())) {
        return;
      }
    }
    // Didn't find it, so add it to the list of tags.
    AttributeValueItem[] newTags = new AttributeValueItem[count+1];
    // The missing value goes first. For example, tags [a, b] and value "c" give [c, a, b], and an
    // inserted "<default>" moves to index 1.
    System.arraycopy(_tags, 0, newTags, 1, count);
    newTags[0] =
      new DefaultAttributeValueItem(o.toString());
    _tags = newTags;
  }

  private AttributeValueItem[] _getTags() {
    if (_tags == null) {
      // The values are read under the view's read lock.
      _addedNone = false;
      AttributeValueItem[] tags = new AttributeValueItem[0];
      Set set;
      boolean required = false;
      // The lock covers only the metadata queries. The array is built after it is released.
      _getView().acquireReadLock();
      try {
        set = _getGui().getAttributeValues(
                              _propertyRow.getKey(),
                              _propertyRow.getNode(), 
                              _propertyRow.getValue(),
                              _propertyRow.getOwner());
        required = 
          _getGui().getView().getXmlMetadataResolver().isRequired(
                              _propertyRow.getKey(), 
                              _propertyRow.getOwner());
      } finally {
        _getView().releaseReadLock();
      }
      // An empty set leaves a zero-length array cached, so the in-place editor falls back to the
      // wrapped editor.
      int count = set.size();
      if (count != 0) {
        // Required keys never get the extra "<default>" item.
        boolean addNone = _addNone && !required;
        boolean found = false;
        AttributeValueItem[] items = (AttributeValueItem[])set.toArray(new AttributeValueItem[0]);
        if (addNone) {
          for (int i = 0; i < count; ++i)
          {
            // If the GUI already supplies "<default>", it keeps its position and _addedNone stays
            // false.
            if (_NONE.getDisplayText().equals(items[i].getDisplayText()))
            {
              found = true;
              break;
            }
          }
        }
        // Put "<default>" first unless it is already there or not wanted.
        if (found || !addNone) {
          tags = new AttributeValueItem[count];
          for (int i = 0; i < tags.length; ++i) {
            tags[i] = items[i];
          }
        } else {
          // For example, 3 values give 4 tags, with "<default>" at index 0.
          _addedNone = true;
          tags = new AttributeValueItem[count + 1];
          tags[0] = _NONE;
          for (int i = 0; i < count; ++i) {
            tags[i+1] = items[i];
          }
        }
      }
      _tags = tags;
    }
    return _tags;
  }

  private BaseInspectorGui _getGui() {
    return _propertyRow.getGui();
  }

  private XmlView _getView() {
    return _getGui().getView();
  }

  private final class AttributeValueItemComboBox  extends JComboBox {

    public AttributeValueItemComboBox(Locale editorLocale,
                                      AttributeValueItem[] items) {
      super(items);
      // Free text can be typed only when the attribute is editable in the current context.
      setEditable(_editable);
      setBorder(new EmptyBorder(0, 0, 0, 0));
      setSelectedItem(getPropertyEditor().getValue());
      // Lets Swing look-and-feels treat this combo box as a table cell editor.
      putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    }
    
    // override configureEditor.  This is a little ridiculous because we pretty
    // much have to convert an object we just converted to an AttributeValueItem back
    // to a string.
    public void configureEditor(ComboBoxEditor anEditor,
                                Object anItem) {

      // The editor field receives the raw selected value from getSelectedItem. Map it back to the
      // item's display text so the field shows the same text as the list.
      if ( anItem instanceof String ) {
        String value = (String)anItem;
        for (int i = 0; i < getItemCount(); ++i) {
          AttributeValueItem item = (AttributeValueItem)getItemAt(i);
          if (item instanceof DefaultAttributeValueItem) {
            if ( ((DefaultAttributeValueItem)item).
                 equalsSelectedValue(value)) {
              anItem = item.getDisplayText();
              break;

            }
          }
        }

      }
      super.configureEditor(anEditor, anItem);
    }

    protected void fireActionEvent() {
      // Suppressed while setEditorValue changes the selection.
      if (_firingActionEvent)
        super.fireActionEvent();
    }

    /**
     * Override to return the selected value of an AttributeValueItem
     * rather than the item itself.
     */
    public Object getSelectedItem() {
      Object obj = super.getSelectedItem();
      try {
        if (obj != null && obj instanceof AttributeValueItem) {
          // Returns the item's selected value, not the item. On a veto the item itself is
          // returned.
          obj = ((AttributeValueItem)obj).selectValue();
        }
      } catch (PropertyVetoException e) {
      }
      return obj;
    }


    /**
     * Override to map a string value to the matching AttributeValueItem.
     */
    public void setSelectedItem(Object obj) {
      // Null and "" both clear the selection.
      if (obj == null || "".equals(obj)) {
        super.setSelectedItem(null);
      } else if (obj instanceof String) {
        String value = (String)obj;
        int count = getItemCount();
        for (int i = 0; i < count; ++i) {
          AttributeValueItem item = (AttributeValueItem)getItemAt(i);
          // DefaultAttributeValueItem matches on its selected value, other items on their display
          // text. An unmatched string is selected as it is.
          if (item instanceof DefaultAttributeValueItem) {
            if ( ((DefaultAttributeValueItem)item).
                 equalsSelectedValue(obj) ) {
              obj = item;
              break;

            }
          } else {
            String displayText = item.getDisplayText();
            if (displayText.equals(value)) {
              obj = item;
              break;
            }
          } 
        }
      }

      super.setSelectedItem(obj);
    }

    /**
     * Overriden to reset the Border on the combobox's internal editor.
     */
    public void updateUI() {
      super.updateUI();

      ComboBoxEditor superEditor = super.getEditor();
      if (superEditor != null) {
        Component editorComp = superEditor.getEditorComponent();
        // updateUI may install a new editor, so its border has to be reset every time.
        if (editorComp != null && editorComp instanceof JComponent) {
          ((JComponent)editorComp).setBorder(new EmptyBorder(0, 0, 0, 0));
        }
      }
    }

    public ListCellRenderer getRenderer() {
      // Always uses the delegating renderer, whatever renderer was set on the combo box.
      if (_renderer == null) {
        _renderer = new DelegatingListCellRenderer();
      }
      return _renderer;
    }
    
    public void setFiringActionEvent(boolean fire) {
      _firingActionEvent = fire;
    }
     
    private ListCellRenderer _renderer;
    private boolean _firingActionEvent = true;

    private final class DelegatingListCellRenderer implements ListCellRenderer {

      public Component getListCellRendererComponent(JList list, Object value, 
                                                    int index, 
                                                    boolean isSelected,
                                                    boolean cellHasFocus) {
        ListCellRenderer cellRenderer = null;
        if (value instanceof AttributeValueItem) {
          AttributeValueItem item = (AttributeValueItem)value;
          // A provider wrapped in this editor may supply a per-item renderer. Otherwise the
          // default renderer is used.
          cellRenderer = _getCustomListCellRenderer(item);
        }
        if (cellRenderer == null) {
          cellRenderer = _getDefault();
        }
        return cellRenderer.
          getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }

      private AttributeValueItemRenderer _getDefault() {
        if (_defaultRenderer == null) {
          _defaultRenderer = new AttributeValueItemRenderer();
        }
        return _defaultRenderer;
      }


      /**
       * Return a custom renderer from a PropertyEditor that supports such.
       * @return A custom renderer if one exists, null otherwise.
       */
      private ListCellRenderer _getCustomListCellRenderer(AttributeValueItem item) {
        if (AttributeValueItemPropertyEditor.this != null
            && 
              AttributeValueItemPropertyEditor.this.getPropertyEditor() 
                instanceof AttributeValueItemProvider) {
          AttributeValueItemProvider avip = (AttributeValueItemProvider)
            AttributeValueItemPropertyEditor.this.getPropertyEditor();
          if (avip.hasCustomRenderer()) {
            return avip.getCustomListCellRenderer(item);
          }
        }
        return null;
      }

      private AttributeValueItemRenderer _defaultRenderer;
    }
  }

  /**
   * One shared instance, placed at index 0 whenever this editor adds it.
   */
  private static final AttributeValueItem _NONE = new DefaultAttributeValueItem("<default>");
  private transient AttributeValueItem[] _tags;
  private transient boolean _addedNone;
  
  private XmlKeyPropertyRow _propertyRow;
  private TableCellEditor _editor;
  private AttributeValueItemComboBox _combobox;
  private boolean _editable;
  private boolean _addNone;
  private boolean _tagsChecked;
  // A backup editor to use in case the wrapped editor throws an exception
  // when given a value.
  private PropertyEditor _errorEditor;
}
