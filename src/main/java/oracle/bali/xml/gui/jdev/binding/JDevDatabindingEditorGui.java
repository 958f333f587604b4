/*
 * Supplies the Swing widgets used to edit data-bound attribute values. It swaps in the IDE's
 * EL-aware tree, text field and combo-box editor whenever the key's databinding handler is an
 * ELDatabindingHandler, and defers to SwingDatabindingEditorGui otherwise. Each factory repeats
 * the same steps: test the handler, pick JSF or JSP EL from the handler class, build an IDE
 * Context from the JDevXmlContext, and construct the EL component. On the EL path the context
 * passed in must be a JDevXmlContext, since it is cast.
 */
package oracle.bali.xml.gui.jdev.binding;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.TreePath;

import oracle.bali.xml.gui.base.binding.ELDatabindingHandler;
import oracle.bali.xml.gui.base.binding.JSFELDatabindingHandler;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.swing.binding.SwingDatabindingEditorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.jdeveloper.el.ELTextField;
import oracle.jdeveloper.el.ELType;
import oracle.jdeveloper.el.tree.AbstractELProvidersTreeNode;
import oracle.jdeveloper.el.tree.ELProvidersJTree;
import oracle.jdeveloper.el.tree.PropertyProviderTreeNode;

import org.w3c.dom.Node;

/**
 * Handles EL expressions, using the support in the IDE.
 *
 */
public class JDevDatabindingEditorGui extends SwingDatabindingEditorGui {

  public JDevDatabindingEditorGui(XmlView xmlView) {
    super(xmlView);
  }

  /**
   * On the EL path the tree shows the IDE's EL providers for the node, with false passed as the
   * last constructor argument.
   */
  public JTree createJTree(XmlContext context, XmlKey attrKey, Node node, 
                           Node ownerNode) {
    JTree jTree;
    if (_isExpression(context, node, attrKey)) {
      ELType elType = _getELType(context, attrKey);
      Context c = 
          JDevXmlContext.createContext((JDevXmlContext)context);
      jTree = new ELProvidersJTree(c, node, elType, false);
    }
    else {
      jTree = super.createJTree(context, attrKey, node, ownerNode);
    }
    return jTree;
  }

  /**
   * On the EL path the result stays null unless the last path element is a
   * PropertyProviderTreeNode. That node's raw expression is parsed by the key's handler, and the
   * parsed form is passed back to the same handler's getDataboundExpression, so the returned
   * string is the handler's bound form rather than the node's raw text.
   */
  public String getBindingString(XmlContext context, XmlKey key, Node node, 
                                 Node ownerNode, TreePath path) {
    String string;
    if (_isExpression(context, node, key)) {
      string = null;
      if (path.getLastPathComponent() instanceof AbstractELProvidersTreeNode) {
        AbstractELProvidersTreeNode n = 
          (AbstractELProvidersTreeNode)path.getLastPathComponent();
        if (n instanceof PropertyProviderTreeNode) {
          string = ((PropertyProviderTreeNode)n).getExpression();
          string = 
              getDatabindingHandler(key).getDataboundExpression(context, key, node, ownerNode, 
                                                                getDatabindingHandler(key).parseExpression(context, 
                                                                                                           key, 
                                                                                                           node, 
                                                                                                           ownerNode, 
                                                                                                           string));
        }else {
          string = null;
        }
      }
    }
    else {
      string = super.getBindingString(context, key, node, ownerNode, path);
    }
    return string;
  }

  /**
   * The border flag chooses between a plain ELTextField and NoBorderElField. Either way,
   * setWidthOfField(false) is applied to the field's popup handler.
   */
  public JTextField createTextField(XmlContext context, XmlKey attrKey, 
                                    Node node, Node ownerNode, boolean border) {
    JTextField jTextField;
    if (_isExpression(context, node, attrKey)) {
      ELType elType = _getELType(context, attrKey);
      Context c = 
          JDevXmlContext.createContext((JDevXmlContext)context);
      jTextField = 
          border ? new ELTextField(c, node, elType) : new NoBorderElField(c, node, 
                                                                          elType);
      ((ELTextField)jTextField).getPopupHandler().setWidthOfField(false);
    }
    else {
      jTextField = super.createTextField(context, attrKey, node, ownerNode, border);
    }
    return jTextField;
  }


  /**
   * The items go into a plain JComboBox, and only its editor is replaced by ELEditor, so typed
   * text gets EL support while list entries stay as given.
   */
  public JComboBox createComboBox(Object[] objects, XmlContext context, 
                                  XmlKey attrKey, Node node, Node ownerNode) {
    JComboBox jComboBox;
    if (_isExpression(context, node, attrKey)) {
      ELType elType = _getELType(context, attrKey);
      Context c = 
        JDevXmlContext.createContext((JDevXmlContext)context);
      jComboBox = new JComboBox(objects);
      jComboBox.setEditor(new ELEditor(c, node, elType));
    }
    else {
      jComboBox = super.createComboBox(objects, context, attrKey, node, ownerNode);
    }
    return jComboBox;
  }

  /**
   * Only the handler registered for the key decides the result; the context and node arguments are
   * not consulted.
   */
  private boolean _isExpression(XmlContext context, final Node node, 
                               final XmlKey key) {
    boolean jsfExpression = 
      getDatabindingHandler(key) instanceof ELDatabindingHandler;
    return jsfExpression;
  }

  /**
   * Any handler that is not a JSFELDatabindingHandler, including a plain ELDatabindingHandler,
   * yields JSP EL.
   */
  private ELType _getELType(XmlContext context, final XmlKey key) {
    ELType elType = getDatabindingHandler(key) instanceof JSFELDatabindingHandler ?
        ELType.JSF : ELType.JSP;
    return elType;
  }

  /**
   * Customized editor component for handling EL expressions. The main
   * differences are that the default border is removed, text is aligned
   * with the value in the combo-box list, and so on.
   *
   */
  private static class ELEditor 
    extends ELTextField
    implements ComboBoxEditor {

    /**
     * The popup handler is told to align with the field so suggestions line up with the combo
     * box's text.
     */
    public ELEditor(Context context, Object o, ELType type) {
      super(context, o, type);
      setBorder(null);
      super.getPopupHandler().setAlignWithField(true);
    }

    /**
     * Do not allow external component to set a Border.
     * 
     * @param b Border that will be ignored.
     */
    public void setBorder(Border b) {
      // do nothing
    }

    /**
     * The text field itself is the component the combo box shows while editing.
     */
    public Component getEditorComponent() {
      return this;
    }

    /**
     * A null item clears the text; any other item is shown through its toString.
     */
    public void setItem(Object anObject) {
      String text = anObject == null ? null : anObject.toString();
      setText(text);
    }

    /**
     * Return the item that has been edited.
     * 
     * @return the edited value as an Object.
     */
    public Object getItem() {
      return getText();
    }

    public void selectAll() 
    {
      super.selectAll();
      // we need this because combo box is likely out of focus still
      requestFocus();
    }

    /**
     * Delegates to the text field, so listeners the combo box registers through ComboBoxEditor
     * receive the field's action events.
     */
    public void addActionListener(ActionListener l)
    {
      super.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) 
    {
      super.removeActionListener(l);
    }    
  }

  /**
   * Used by createTextField when no border is requested; getBorder reports _sEmptyBorder whatever
   * border has been set.
   */
  private class NoBorderElField extends ELTextField 
  {

    public NoBorderElField(Context context, Object o, ELType type) {
      super(context, o, type);
    }

    public Border getBorder() {
      return _sEmptyBorder;
    }
  }
}
