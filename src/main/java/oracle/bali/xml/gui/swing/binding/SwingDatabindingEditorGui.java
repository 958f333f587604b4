package oracle.bali.xml.gui.swing.binding;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.share.beans.JavaIntrospector;
import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.xml.gui.base.binding.BaseDatabindingEditorGui;
import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.DatabindingHandler;

import org.w3c.dom.Node;

/**
 * Swing implementation of the databinding editor.
 * 
 */
public class SwingDatabindingEditorGui extends BaseDatabindingEditorGui {

    /**
     * Returns the objects shown in the databinding tree; this implementation
     * returns an empty list.
     */
    public Object getDatabindingObjects(XmlContext context, XmlKey attrKey,
                                        Node attrNode, Node ownerNode) {

        // A new, empty list leaves createJTree with only its hidden root, so the tree shows
        // nothing.
        ArrayList mainList = new ArrayList();

        return mainList;
    }

    /**
     * Constructs the SwingDatabindingEditorGui object.
     *
     * @param view View that owns this Gui object
     */
    public SwingDatabindingEditorGui(XmlView view) {
        super(view);
    }

    /**

     *
     * @param context context the view context
     * @param attrKey
     * @param attrNode The DOM nodes represented here e.g. the arrribute node
     * @param ownerNode The owner of the attribute e.g. <tag att=""></tag>
     * @return the property editor; cannot return null; should guarantee to setValue
     * with databinding expression string on startEditing
     */
    public PropertyEditor getDatabindingPropertyEditor(XmlContext context, XmlKey attrKey,
                                                       Node attrNode, Node ownerNode) {
        return new DataboundPropertyEditor();
    }


    /**
     * @param context the view context
     * @return creates a tree that represents the structure of databinding objects in a scope
     */
    public JTree createJTree(XmlContext context, XmlKey attrKey, Node attrNode, Node ownerNode) {

        JTree jTree = new JTree();
        jTree.setRootVisible(false);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        // The nodes are filled in before the model is built, so the model starts with the whole
        // tree.
        _insertDatabindingObjects(root, context, attrKey, attrNode, ownerNode);
        jTree.setModel(new DefaultTreeModel(root));
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // With all three icons null, the tree draws node text only.
        renderer.setClosedIcon(null);
        renderer.setOpenIcon(null);
        renderer.setLeafIcon(null);
        jTree.setCellRenderer(renderer);
        jTree.setShowsRootHandles(true);
        return jTree;
    }

    public String getBindingString
            (XmlContext context, XmlKey attrKey, Node attrNode, Node ownerNode, TreePath path) {
        DatabindingHandler dbHandler = getDatabindingHandler(attrKey);
        if (dbHandler == null)
            return null;
        // Null is returned when the key has no handler or nothing is selected.
        if (path == null)
            return null;
        // Each path element becomes its toString, and the hidden root comes first. For example,
        // selecting root, then a bean, then "name" gives ["root", beanText, "name"].
        ArrayList al = new ArrayList(path.getPathCount());
        Object[] paths = path.getPath();
        for (int i = 0; i < paths.length; i++)
            al.add(paths[i].toString());
        return dbHandler.getDataboundExpression(context, attrKey, attrNode, ownerNode, al);
    }


    /**
     *
     * @param loc the locale to be used
     * @param context the view context
     * @param attrKey
     * @param attrNode The DOM node whose attribute is to edited
     * @param ownerNode The DOM node that owns the attribute to be edited
     * @return concrete instance that implements this interface
     */
    public TableCellEditor createInPlaceEditor(Locale loc, XmlContext context, XmlKey attrKey,
                                               Node attrNode, Node ownerNode) {
        DefaultCellEditor dce;
        // The inspector's list of values for the attribute decides the editor. An empty set gives
        // a text field; any values give a combo box listing them.
        Set s = _getAttributeValues(attrKey, attrNode, ownerNode);
        if (s.isEmpty()) { // without border for treetable
            // Passing false yields a NoBorderTextField.
            JTextField field = createTextField(context, attrKey, attrNode, ownerNode, false);
            field.setLocale(loc);
            dce = new DefaultCellEditor(field);
        } else {
            JComboBox box = createComboBox(s.toArray(), context, attrKey, attrNode, ownerNode);
            box.setLocale(loc);
            dce = new DefaultCellEditor(box);
        }
        return dce;
    }

    /**
     * This method is called while creating the details panel. It is asked to create the
     * expression region of the panel and sets its preferred columns.
     * It is possible to cast the Component to the component that is actually created
     * by the GUI. In case of Swing, the Component is a JComboBox when there is a list
     * of values to display, otherwise a JTextField.
     * @param editor the data bound property editor
     * @param columns preferred columns
     * @param context the view context
     * @param attrKey
     * @param attrNode The DOM nodes represented here e.g. the arrribute node
     * @param ownerNode The owner of the attribute e.g. <tag att=""></tag>
     * @return component created for displaying expression; this is the component to be displayed
     *  on the databinding panel.
     */
    public Component createExpressionComponent
            (DataboundPropertyEditor editor, int columns,
             XmlContext context, XmlKey attrKey, Node attrNode, Node ownerNode) {
        Component c;
        // The rule is the same as in createInPlaceEditor, but an empty set gives a bordered text
        // field here.
        Set s = _getAttributeValues(attrKey, attrNode, ownerNode);
        if (s.isEmpty()) {
            JTextField field = createTextField(context, attrKey, attrNode, ownerNode, true);
            _initTextField(field, editor, columns);
            c = (Component) field;
        } else {
            JComboBox box = createComboBox(s.toArray(), context, attrKey, attrNode, ownerNode);
            ComboBoxEditor cbe = box.getEditor();
            // A text-field editor gets the same document and focus listeners as a plain field. Any
            // other editor only reports the selected item on focus loss, or null when nothing is
            // selected.
            if (cbe.getEditorComponent() instanceof JTextField) {
                JTextField field = (JTextField) cbe.getEditorComponent();
                _initTextField(field, editor, columns);
            } else {
                cbe.getEditorComponent().addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent evt) {
                        Object o = box.getSelectedItem();
                        editor.expressionComponentLostFocus((o == null) ? null : o.toString());
                    }
                });
            }
            c = (Component) box;
        }
        return c;
    }

    /**
     * The property editorSwingimpl calls this to set the text in the already created component.
     * @param c
     * @param expression
     */
    public void setExpression(Component c, String expression) {
        // Components that are neither JTextField nor JComboBox are left unchanged.
        if (c instanceof JTextField) {
            ((JTextField) c).setText(expression);
        } else if (c instanceof JComboBox) {
            ((JComboBox) c).setSelectedItem(expression);
        }
    }

    /**
     * The property editorSwingimpl calls this to get the expression from the already created component.
     * @param c
     * @return
     */
    public String getExpression(Component c) {
        // Stays null for other component types or when the combo box has no selection.
        String expression = null;
        if (c instanceof JTextField) {
            expression = ((JTextField) c).getText();
        } else if (c instanceof JComboBox) {
            Object o = ((JComboBox) c).getSelectedItem();
            expression = (o == null) ? null : o.toString();
        }
        return expression;
    }

    /**
     *
     * @param context the view context
     * @param attrKey
     * @param attrNode The DOM nodes represented here e.g. the arrribute node
     * @param ownerNode The owner of the attribute e.g. <tag att=""></tag>
     * @param border should the text field be made with a border or not
     */
    public JTextField createTextField
            (XmlContext context, XmlKey attrKey, Node attrNode, Node ownerNode, boolean border) {

        // True gives a plain JTextField; false gives one whose getBorder always returns the shared
        // empty border.
        return (border) ? (new JTextField()) : (new NoBorderTextField());
    }

    private class NoBorderTextField extends JTextField {
        /**
         * Overriding the getter means getBorder returns the zero-inset border whatever setBorder
         * stored.
         */
        public Border getBorder() {
            return _sEmptyBorder;
        }
    }

    /**
     *
     * @param model the objects displayed in the combo
     * @param context the view context
     * @param attrKey
     * @param attrNode The DOM nodes represented here e.g. the arrribute node
     * @param ownerNode The owner of the attribute e.g. <tag att=""></tag>
     */
    public JComboBox createComboBox(Object[] model, XmlContext context, XmlKey attrKey, 
                                    Node attrNode, Node ownerNode) {
        return new JComboBox(model);
    }


    private Set _getAttributeValues(XmlKey attrKey, Node attrNode, Node ownerNode) {
        // The property inspector GUI must be a BaseInspectorGui; any other type throws
        // ClassCastException here.
        BaseInspectorGui gui = (BaseInspectorGui) getGuiContext().getGui
                (XmlUsage.PROPERTY_INSPECTOR);
        // The inspector receives the attribute's current text, or null when there is no attribute
        // node.
        Object value = (attrNode == null) ? null : attrNode.getNodeValue();
        Set s = gui.getAttributeValues(attrKey, attrNode, value, ownerNode);
        return s;
    }

    private void _initTextField
            (final JTextField field, final DataboundPropertyEditor editor, int columns) {

        field.setColumns(columns);


        // Every insert, removal or attribute change reports the full current text. The editor
        // therefore sees each keystroke, not only the final value.
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                editor.expressionChanged(field.getText());
            }

            public void removeUpdate(DocumentEvent e) {
                editor.expressionChanged(field.getText());
            }

            public void changedUpdate(DocumentEvent e) {
                editor.expressionChanged(field.getText());
            }

        });


        // Focus loss reports the text once more, as the final value.
        field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                editor.expressionComponentLostFocus(field.getText());
            }
        });
    }

    private void _insertDatabindingObjects
            (DefaultMutableTreeNode root, XmlContext context, XmlKey attrKey, Node attrNode,
             Node ownerNode) {

        Object o = getDatabindingObjects(context, attrKey, attrNode, ownerNode);
        // A null result leaves the root without children.
        if (o != null) {
            _insertObject(root, o);
        }
    }

    /**
     * Builds the subtree for o under root. Collections add no node of their own, and their
     * elements go directly under root. Maps add one node per key with the value's subtree beneath
     * it, in the map's own key order. Other non-null objects get a node only when introspection
     * finds properties, and each non-null property value gets a child named after the property.
     */
    private void _insertObject(DefaultMutableTreeNode root, Object o) {
        // The below check for strings is to prevent a string from
        // having its properties inserted into the tree - unless a String
        // is a setter of a property which returns a Collection, map or a
        // valid object which has at least one readable property
        if (o instanceof String || o instanceof StringBuffer) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(o);
            root.add(node);
        } else if (o instanceof Collection) {
            Collection c = (Collection) o;
            Iterator i = c.iterator();
            while (i.hasNext()) {
                _insertObject(root, i.next());
            }
        } else if (o instanceof Map) {
            Map map = (Map) o;
            Iterator i = map.keySet().iterator();
            while (i.hasNext()) {
                Object key = i.next();
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(key);
                root.add(node);
                Object value = map.get(key);
                _insertObject(node, value);
            }
        } else {//general java bean object
            if (o != null) {
                // Any exception from introspection or a getter ends this object's subtree at that
                // point, and nodes already added stay in the tree.
                try {
                    BeanInfo bi = JavaIntrospector.getBeanInfo(o.getClass());
                    if (bi != null) {
                        PropertyDescriptor[] pds = bi.getPropertyDescriptors();
                        int count = (pds == null) ? 0 : pds.length;
                        // Objects with no property descriptors add no node at all.
                        if (count != 0) {
                            DefaultMutableTreeNode node = new DefaultMutableTreeNode(o);
                            root.add(node);
                            for (int i = 0; i < count; i++) {
                                PropertyDescriptor pd = pds[i];
                                // The "class" property is skipped, so getClass() results are never
                                // expanded.
                                if (!"class".equalsIgnoreCase(pd.getName())) {
                                    Method readMethod = pd.getReadMethod();
                                    Object retValue = readMethod.invoke(o, null);
                                    // Properties whose getter returns null get no node.
                                    if (retValue != null) {
                                        DefaultMutableTreeNode pdNode = new DefaultMutableTreeNode(pd.getName());
                                        node.add(pdNode);
                                        _insertObject(pdNode, retValue);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    private static final PropertyDescriptor[] _getProperties(Class c) {
        try {
            if (c != null) {
                // With the superclass as the stop class, only properties declared on c itself are
                // returned, not inherited ones.
                BeanInfo bi = Introspector.getBeanInfo(c, c.getSuperclass());
                if (bi != null) {
                    PropertyDescriptor pds[] = bi.getPropertyDescriptors();
                    int count = (pds == null) ? 0 : pds.length;
                    ArrayList list = new ArrayList(count);
                    for (int i = 0; i < count; i++)
                        if (!"class".equalsIgnoreCase(pds[i].getName())) {
                            list.add(pds[i]);
                        }
                    // Returns null rather than an empty array when nothing but "class" was found,
                    // and also on any failure.
                    if (list.size() > 0)
                        return (PropertyDescriptor[]) list
                                .toArray(new PropertyDescriptor[0]);
                    return null;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static final PropertyDescriptor[] _getProperties(String s) {
        try {
            // A class name that cannot be loaded yields null.
            Class c = Class.forName(s);
            return _getProperties(c);
        } catch (Exception e) {
        }
        return null;
    }

    private static final PropertyDescriptor[] _getProperties(Object o) {
        if (o == null)
            return null;
        try {
            Class c = o.getClass();
            return _getProperties(c);
        } catch (Exception e) {
        }
        return null;
    }



    // use an ordering of properties
    private static class PropertyDescriptorComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            // An English collator keeps the order of display names independent of the default
            // locale.
            Collator sorter = Collator.getInstance(LocaleUtils.ENGLISH);
            PropertyDescriptor p1 = (PropertyDescriptor) o1;
            PropertyDescriptor p2 = (PropertyDescriptor) o2;
            return sorter.compare(p1.getDisplayName(), p2.getDisplayName());
        }

        public boolean equals(Object o) {
            // Two comparators are equal only when they are the same instance.
            return (o == this);
        }
    }

    /**
     * One zero-inset border instance is shared by every NoBorderTextField.
     */
    protected static final Border _sEmptyBorder = new EmptyBorder(0, 0, 0, 0);

}
