package oracle.bali.xml.gui.swing.nodeComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.util.AttributeValueItem;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Manages the editor for a single row of a PropertyModel.
 * This manages
 *  <ul>
 *   <li> a container holding the in-place editor of the row's
 *        PropertyEditorFactory, optionally followed by a "..." button
 *        for the advanced editor and a "Bind..." button when the
 *        property supports data binding
 *   <li> the ActionListener, FocusListener, DocumentListener and
 *        ItemListener for the editor
 *   <li> pushing the edited value into the model
 *  </ul>
 */
class PropertyEditorFactoryComponent
{
  /**
   * Construct an instance which can be used to manage an in-place
   * editor for a particular row of a PropertyModel.
   * @param inspector the PropertyInspector used to create the editors
   * @param model the PropertyModel
   * @param row the 0-based row index into the PropertyModel
   *  which this is managing.
   * @param key the key of the row
   */
  public PropertyEditorFactoryComponent(
    PropertyInspector inspector,
    PropertyModel     model,
    int               row,
    XmlKey            key)
  {
    // Initial state: _factory and _uiComponent start null, so the _updateFactory call below always
    // builds the first editor and container.
    super();
     
    _inspector = inspector;
    _model     = model;
    _row       = row;
    _key       = key;

    _valueIndex = _model.getColumnIndex(XmlDomPropertyModel.COLUMN_VALUE);

    // install listeners
    _listener = new Listener();
    // Registered before the first read so later row inserts or removals reach _updateRow and keep
    // _row pointing at the row with this key.
    _model.addTableModelListener(_listener);

    // extract the table cell data
    _model.startRead();
    Object value;
    value = _model.getValueAt(getRow(), _valueIndex);
    _model.stopRead();

    _updateFactory(value);
  }

  /**
   * Return the 0-based index of the PropertyModel row that this is managing.
   */
  public int getRow()
  {
    return _row;
  }

  public XmlKey getXmlKey()
  {
    return _key;
  }

  /**
   * Return the container holding the editor and its buttons.
   */
  public Component getComponent()
  {
    return _container;
  }

   /**
    * Return the editor component inside the container.
    * This is a convenience call when the caller wants to request the focus
    * for the editor.
    *  Caller should always call {@link #getComponent} to provide
    *  the component for the container.
    */
  public Component getLabelComponent()
  {
    return _uiComponent;
  }

  /**
   * Dispose of this instance so it can be garbage collected
   */
  public void dispose()
  {
    // A second call returns here because _listener is already null.
    if (_listener == null)
      return;

    _disposeComponent(_uiComponent);
    _model.removeTableModelListener(_listener);
    _listener = null;
    _uiComponent = null;

    _model = null;

    _factory = null;

    _inspector = null;
  }

  public boolean isDirty()
  {
    return _dirty;
  }

  /**
   * Validate whether the current editing value is valid.
   * @return <CODE>true</CODE> if the state is valid.<br>
   *   <CODE>false</CODE> if the state is invalid.<br> 
   */
  public boolean validate()
  {
    return _commit(true);
  }

  /**
   * Take the current editing value and store it into the property model
   *  under the current row.
   */
  public void commit()
  {
    _commit(false);
  }

  //
  // PRIVATE =======================================================
  //

  private static final String _ADVANCED_COMMAND  = "advanced";
  private static final String _BIND_COMMAND      = "bind";

  // receiving events from the table and the editor
  private class Listener implements
    TableModelListener,
    FocusListener,
    ActionListener,
    DocumentListener,
    ItemListener
  {
    public void itemStateChanged(ItemEvent e)
    {
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
        // Detached while the factory takes the new value, so selection changes it makes do not
        // re-enter this handler; every exit path re-attaches it.
        e.getItemSelectable().removeItemListener(this);
      
        Object item = e.getItem();

        if (item instanceof AttributeValueItem)
        {
          // selecting the item may pop up a dialog

          try
          {
            item = ((AttributeValueItem)item).selectValue();
          }
          catch (PropertyVetoException pve)
          {
            // A vetoed selection stores nothing, but later selections must still be heard.
            e.getItemSelectable().addItemListener(this);

            return;
          }
        }

        _factory.setEditorValue(item);

        // make sure we commit the post-processed form
        item = _factory.getEditorValue();

        e.getItemSelectable().addItemListener(this);

        // -1 means no model row has this key any more, so the value goes straight onto the target
        // node.
        if (getRow() == -1)
        {
          _setNodeValue(item);

          return;
        }

        _model.setValueAt(item, getRow(), _valueIndex);

        _model.invalidateValueData();
      }
    }

    public void focusGained(FocusEvent e)
    {
      // a value still waiting to be committed keeps the editor dirty
      _dirty = _dirty || (_committedValue != null);
    }

    public void focusLost(FocusEvent e)
    {
      // Temporary focus loss, such as a popup or a window switch, does not commit.
      if (e.isTemporary() == false)
        _commit(false);
    }

    public void insertUpdate(DocumentEvent e)
    {
      _setAsText(e.getDocument());
    }

    public void removeUpdate(DocumentEvent e)
    {
      _setAsText(e.getDocument());
    }

    public void changedUpdate(DocumentEvent e)
    {
      _setAsText(e.getDocument());
    }

    private boolean _showDialog(Component c, Component parent, String title, PropertyEditorFactory factory)
    {
      boolean hasHelp = (HelpUtils.getHelpID(c) != null);
      // OK and Cancel buttons
      int mask = 3;

      // Help button
      if (hasHelp)
        mask |= 4;

      JEWTDialog d = JEWTDialog.createDialog(parent, title, mask);
      d.setResizable(true);
      d.setContent(c);
      if (c instanceof VetoableChangeListener)
      {
        // Lets the content refuse the dialog's closing.
        d.addVetoableChangeListener((VetoableChangeListener)c);
      }
      
      boolean ok = d.runDialog();
      
      if (ok)
      {
        Object value = factory.getEditorValue();
        if (getRow() != -1)
        {
          _model.setValueAt(value, getRow(), _valueIndex);
          _model.invalidateValueData();
  
          if (getRow() != -1)
          {
            _updateFactory(value);
          }
        }
      }

      d.setContent(null);
      d.dispose();

      return ok;
    }

    public void actionPerformed(ActionEvent e)
    {
      if (_ADVANCED_COMMAND.equals(e.getActionCommand()))
      {
        Component c = _factory.getAdvancedEditor();

        _showDialog(c,(Component)e.getSource(), "Advanced Editor",_factory);

        _advancedButton.requestFocus();
      }
      else if (_BIND_COMMAND.equals(e.getActionCommand()))
      {
        int index = _model.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_DATABOUND);

        // Read before binding so that a cancelled dialog only undoes a binding this click added.
        _model.startRead();
        boolean wasBound = _model.getBooleanData(index, getRow());
        _model.stopRead();

        _model.setValueAt(Boolean.TRUE, getRow(), index);

        _model.startRead();
        // True once the read lock has been released early, so the finally block does not release
        // it twice.
        boolean set = false;

        try
        {
          if (_model.getBooleanData(index, getRow()) == false)
          {
            // the model did not accept the binding
            return;
          }

          PropertyEditorFactory pef =
          (PropertyEditorFactory)_model.getData(
            XmlDomPropertyModel.COLUMN_EDITOR_FACTORY,
            getRow());

          Object value = _model.getValueAt(getRow(), _valueIndex);
          pef.setEditorValue(value);

          // Without an advanced editor the binding stays set and no dialog is shown.
          if (pef.hasAdvancedEditor())
          {
            Component c = pef.getAdvancedEditor();

            if (_showDialog(c, (Component)e.getSource(), "Bind to Data", pef) == false)
            {
              if (wasBound == false)
              {
                // unbind the property again
                _model.stopRead();
                set = true;
                _model.setValueAt(Boolean.FALSE, getRow(), index);
              }
            }

            _bindButton.requestFocus();
          }
        }
        finally
        {
          if (set == false)
            _model.stopRead();
        }
      }
    }

    private void _setAsText(Document d)
    {
      // Only typing in the focused editor counts; text set by code, such as when a component is
      // rebuilt, leaves the state clean.
      if (_uiComponent.hasFocus() == false)
        return;

      _dirty = true;
      // Fresh input replaces any value held back from an earlier commit.
      _committedValue = null;

      String text = null;
      try
      {
        text = d.getText(0, d.getLength());
      }
      catch (BadLocationException ble)
      {
        // Text that cannot be read is treated as empty.
        text = "";
      }

      _factory.setEditorValue(text);
    }

    public void tableChanged(TableModelEvent e)
    {
      _updateRow();
    }
  }
  
  // find the new table row we're managing for this editor.
  private void _updateRow()
  {
    if (_model == null)
      return;

    _model.startRead();
    try
    {
      int row = getRow();
      // Rescans when no row is held, the row is past the end, or it now holds a different key; the
      // first row with a matching key wins.
      if ((_row == -1) ||
           (row >= _model.getRowCount()) ||
           (_model.getData(XmlDomPropertyModel.COLUMN_XMLKEY, row).equals(getXmlKey()) == false)
         )
      {
        _row = -1;
        for (int i = 0; i < _model.getRowCount(); i++)
        {
          if (getXmlKey().equals(_model.getData(XmlDomPropertyModel.COLUMN_XMLKEY, i)) == true)
          {
             _row = i;
            break;
          }
        }

        boolean found = (_row != -1);

        // The buttons act on the row, so they are disabled while no row has the key.
        if (_advancedButton != null)
          _advancedButton.setEnabled(found);

        if (_bindButton != null)
          _bindButton.setEnabled(found);
      }
    }
    finally
    {
      _model.stopRead();
    }
  }

  // create a new factory, if appropriate
  private void _updateFactory(Object value)
  {
      PropertyEditorFactory oldFactory = _factory;

      _model.startRead();

      PropertyEditorFactory newFactory =
        (PropertyEditorFactory)_model.getData(
          XmlDomPropertyModel.COLUMN_EDITOR_FACTORY,
          getRow());

      _model.stopRead();

      // check for changes in factories
      if (newFactory != oldFactory)
      {
        // first time entry, or a changed factory
        _factory = newFactory;
        _factory.setEditorValue(value);
        // Order matters: the component is created first, then placed; on the first call there is
        // no holder yet, so _updateContainer does the placing.
        _updateComponent(value);
        _updateContainer(_uiComponent);
      }
  }

  // pop the new component in the container
  private void _updateContainer(Component component)
  {
    int row = getRow();

    if (_container == null)
    {
      _container = new JPanel(new BorderLayout(5, 0));
    }
    else
    {
      _container.removeAll();
    }

    boolean supportsBinding = _model.getBooleanData(XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING, row);
    
    boolean isBound = _model.getBooleanData(XmlDomPropertyModel.COLUMN_IS_DATABOUND, row);
    // A bound property never shows the advanced editor button.
    boolean hasAdvanced = (isBound == false) && (_factory.hasAdvancedEditor());

    // With no buttons the editor sits directly in _container, and _componentContainer is
    // _container itself.
    if ((hasAdvanced == false) && (supportsBinding == false))
    {
      _container.add(BorderLayout.CENTER, component);
      _componentContainer = _container;
    }
    else
    {

      // determine whether to show a "Bind..." dialog button
      // and whether to show a "..." advanced editor button
  
      _componentContainer = new JPanel(new BorderLayout());
      _componentContainer.add(BorderLayout.CENTER, component);
      
      _container.add(BorderLayout.CENTER, _componentContainer);

      // Buttons are created once and reused on later rebuilds, keeping a single listener
      // registration.
      if ((hasAdvanced) && (_advancedButton == null))
      {
        _advancedButton = new JButton("...");
        _advancedButton.setActionCommand(_ADVANCED_COMMAND);
        Insets i = _advancedButton.getMargin();
        _advancedButton.setMargin(new Insets(i.top, 2, i.bottom, 2));
        _advancedButton.setToolTipText("Show Advanced Editor...");
        _advancedButton.addActionListener(_listener);
      }
  
      if ((supportsBinding) && (_bindButton == null))
      {
        _bindButton = new JButton("Bind...");
        _bindButton.setActionCommand(_BIND_COMMAND);
  
        Insets i = _bindButton.getMargin();
        _bindButton.setMargin(new Insets(i.top, 2, i.bottom, 2));
  
        _bindButton.addActionListener(_listener);
      }
  
      // Layout: editor in the centre, with the buttons on the right and "..." to the left of
      // "Bind...".
      if ((hasAdvanced == true) && (supportsBinding == true))
      {
        JPanel buttonPanel = new JPanel(new BorderLayout(5, 0));
        buttonPanel.add(BorderLayout.WEST, _advancedButton);
        buttonPanel.add(BorderLayout.EAST, _bindButton);
        _container.add(BorderLayout.EAST, buttonPanel);
      }
      else if (hasAdvanced == true)
      {
        _container.add(BorderLayout.EAST, _advancedButton);
      }
      else
      {
        _container.add(BorderLayout.EAST, _bindButton);
      }
    }

    // The border chosen by _getComponent goes on the holder, not the editor, so it also frames the
    // editor's area.
    _componentContainer.setBorder(_border);
   
    _componentContainer.setBackground(component.getBackground());

    _container.invalidate();
    _container.validate();
    _container.repaint();
  }

  // add the component into this
  private void _updateComponent(Object value)
  {
    JComponent c = _componentContainer;
    Component old = _uiComponent;

    if (old != null)
    {
      // Listeners are detached before _getComponent replaces _actionListeners with the new
      // component's set.
      _disposeComponent(old);
    }

    _uiComponent = _getComponent(_factory, _inspector, value, _listener);

    // Null on the first call; the component is then added by _updateContainer.
    if (c != null)
    {
      if (old != null)
      {
        c.remove(old);
      }
  
      c.add(BorderLayout.CENTER, _uiComponent);
      c.invalidate();
      c.validate();
      c.repaint();
    }
  }

  // clean up any listeners
  private void _disposeComponent(Component uiComponent)
  {
    if (uiComponent instanceof JTextField)
    {
      JTextField field = (JTextField)uiComponent;
      field.getDocument().removeDocumentListener(_listener);

      // Puts back the action listeners taken off in _getComponent, leaving the cell editor's
      // component as it was given.
      if (_actionListeners != null)
      {
        for (int i = 0; i < _actionListeners.length; i++)
          field.addActionListener(_actionListeners[i]);
      }
    }
    else if (uiComponent instanceof JComboBox)
    {
      JComboBox box = (JComboBox)uiComponent;

      box.removeItemListener(_listener);

      if (_actionListeners != null)
      {
        for (int i = 0; i < _actionListeners.length; i++)
          box.addActionListener(_actionListeners[i]);
      }

      // Sets the flag cleared in _getComponent back to TRUE.
      box.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    }

    uiComponent.removeFocusListener(_listener);

    // Cleared so a saved set is never restored onto a different component.
    _actionListeners = null;
  }

  private Component _getComponent(PropertyEditorFactory factory,
                                  PropertyInspector inspector,
                                  Object value,
                                  Listener listener)
  {
    Component uiComponent;

    if (factory.hasInPlaceEditor())
    {
      TableCellEditor tce;

      tce = factory.getInPlaceEditor(inspector.getLocale());

      // Row and column 0, not selected: the editor is shown outside the table, so the cell
      // position carries no meaning.
      uiComponent =
        tce.getTableCellEditorComponent(inspector.getPropertyTable(),
                                        value,
                                        false,
                                        0,
                                        0);

      // LATER: this should have some marker to determine
      // whether hacking the component is allowed
      boolean hack =
        "oracle.bali.inspector.PropertyEditorValueEditor".equals(tce.getClass().getName()) &&
        (uiComponent instanceof JTextField);

      // The table's text field is replaced by a new field that copies only its text.
      if (hack)
      {
        // textfields in the table don't look like textfields
        JTextField newField = new JTextField();
        newField.setText(((JTextField)uiComponent).getText());

        uiComponent = newField;
      }

      if (uiComponent instanceof JTextField)
      {
        JTextField field = (JTextField)uiComponent;
        field.setColumns(15);

        // While shown here, Enter in the field does not run the cell editor's own listeners; the
        // value is committed on focus loss.
        _actionListeners = field.getActionListeners();
        for (int i = 0; i < _actionListeners.length; i++)
        {
          field.removeActionListener(_actionListeners[i]);
        }

        field.getDocument().addDocumentListener(listener);
        field.addFocusListener(listener);
        // A missing or empty border marks table styling, so the standard text field border is
        // shown, plus the standard margin unless the field was replaced.
        if ((field.getBorder() == null) ||
             (field.getBorder() instanceof EmptyBorder))
        {
          // belongs to the table
          _border = UIManager.getBorder("TextField.border");

          if (hack == false)
          {
            Insets margin = UIManager.getInsets("TextField.margin");

            _border = BorderFactory.createCompoundBorder(_border,
                        BorderFactory.createEmptyBorder(margin.top,margin.left,margin.bottom,margin.right));
          }
        }
        else
        {
          // belongs to the cell editor
          _border = null;
        }
      }
      else if (uiComponent instanceof JComboBox)
      {
        JComboBox box = (JComboBox)uiComponent;
        box.addItemListener(listener);

        _actionListeners = box.getActionListeners();

        for (int i = 0; i < _actionListeners.length; i++)
        {
          box.removeActionListener(_actionListeners[i]);
        }

        // Swing's combo box UI reads this client property; FALSE makes the box act as a standalone
        // box while shown here.
        box.putClientProperty("JComboBox.isTableCellEditor", Boolean.FALSE);

        if ((box.isEditable()) &&
             ((box.getBorder() == null) || (box.getBorder() instanceof EmptyBorder)))
        {
          // borrow the text field's
          _border = UIManager.getBorder("TextField.border");
        }
        else
        {
          // uses cell editor or is not editable
          _border = null;
        }
      }
      else
      {
        // custom component
        _border = null;
      }
    }
    else
    {
      // Fallback: a plain 20-column text field; a value that is not a String starts out empty.
      JTextField field = new JTextField(20);

      if (value instanceof String)
      {
        field.setText((String)value);
      }
      field.getDocument().addDocumentListener(listener);
      field.addFocusListener(listener);

      uiComponent = field;

      _border = null;
    }

    return uiComponent;
  }

  // set the value directly on the target node when the row does not exist
  private void _setNodeValue(Object value)
  {
    // A null or empty value never creates an attribute.
    if ((value == null) || ("".equals(value)))
      return;

    // Only attribute keys on an element target are written; anything else is ignored.
    if (getXmlKey().getNodeType() == Node.ATTRIBUTE_NODE)
    {
      Node ownerNode = null;
      if (_inspector.getUnderlyingPropertyModel() instanceof XmlDomPropertyModel)
      {
        ownerNode = ((XmlDomPropertyModel)_inspector.getUnderlyingPropertyModel()).getTargetNode();
      }

      if ((ownerNode != null) && (ownerNode.getNodeType() == Node.ELEMENT_NODE))
      {
        Element e = (Element)ownerNode;
        DomUtils.setAttribute(e, getXmlKey().getNamespace(), getXmlKey().getLocalName(), value.toString());
      }
    }
  }

  // push the edited value into the model
  private boolean _commit(boolean validate)
  {
    // A clean editor has nothing to store and counts as valid.
    if (_dirty == false)
      return true;

    // a value held back from an earlier commit takes precedence
    // over the editor's value
    Object value = (_committedValue == null ? _factory.getEditorValue() : _committedValue);
    boolean empty = ((value == null) || ("".equals(value)));
    boolean required = _model.getBooleanData(XmlDomPropertyModel.COLUMN_IS_REQUIRED, getRow());
    boolean emptyRequired = (empty && required);

    // With no row the value goes onto the node, and the commit always succeeds.
    if (getRow() == -1)
    {
      _dirty = false;
      _committedValue = null;

      // this is a new node editing state
      _setNodeValue(value);

      return true;
    }
    else if (emptyRequired)
    {
      // don't store an empty value for a required property;
      // keep it until the user enters a value
      _dirty = true;
      _committedValue = value;

      // When validating, a property that is currently set is overwritten with the empty value, and
      // the result is still false.
      if (validate)
      {
        if (_model.getBooleanData(XmlDomPropertyModel.COLUMN_IS_SET, getRow()) == false)
        {
          // not set; nothing to store
          return true;
        }

        _model.setValueAt(value, getRow(), _valueIndex);
      }

      return false;
    }

    _dirty = false;
    _committedValue = null;
    _model.setValueAt(value, getRow(), _valueIndex);
    _model.invalidateValueData();

    // re-extract the value at the given position;
    // the model may have stored something else
    Object newValue = _model.getValueAt(getRow(), _valueIndex);

    _updateFactory(newValue);

    // if the model has changed the value from what we wrote out,
    // retry the edit
    if ((empty == false) && (newValue != value) && (newValue != null) && (newValue.equals(value.toString()) == false))
    {
      _dirty = true;
      _committedValue = null;

      _uiComponent.requestFocus();

      return false;
    }

    return true;
  }

  // This property is owned by someone else; we push
  // values to the PropertyModel and listen to changes
  private PropertyModel _model;

  private XmlKey _key;

  /**
   * -1 while no model row has _key.
   */
  private int _row;

  // the 0-based column into the PropertyModel for the value
  private int _valueIndex;

  private JComponent _container;

  private Component  _uiComponent;

  private PropertyEditorFactory _factory;

  /**
   * Action listeners taken off the current in-place editor component, kept for _disposeComponent.
   */
  private ActionListener[] _actionListeners;

  private boolean _dirty;

  // value held back from the model because it was empty but required
  private Object _committedValue;

  private Listener _listener;

  // state mgmt
  private JButton _advancedButton;
  private JButton _bindButton;

  /**
   * Either _container itself or a panel nested in it, depending on whether buttons are shown.
   */
  private JComponent _componentContainer;
  private Border _border;

  private PropertyInspector _inspector;
}
