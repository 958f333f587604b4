package oracle.bali.xml.gui.swing.binding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.bali.inspector.DisplayValueRenderer;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.metadata.ContextualPropertyEditor;
import oracle.bali.xml.model.metadata.PropertyEditorContext;
import oracle.bali.xml.share.PropertyEditorProxy;

import org.w3c.dom.Node;

/**
 * This is a sample implementation of a databound property editor
 * for a single line text field.
 * It will show a tree of the available data that allows you to choose
 * a databinding expression or your can type you own.
 * You can use this as a template to create your own or use
 * the SwingDatabindingEditorGui to override how your editor behaves.
 * The actual expression is built in getBindingString() in
 * the SwingDatabindingEditorGui.
 *
 */
public class DataboundPropertyEditor extends PropertyEditorProxy
                         implements
                            PropertyEditorFactory,
                            ContextualPropertyEditor
{
  public DataboundPropertyEditor()
  {
    // Proxies whatever editor the PropertyEditorManager finds for String.
    super(PropertyEditorManager.findEditor(_classForName("java.lang.String")));
  }

  /**
   * A hook for subclass to create their base editor (text field for example )
   */
  protected DataboundPropertyEditor(PropertyEditor toProxy)
  {
    super(toProxy);
  }

  public void clearContext()
  {
    _setContext(null, null, null, null);
  }

  public void setContext(PropertyEditorContext context)
  {
    _setContext(context.getXmlContext(), context.getKey(),
                context.getNode(), context.getOwnerNode());
  }

  /**
   * The editor and expression component are dropped so that getCustomEditor() builds them again
   * for the new context. The cached in-place editor is dropped only when a non-null context is
   * given.
   */
  private void _setContext(XmlContext context, XmlKey key, Node node, Node ownerNode)
  {
    _context = context;
    _nodeKey = key;
    _node = node;
    _parentNode = ownerNode;
    _gui = null;
    _editor = null;
    _expression = null;
    if (_context != null)
    {
      XmlGui gui =
           ((GuiXmlContext) context).getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);

      // The databinding gui must be a SwingDatabindingEditorGui, or this cast throws.
      _gui = (SwingDatabindingEditorGui) gui;
      _cellEditor = null;
      XmlMetadataResolver resolver =
      context.getModel().getXmlMetadataResolver();
      // The fields above are already assigned when this check throws.
      if (!resolver.getSupportsDatabinding(key))
        throw new IllegalArgumentException(key + " doesn't support databinding");
    }
  }

  /**
   * Set the value of the data, an expression actually, and
   * update the custom editor on if one is created.
   */
  public void setValue(Object value)
  {
    _setValue(value);
  }

  public Object getValue()
  {
    return super.getValue();
  }

  /**
   * Will return that you support a custom editor
   */
  public boolean supportsCustomEditor()
  {
    return true;
  }

  public java.awt.Component getCustomEditor()
  {
    // The editor is built lazily. It stays null, and null is returned, while there is no context
    // or gui.
    if (_editor == null)
      _createEditor();
    if (_editor != null)
    {
      Object value = getValue();
      String text =  (value == null) ? "" : value.toString();
      // Each call pushes the current value into the expression component, with null shown as "".
      _setExpression(text);
      // Update the editors document
    }
    return _editor;
  }

  private void _setExpression(String expression)
  {
    // _expression is null until the editor has been built.
    if (_gui != null)
      _gui.setExpression(_expression, expression);
  }

  private String _getExpression()
  {
    String text = null;
    if (_gui != null)
      text = _gui.getExpression(_expression);
    // Gives "" both when there is no gui and when the gui returns null.
    return text == null ? "" : text;  // shouldn't return null;
  }

  public Object getEditorValue()
  {
    return getValue();
  }

  public void setEditorValue(Object value)
  {
    setValue(value);
  }

  public boolean hasValueRenderer()
  {
    return true;
  }


  public javax.swing.table.TableCellRenderer getValueRenderer()
  {
    return DisplayValueRenderer.getTableCellRenderer();
  }

  public boolean hasInPlaceEditor()
  {
    return true;
  }

  public javax.swing.table.TableCellEditor getInPlaceEditor(Locale editorLocale)
  {
    // Built once and cached. Without a gui a plain text field is used.
    if (_cellEditor == null)
    {
      if (_gui == null)
      {
        JTextField field =  new JTextField();
        field.setLocale(editorLocale);
        _cellEditor = new DefaultCellEditor(field);
      }
      else
      {
        _cellEditor =  _gui.createInPlaceEditor(editorLocale, _context, _nodeKey,
                                                _node, _parentNode);
      }
    }
    return _cellEditor;
  }

  /**
  * Will return that you don't support a tear off editor
  */
  public boolean hasTearOffEditor()
  {
    return false;
  }

  public Component getTearOffEditor()
  {
    return null;
  }

  /** Will return that you support an advanced editor */
  public boolean hasAdvancedEditor()
  {
    return true;
  }

  public Component getAdvancedEditor()
  {
    return getCustomEditor();
  }

  private String _getTranslatedString(String key)
  {
    return _context == null ?
    "Key not Found" : _context.getModel().getTranslatedString(key);
  }


  private void _setValue(Object value)
  {
     // The expression component is updated only once it exists, but the value is always stored.
     if (_expression != null)
     {
       String text =  (value == null) ? "" : value.toString();
       _setExpression(text);
       // Update the expression editor
     }
     super.setValue(value);
   }

  /**
   * Stores the value without pushing it back into the expression component. It is used when that
   * component itself reported the change.
   */
  void __setValue(Object value)
  {
    super.setValue(value);
    _lastValue = null;
  }


  private void _createEditor()
  {
    // Leaves _editor null, which getCustomEditor() then returns.
    if ((_context == null) || (_gui == null))
    {
      return;
    }

    JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
    // Set the warning message
    String desc = _getTranslatedString(_DESC_NBYE);
    MultiLineLabel mll = new MultiLineLabel(WordWrapper.getTextWrapper(),
                                            desc);
    mll.setPreferredAspectRatio(0.0f);
    mll.setPreferredColumns(50);
    mainPanel.add(BorderLayout.NORTH, mll);

    // Create the databinding panel
    Box panel = Box.createVerticalBox();
    mainPanel.add(BorderLayout.CENTER, panel);
    Box databindingPanel = Box.createVerticalBox();
    panel.add(databindingPanel);

    // Show the available data to use to build your expression with

    String dataLabelText = _getTranslatedString(_DATA);
    JLabel dataLabel = new JLabel(StringUtils.stripMnemonic(dataLabelText));
    // The label text carries a mnemonic marker. The marker is stripped for display and used as the
    // mnemonic key.
    dataLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(dataLabelText));

    databindingPanel.add(_createWest(dataLabel));
    databindingPanel.add(Box.createVerticalStrut(2));
    
    JTree tree = _gui == null ? new JTree() :
      _gui.createJTree(_context,  _nodeKey, _node, _parentNode);
    // A missing root or a root with no children shows a disabled list holding the no-data message
    // instead of the tree.
    if ((tree.getModel().getRoot() == null) ||
        (tree.getModel().getChildCount(tree.getModel().getRoot()) == 0))
    {
      // No data
      JList list = new JList(new Object[]{_getTranslatedString(_NO_DATA)});
      dataLabel.setLabelFor(list);
      list.setVisibleRowCount(10);
      JScrollPane  listScrollPane = new JScrollPane(list);
      list.setEnabled(false);
      listScrollPane.setEnabled(false);
      databindingPanel.add(listScrollPane);
    }
    else
    {
      // Perhaps there is some combination of selected nodes that allow
      // you to build a expression string
      dataLabel.setLabelFor(tree);
      tree.setVisibleRowCount(10);
      JScrollPane  treeScrollPane = new JScrollPane(tree);
      JPanel treePanel = new JPanel(new BorderLayout(3, 3));
      treePanel.add(BorderLayout.CENTER, treeScrollPane);
      DefaultTreeSelectionModel treeSelectionModel = new DefaultTreeSelectionModel();
      // Single selection makes each selection event map to exactly one path, and so to one
      // expression.
      treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      tree.setSelectionModel(treeSelectionModel);
      treeSelectionModel.addTreeSelectionListener(
      new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent event)
                 {
                   // Convert the tree path to a expression
                   TreePath path = event.getPath();
                   // Selecting a node replaces both the value and the expression text with the
                   // gui's binding string for that path.
                   _convertPathToExpression(path);
                 }});
      databindingPanel.add(treePanel);
    }

    databindingPanel.add(Box.createVerticalStrut(5));

    // Add the expression editor
    int columns = 35;
    String expressionLabelText = _getTranslatedString(_EXPRESSION);
    JLabel expressionLabel = new JLabel(StringUtils.stripMnemonic(expressionLabelText));
    expressionLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(expressionLabelText));
    databindingPanel.add(_createWest(expressionLabel));
    databindingPanel.add(Box.createVerticalStrut(2));
    Component expression =
       _gui.createExpressionComponent(this, columns, _context, _nodeKey, _node, _parentNode);
    databindingPanel.add(expression);
    databindingPanel.add(Box.createVerticalStrut(5));
    expressionLabel.setLabelFor(expression);

    // These are assigned last. _setValue() checks _expression for null, so no text is pushed into
    // a half-built editor.
    _editor = mainPanel;
    _expression = expression;
  }

  public void expressionChanged(String newExpression)
  {
    // Uses __setValue() so the typed text is not written back into the component that reported it.
    __setValue(newExpression);
  }

  /**
   * Called when the expression loses focus.  You could choose to
   * make changes to the databinding expression when the field loses
   * focus. i.e. interpretile aliases, prefixes, or other common strings.
   */
  public void expressionComponentLostFocus(String newExpression)
  {
  }
  
  /**
  * Creates a panel and adds the respective component to the lead of it
  * to make it look nice and work with boxes.
  */
  private Component _createWest(Component component)
  {
   JPanel panel = new JPanel(new BorderLayout());
   panel.add(BorderLayout.WEST, component);
   return panel;
  }

  private void _convertPathToExpression(TreePath path)
  {
    // A null path leaves the value unchanged. Without a gui, the value becomes null and the
    // expression text becomes "".
    if (path == null)
      return;
    String bindingString =
      _gui == null ? null :
         _gui.getBindingString(_context, _nodeKey, _node, _parentNode, path);
    _setValue(bindingString);
  }

  static Class _classForName(String name)
  {
    try
    {
      // The checked ClassNotFoundException is turned into a NoClassDefFoundError, so callers,
      // including the constructor, need no handler.
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  private Component _expression;
  private Component _editor;
  private XmlContext _context;
  private XmlKey      _nodeKey;
  private Node _parentNode, _node;
  private Object _value;
  private String _lastValue;
  private SwingDatabindingEditorGui _gui;
  private TableCellEditor _cellEditor;

  private static final String _DESC_NBYE        = "DATABINDING.NOBINDEXPRESSION";
  private static final String _DATA             = "DATABINDING.DATA";
  private static final String _EXPRESSION       = "DATABINDING.EXPRESSION";
  private static final String _NO_DATA          = "DATABINDING.NODATA";

}
