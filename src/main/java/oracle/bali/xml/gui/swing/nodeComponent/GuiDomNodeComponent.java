/*
 * Builds a form of labelled property editors, one row per property of the inspector's model, and
 * keeps it in step with that model. getComponent builds the form lazily in _updateComponent, which
 * uses _addRow to fill the parallel _rows and _labels lists, and _updateLabels then sets icons,
 * tooltips and label targets. A table-model listener re-runs _updateLabels whenever the model
 * changes. commit writes back one dirty editor and remembers it in _toValidate, and the next
 * validate checks that editor before it checks the required properties. dispose unhooks the
 * listener and releases every row editor.
 */
package oracle.bali.xml.gui.swing.nodeComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.xml.XMLConstants;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.MultiLineToolTip;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.PropertyGroup;
import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.share.FastMessageFormat;

import org.w3c.dom.Node;

/**
 * A GUI for editing the properties of a DOM node as a form of labelled
 * property editors.
 */
class GuiDomNodeComponent
  extends PropertyInspectorDomNodeComponent
{
   
  public GuiDomNodeComponent(SwingDomNodeComponentGui gui,
                             Node node, XmlKey key,
                             PropertyInspector inspector)
  {
    super(gui, node, key, inspector);

    // The model is kept in a field so that dispose can still remove the listener from the same
    // model.
    _model = inspector.getPropertyModel();

    _listener = new Listener();
    _model.addTableModelListener(_listener);
  }

  public Component getComponent()
  {
    // The form is built only on first request; when the model yields no rows, _updateComponent
    // leaves _container null, so this returns null and the next call tries again.
    if (_container == null)
    {
      _updateComponent();
    }
    return _container;
  }

  public Component getInitialFocus()
  {
    // _rows stays null until the form is built, so focus is only offered once getComponent has
    // run.
    if (_rows != null)
    {
      if (_rows.size() == 0)
        return null;
      PropertyEditorFactoryComponent pefc =
        (PropertyEditorFactoryComponent)_rows.get(0);
      // The first row's editor component, the one its label points to, gets focus.
      return pefc.getLabelComponent();
    }
    else
    {
      return null;
    }
  }

  public boolean validate()
  {
    PropertyModel model = _model;      

    PropertyEditorFactoryComponent toValidate = _toValidate;
    
    // The editor remembered by the last commit is checked first, so that a bad value written back
    // there stops validation.
    if (toValidate != null && !toValidate.validate())
    {
      return false;
    }      
    
    final int valueIndex =
      model.getColumnIndex(PropertyModel.COLUMN_VALUE);
    final int requiredIndex =
      model.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_REQUIRED);
    final int isSetIndex = 
      model.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_SET);
    final int isWritableIndex =
      model.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_WRITABLE);

    // The read lock spans the whole loop, and the finally block releases it on every early return
    // as well.
    model.startRead();

    try
    {
      for(int i = 0; i < _rows.size(); i++)
      {
        PropertyEditorFactoryComponent pefc =
          (PropertyEditorFactoryComponent)_rows.get(i);
        if (pefc.isDirty())
        {
          // Only editors the user has changed are validated here; untouched rows go straight to
          // the required check.
          if (!pefc.validate())
          {
            return false;
          }
        }
        int rindex = pefc.getRow();
        // A row index of -1 means the editor has no model row, so it is treated as not required.
        final boolean required =
          rindex == -1
            ? false
            : Boolean.TRUE.equals(model.getValueAt(rindex, requiredIndex));

        if (required)
        {
          Object value = model.getValueAt(rindex, valueIndex);
          final boolean emptyValue = value == null || "".equals(value);
          final boolean isSet = model.getBooleanData(isSetIndex, rindex);
          final boolean isWritable =
            model.getBooleanData(isWritableIndex, rindex);
            
          // A required, writable property fails when its value is null or an empty string, or when
          // the model reports it as unset; a read-only required property is never reported.
          if (isWritable && (emptyValue || !isSet))
          {
            String name =
              (String)model.getData(PropertyModel.COLUMN_DISPLAY_NAME, rindex);
            // The format string is filled with the display name, and focus then moves to that
            // row's editor so the user lands on the missing value.
            final String requiredFormat =
              getGui().getTranslatedString("NODE_WIZARD.REQUIRED_ATTR_FORMAT");
            String requiredMessage =
              FastMessageFormat.formatMessage(requiredFormat, name);
            getGui().getGuiContext().showErrorMessage(requiredMessage);
            pefc.getLabelComponent().requestFocus();
            return false;
          }
        }
      }
    }
    finally
    {
      model.stopRead();
    }

    return true;
  }
  
  public void commit()
  {
    PropertyEditorFactoryComponent toValidate = null;

    // Rows are scanned in form order and the loop stops at the first dirty editor, so each call
    // commits at most one editor.
    for (int i = 0; i < _rows.size(); i++)
    {
      PropertyEditorFactoryComponent pefc =
        (PropertyEditorFactoryComponent)_rows.get(i);
      if (pefc.isDirty())
      {
        pefc.commit();
        // When the model does not report the committed row as required, it is kept for the next
        // validate to check first; otherwise _toValidate is cleared.
        if (!_model.getBooleanData(XmlDomPropertyModel.COLUMN_IS_REQUIRED,
                                   pefc.getRow()))
        {
          toValidate = pefc;
        }
        break;
      }
    }
    
    _toValidate = toValidate;
  }

  public void dispose()
  {
    // If the form was never built there are no row editors to release, and the method returns at
    // once.
    if (_rows == null)
    {
      return;
    }
    
    for( Iterator i = _rows.iterator(); i.hasNext(); )
    {
      PropertyEditorFactoryComponent pefc = 
        (PropertyEditorFactoryComponent)i.next();
      pefc.dispose();
    }
    
    _rows.clear();
    _rows = null;
    _labels.clear();
    _labels = null;
    // Removing the listener stops further model events from queuing label updates for this
    // component.
    _model.removeTableModelListener(_listener);
    _model = null;
    _listener = null;
    
    super.dispose();
  }

  private void _updateComponent()
  {
    // Both lists are rebuilt from scratch, because a rebuild on an existing container first
    // empties it with removeAll.
    _rows = null;
    _labels = null;
    
    Container cont;
    if (_container == null)
    {
      _container = cont = new JPanel();
      ((JComponent)cont).setBorder(new EmptyBorder(5, 5, 5, 5));
    }
    else
    {
      cont = _container;
      cont.removeAll();
    }
        
    final int rowCount = _model.getRowCount();
    _rows = new ArrayList(rowCount);
    _labels = new ArrayList(rowCount);
    
    PropertyGroup[] groups = getInspector().getExpandedGroups();
    // With two or more expanded groups, each group gets its own titled section stacked by
    // VerticalLayout; with none or one, all rows go into a single label-field container.
    if (groups != null && groups.length > 1)
    {
      cont.setLayout(new VerticalLayout());
      _model.startRead();
      
      try
      {
        for (int i = 0; i < groups.length; i++)
        {
          PropertyGroup group = groups[i];
          Container layout = UIUtils.createLabelFieldContainer();
          int count = 0;
          for (int j = 0; j < rowCount; j++)
          {
            // Groups are matched by identity against each row's group, so a row appears under at
            // most one section.
            if (group == _model.getPropertyGroup(j))
            {
              if (_addRow(getInspector(), j, layout, _rows, _labels))
                count++;
            }
          }
          // A group whose rows are all skipped by _addRow adds no section, so no empty titled box
          // appears.
          if (count > 0)
          {
            // A titled border needs a JComponent; any other container is added bare without a
            // title.
            if (layout instanceof JComponent)
            {
              Border b =
                new TitledBorder(group.getName(getInspector().getLocale()));
              JPanel panel = new JPanel(new BorderLayout());
              panel.setBorder(b);
              panel.add("North", layout);
              ((JComponent)layout).setBorder(
                BorderFactory.createEmptyBorder(3, 3, 3, 3));
              cont.add(panel);
            }
            else
            {
              cont.add(layout);
            }
          }
        }
      }
      finally
      {
        _model.stopRead();
      }
    }
    else
    {
      cont.setLayout(new BorderLayout());
      Container layout = UIUtils.createLabelFieldContainer();
      cont.add("North", layout);
      
      _model.startRead();

      try
      {
        for (int i = 0; i < rowCount; i++)
        {
          _addRow(getInspector(), i, layout, _rows, _labels);
        }
      }
      finally
      {
        _model.stopRead();
      }
    }
    
    String topic;
    
    // The help topic is looked up under the view's read lock, which the finally block always
    // releases.
    getGui().getView().acquireReadLock();
    
    try
    {
      topic = getGui().getHelpTopic(getNode(), getKey());
    }
    finally
    {
      getGui().getView().releaseReadLock();
    }
    
    if (cont instanceof JComponent)
    {
      HelpUtils.setHelpID(((JComponent)cont), topic);
    }
    
    // An empty form is dropped so that getComponent returns null instead of a blank panel.
    if (_rows.size() == 0)
    {
      _container = null;
    }
    else
    {
      _updateLabels();
    }
  }
  
  private static boolean _addRow(PropertyInspector inspector,
                                 int row, Container cont,
                                 List list, List labels)
  {
    PropertyModel model = inspector.getPropertyModel();
    
    PropertyEditorFactory pef =
      (PropertyEditorFactory)model.getData(XmlDomPropertyModel.COLUMN_EDITOR_FACTORY, row);
    // Rows without an editor factory cannot be edited in this form and are skipped.
    if (pef == null)
    {
      return false;
    }
    
    XmlKey key = (XmlKey)model.getData(XmlDomPropertyModel.COLUMN_XMLKEY, row);
    
    // Namespace declaration attributes, whose key is in the xmlns namespace, are left out of the
    // form.
    if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(key.getNamespace()))
    {
      return false;
    }
    
    String displayName =
      (String)model.getData(XmlDomPropertyModel.COLUMN_DISPLAY_NAME, row);
    
    // The label is the display name followed by a colon, so a property shown as "width" is
    // labelled "width:".
    String format = "{0}:";
    String labelText = FastMessageFormat.formatMessage(format, displayName);
    
    JLabel label = new JLabel(labelText)
    {
      public JToolTip createToolTip()
      {
        String nowTipText = getToolTipText();
        // Tooltips that start with an HTML tag, in any case, keep the standard tooltip that
        // renders HTML; all other text uses a multi-line tooltip.
        if (nowTipText != null &&
            nowTipText.toUpperCase().startsWith("<HTML>"))
          return super.createToolTip();
        else
          return new MultiLineToolTip();
      }
    };
    
    PropertyEditorFactoryComponent pec =
      new PropertyEditorFactoryComponent(inspector, model, row, key);
    // The editor and its label are appended at the same index, which keeps _rows and _labels
    // parallel for _updateLabels.
    list.add(pec);
    labels.add(label);

    // The label goes in before its field, so the label-field container receives them in pairs.
    cont.add(label);
    cont.add(pec.getComponent());
    return true;
  }

  private static void _setIconAndTooltip(SwingDomNodeComponentGui gui,
                                         JLabel label,
                                         PropertyModel model, int row)
  {
    String tooltip;
    // A row index of -1 leaves the label without tooltip or icon; otherwise the tooltip column is
    // used, falling back to the description.
    if (row != -1)
    {
      tooltip = (String)model.getData(XmlDomPropertyModel.COLUMN_TOOLTIP,row);
      if (tooltip == null)
      {
        tooltip = (String)model.getData(XmlDomPropertyModel.COLUMN_DESCRIPTION, row);
      }
      label.setToolTipText(tooltip);
      label.setIcon(gui.getIcon(model, row));
    }
  }

  private void _updateLabels()
  {
    // Listener updates are queued and can run before the form is built or after dispose, when
    // _rows is null and there is nothing to refresh.
    if (_rows == null)
    {
      return;
    }
    
    _model.startRead();

    try
    {
      for (int i = 0; i < _rows.size(); i++)
      {
        PropertyEditorFactoryComponent pefc =
          (PropertyEditorFactoryComponent)_rows.get(i);
        JLabel label = (JLabel)_labels.get(i);
        Component c = pefc.getLabelComponent();
        _setIconAndTooltip(getGui(), label, _model, pefc.getRow());
        // Pointing the label at the editor lets its mnemonic, resolved below, move focus to that
        // editor.
        label.setLabelFor(c);
      }
    }
    finally
    {
      _model.stopRead();
    }

    getGui().resolveMnemonics(_container);
  }
  
  private class Listener implements TableModelListener
  {
    public void tableChanged(TableModelEvent e)
    {
      // The refresh is queued on the Swing event thread rather than run inside the model event.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          _updateLabels();
        }
      });
    }
  }
  
  /**
   * Stacks the group sections top to bottom, each stretched to the container's inner width.
   */
  private class VerticalLayout implements LayoutManager2
  {
    public void addLayoutComponent(Component comp, Object constraints)
    {
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void invalidateLayout(Container target)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public float getLayoutAlignmentX(Container target)
    {
      return 0f;
    }

    public float getLayoutAlignmentY(Container target)
    {
      return 0f;
    }

    public Dimension maximumLayoutSize(Container target)
    {
      return preferredLayoutSize(target);
    }

    public void layoutContainer(Container parent)
    {
      Dimension size = parent.getSize();
      Insets insets = parent.getInsets();
      
      int x = insets.left;
      int y = insets.top;
      size.width -= insets.left + insets.right;

      for (int i = 0; i < parent.getComponentCount(); i++)
      {
        Component c = parent.getComponent(i);
        
        Dimension prefSize = c.getPreferredSize();
        // Each child gets its preferred height and is placed directly below the previous one.
        c.setBounds(x, y, size.width, prefSize.height);
        y += prefSize.height;
      }
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return _getSize(parent, false);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      return _getSize(parent, true);
    }

    private Dimension _getSize(Container parent, boolean prefSize)
    {
      Dimension d = new Dimension();
      
      Insets insets = parent.getInsets();
      if (insets != null)
      {
        d.width += insets.left + insets.right;
        d.height += insets.top + insets.bottom;
      }
      
      // The width is the widest child plus the side insets; the height is the sum of the children
      // plus a 5-pixel gap after each, with the last gap removed, so two children of 20 and 30
      // pixels in zero insets give 55.
      int max = 0;
      for (int i = 0; i < parent.getComponentCount(); i++)
      {
        Component c = parent.getComponent(i);
        Dimension size =
          prefSize ? c.getPreferredSize() : c.getMinimumSize();
        if (size.width > max)
        {
          max = size.width;
        }
        d.height += size.height;
        d.height += 5;
      }
      d.height -= 5;
      d.width += max;
      
      return d;
    }
  }

  /**
   * The editor committed by the last commit call, checked first by the next validate.
   */
  private PropertyEditorFactoryComponent _toValidate;
  private Container _container;
  /**
   * Row editors, index-aligned with the JLabels in _labels.
   */
  private List _rows;
  private List _labels;
  private Listener _listener;
  private PropertyModel _model;
}
