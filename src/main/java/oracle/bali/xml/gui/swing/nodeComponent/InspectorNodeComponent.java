/*
 * Edits a DOM node's properties in a single property inspector table instead of a form of separate
 * fields. getComponent lazily builds a panel with a mnemonic label above the inspector container,
 * and below it the contextual actions, headed by a required-field hint when the component handles
 * common properties. commit and validate both end any cell edit in progress so that its value
 * reaches the model. validate then checks that every required property has a non-empty value, and
 * it also fails when a pending edit could not be stored.
 */
package oracle.bali.xml.gui.swing.nodeComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.swing.SwingContextualActionsGui;
import oracle.bali.xml.gui.swing.inspector.SwingInspectorGui;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.share.FastMessageFormat;

import org.w3c.dom.Node;

/**
 * This class implements a DomNodeComponent that uses a PropertyModel
 * and PropertyInspector to edit a DOM node. The model is most likely an
 * XmlDomPropertyModel.
 *
 * @see XmlDomPropertyModel
 */
class InspectorNodeComponent
  extends PropertyInspectorDomNodeComponent
{  
  /**
   * Creates a new InspectorNodeComponent.
   * @param common Defines whether the InspectorNodeComponent is to be used
   * 		   for common or optional attributes.
   */
  public InspectorNodeComponent(SwingDomNodeComponentGui gui,
                                Node node, XmlKey key,
                                PropertyInspector inspector,
                                boolean common)
  {
    super(gui, node, key, inspector);

    this._common = common;

    // limit the height of the property table
    Dimension d = inspector.getPropertyTable().getPreferredScrollableViewportSize();
    // Only the preferred height is capped at 300 pixels; the table keeps its preferred width.
    d.height = 300;
    inspector.getPropertyTable().setPreferredScrollableViewportSize(d);
  }

  public Component getComponent()
  {
    if (_component == null)
    {
      _component = _createComponent();
    }

    return _component;
  }

  public Component getInitialFocus()
  {
    // Focus goes straight to the property table.
    return getInspector().getPropertyTable();
  }
  
  public void commit()
  {
    TableCellEditor editor =
      getInspector().getPropertyTable().getCellEditor();
    if (editor != null)
    {
      // Ending the cell edit hands the editor's value to the model, the only write-back this
      // component performs.
      editor.stopCellEditing();
    }
  }
  
  public boolean validate()
  {
    //
    // Commit any pending cell edit before checking the required values
    //
    JTable table = getInspector().getPropertyTable();
    int editingRow = table.getEditingRow();

    boolean errorOccured = false;
    // The sentinel marks "no editor was active", which keeps that case apart from an editor whose
    // value is null.
    Object editorValue = _sNoObject;
    TableCellEditor editor = table.getCellEditor();
    if (editor != null)
    {
      try
      {
        // The editor's value is read before stopCellEditing so it can be compared with what the
        // model holds afterwards.
        editorValue = editor.getCellEditorValue();
      }
      catch (Exception x)
      {
        // A failure while reading the editor value fails validation, though the edit is still
        // stopped first.
        errorOccured = true;
      }
      editor.stopCellEditing();
    }

    if (errorOccured)
    {
      return false;
    }
    
    PropertyModel model = getInspector().getPropertyModel();
    final int nameIndex = model.getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME);
    final int valueIndex = model.getColumnIndex(PropertyModel.COLUMN_VALUE);
    final int requiredIndex =
      model.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_REQUIRED);

    for (int i = 0; i < model.getRowCount(); i++)
    {
      final boolean required = Boolean.TRUE.equals(model.getValueAt(i, requiredIndex));

      if (required)
      {
        Object value = model.getValueAt(i, valueIndex);
        final boolean emptyValue = value == null || "".equals(value);

        if (emptyValue)
        {
          String name = (String)model.getValueAt(i, nameIndex);
          final String requiredFormat =
            getGui().getTranslatedString("NODE_WIZARD.REQUIRED_ATTR_FORMAT");
          String requiredMessage =
            FastMessageFormat.formatMessage(requiredFormat, name);
          getGui().getGuiContext().showErrorMessage(requiredMessage, null, null);
          table.requestFocusInWindow();
          table.getSelectionModel().setSelectionInterval(i, i);
          // The failing row and column 1 are selected so the user can start editing there.
          table.getColumnModel().getSelectionModel().setSelectionInterval(1, 1);
          return false;
        }
        else if (i == editingRow &&
                 editorValue != _sNoObject &&
                 editorValue != value) //editorValue has not been committed to the model
        {
          String ev = editorValue == null ? "" : editorValue.toString();
          String v = value == null ? "" : value.toString();

          boolean different = !ev.equals(v);
          if (different)
          {
            return false;
          }
        }
      }
    }
    
    return true;
  }
  
  public void dispose()
  {
    PropertyInspector inspector = getInspector();
    
    if (inspector == null)
    {
      return;
    }

    // The table is released before the base class clears its references.
    UIUtils.diposeJTable(inspector.getPropertyTable());
    
    super.dispose();
  }

  /**
   * Creates the editing panel for this component.
   */
  private Component _createComponent()
  {
    PropertyInspector pi = getInspector();
    // The "union" toolbar button is removed when the inspector has an action toolbar.
    AbstractButton b = pi.getStandardToolBarItem("union"); 
    if (pi.getActionToolBar() != null)
      pi.getActionToolBar().remove(b);
    UIUtils.initializeJTable(pi.getPropertyTable());

    // With more than one row, the cell at row 1, column 1 is selected as the starting position.
    if (pi.getPropertyTable().getRowCount() > 1)
    {
      pi.getPropertyTable().setRowSelectionInterval(1,1);
      pi.getPropertyTable().setColumnSelectionInterval(1,1);
    }

    JPanel panel = new JPanel(new BorderLayout(5,5));
    panel.setBorder(new EmptyBorder(5,5,5,5));

    //
    // Create the label
    //
    final String labelKey =
      _common
        ? "NODE_WIZARD.ENTER_COMMON_PROPERTIES_LABEL"
        : "NODE_WIZARD.ENTER_OPTIONAL_PROPERTIES_LABEL";
        
    String labelText = getGui().getTranslatedString(labelKey);

    // The mnemonic marker is stripped for display and its key code set separately, and the label
    // targets the table so the mnemonic focuses it.
    JLabel label = new JLabel(StringUtils.stripMnemonic(labelText));
    label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(labelText));
    label.setLabelFor(pi.getPropertyTable());
    panel.add("North", label);

    //
    // Create the property table
    //
    JPanel left = new JPanel(new BorderLayout());
    SwingInspectorGui inspectorGui =
      (SwingInspectorGui)getGui().getGuiContext().getGui(XmlUsage.PROPERTY_INSPECTOR);
    left.add("Center", inspectorGui.getInspectorContainer(pi));
    panel.add("Center", left);

    //
    // Create the contextual actions component
    //
    SwingContextualActionsGui actions =
      (SwingContextualActionsGui)getGui().getGuiContext().getGui(XmlUsage.CONTEXTUAL_ACTIONS);

    // Only the common-properties page shows the required-field hint above the actions.
    if (_common)
    {
      final String requiredLabel =
        getGui().getTranslatedString("NODE_WIZARD.REQUIRED_ATTR_HINT");

      JPanel bottom = new JPanel(new BorderLayout(0, 5));
      bottom.add("North", new JLabel(requiredLabel));
      bottom.add("Center", actions.getComponent());
      panel.add("South", bottom);
    }
    else
    {
      panel.add("South", actions.getComponent());
    }

    return panel;
  }

  /**
   * Compared by identity in validate, so no editor value can ever equal it.
   */
  private static final Object _sNoObject = new Object();
  
  private Component _component;
  private boolean _common;
}
