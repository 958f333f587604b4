/*
 * Checks databinding in the property inspector on a demo document whose model comes from
 * BindingEditor, whose metadata marks only attributes named value as bindable. _open writes the
 * form file, builds a DemoXmlContext and gives it that model plus the demo's view and gui
 * factories. The inspector gui then builds an XmlDomPropertyModel holding the field element's
 * rows. Cells are changed through _set, which runs setValueAt inside a named transaction and then
 * invalidates the rows' cached values, so the next read sees the committed attribute.
 * elHandlerRules exercises the JSF and JSP expression handlers on their own, with null context
 * arguments.
 */
package oracle.bali.xml.gui.demo;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import javax.swing.JTextField;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.TestFiles;
import oracle.bali.xml.gui.base.binding.BaseDatabindingEditorGui;
import oracle.bali.xml.gui.base.binding.ELDatabindingHandler;
import oracle.bali.xml.gui.base.binding.JSFELDatabindingHandler;
import oracle.bali.xml.gui.base.inspector.AttributeValueItemPropertyEditor;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.swing.binding.DataboundPropertyEditor;
import oracle.bali.xml.gui.swing.inspector.SwingInspectorGui;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlViewFactory;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.util.DatabindingHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Databinding in the property inspector: a demo extension hands
 * the model a MetadataProvider that lets "value" attributes be databound;
 * the inspector's rows then offer the Bind to Data toggle, the bound row is
 * edited through the databinding gui's editor, and unbinding gives back a
 * plain value.
 */
public class InspectorDatabindingTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The demo extended as the demo's comment says: its own model. */
  public static class BindingEditor extends VisualEditor
  {
    /**
     * Passes the parsed command-line parameters straight to VisualEditor.
     */
    public BindingEditor(Map params)
    {
      super(params);
    }

    /**
     * Both the context and the metadata passed in are ignored; the model is built on its own
     * provider.
     */
    protected XmlModel createXmlModel(DemoXmlContext context,
                                      MetadataProvider metadata)
    {
      return new XmlModel(new MetadataProvider()
      {
        // Turns databinding on for the whole model.
        public boolean isDatabindingSupported()
        {
          return true;
        }

        public boolean getSupportsDatabinding(XmlKey key)
        {
          // Only attribute keys with the local name value qualify, so the name attribute on the
          // same element gets no Bind to Data toggle.
          return key.getNodeType() == Node.ATTRIBUTE_NODE &&
                 "value".equals(key.getLocalName());
        }
      });
    }
  }

  @Test
  public void toggleBindsEditsAndUnbindsARow() throws Exception
  {
    DemoXmlContext context = _open(
      "<form><field name='first' value='Ann'/></form>");
    Element field = (Element) context.getModel().getDocument()
      .getDocumentElement().getFirstChild();
    SwingInspectorGui gui =
      (SwingInspectorGui) context.getGui(XmlUsage.PROPERTY_INSPECTOR);
    // Row and column indices are looked up by name rather than assumed.
    final XmlDomPropertyModel rows = gui.createPropertyModel(field);
    final int value = _row(rows, "value");
    int name = _row(rows, "name");
    final int bound = rows.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_DATABOUND);
    final int valueColumn = rows.getColumnIndex(PropertyModel.COLUMN_VALUE);
    assertTrue(rows.getBooleanData(XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING, value));
    assertFalse(rows.getBooleanData(XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING, name));

    // the toggle: the value becomes the body of a JSF expression
    _set(context, rows, Boolean.TRUE, value, bound);
    assertEquals("#{Ann}", field.getAttribute("value"));
    assertTrue(rows.getBooleanData(bound, value));
    // Once the row is bound, its editor factory wraps a DataboundPropertyEditor.
    AttributeValueItemPropertyEditor editor = (AttributeValueItemPropertyEditor)
      rows.getData(PropertyModel.COLUMN_EDITOR_FACTORY, value);
    assertTrue(editor.getPropertyEditor() instanceof DataboundPropertyEditor);

    // typed in place, then seen in the advanced editor's expression field
    _set(context, rows, "#{bean.name}", value, valueColumn);
    // A typed value that is already a JSF expression is stored as it is and the row stays bound.
    assertEquals("#{bean.name}", field.getAttribute("value"));
    assertTrue(rows.getBooleanData(bound, value));
    editor = (AttributeValueItemPropertyEditor)
      rows.getData(PropertyModel.COLUMN_EDITOR_FACTORY, value);
    // The editor is given the cell's current value first, so that its advanced editor's text field
    // shows the expression.
    editor.setEditorValue(rows.getValueAt(value, valueColumn));
    assertEquals("#{bean.name}", _textField(editor.getAdvancedEditor()).getText());

    // a JSP expression is bound too; the toggle off keeps its body
    _set(context, rows, "${user.city}", value, valueColumn);
    assertTrue(rows.getBooleanData(bound, value));
    _set(context, rows, Boolean.FALSE, value, bound);
    // Unbinding keeps only the body: ${user.city} becomes user.city.
    assertEquals("user.city", field.getAttribute("value"));
    assertFalse(rows.getBooleanData(bound, value));
    editor = (AttributeValueItemPropertyEditor)
      rows.getData(PropertyModel.COLUMN_EDITOR_FACTORY, value);
    assertFalse(editor.getPropertyEditor() instanceof DataboundPropertyEditor);

    // an attribute the metadata does not mark is never databound
    BaseDatabindingEditorGui binding = (BaseDatabindingEditorGui)
      context.getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);
    // The key is resolved from the attribute node itself, the way the inspector obtains it.
    XmlKey nameKey = context.getModel().getXmlMetadataResolver()
      .getNodeXmlKey(field.getAttributeNode("name"));
    assertFalse(binding.isDatabound(nameKey, field, "#{x}"));
    // There is no handler for name, so even a string shaped like an expression is not taken as
    // bound.
    assertNull(binding.getDatabindingHandler(nameKey));
  }

  @Test
  public void elHandlerRules()
  {
    // The JSF handler accepts only #{...}, and the JSP handler only a closed ${...}.
    DatabindingHandler jsf = new JSFELDatabindingHandler();
    ELDatabindingHandler jsp = new ELDatabindingHandler();
    assertTrue(((ELDatabindingHandler) jsf).isExpression("#{a.b}"));
    assertFalse(((ELDatabindingHandler) jsf).isExpression("${a.b}"));
    assertTrue(jsp.isExpression("${a}"));
    assertFalse(jsp.isExpression("${a"));

    // with or without delimiters, into its names; and back
    assertEquals(Arrays.asList("bean", "name"),
                 jsf.parseExpression(null, null, null, null, " #{bean. name}"));
    // Without delimiters, the text is split into names on its dots.
    assertEquals(Arrays.asList("a", "b"),
                 jsp.parseExpression(null, null, null, null, "a.b"));
    assertEquals("#{bean.name}", jsf.getDataboundExpression(
      null, null, null, null, Arrays.asList("bean", "name")));
    // A plain string is wrapped whole, space included: Ann Lee gives ${Ann Lee}.
    assertEquals("${Ann Lee}",
                 jsp.getDataboundExpression(null, null, null, null, "Ann Lee"));

    // refused: an empty name, an unclosed or another language's expression
    String[] invalid = { "#{bean.}", "#{}", "#{a..b}", "#{bean.name", "${a.b}" };
    // Each case must throw IllegalArgumentException with the message "Invalid expression: "
    // followed by the input. fail throws AssertionError, which the catch does not take, so a
    // missing exception fails the test.
    for (int i = 0; i < invalid.length; i++)
    {
      try
      {
        jsf.parseExpression(null, null, null, null, invalid[i]);
        fail(invalid[i]);
      }
      catch (IllegalArgumentException e)
      {
        assertEquals("Invalid expression: " + invalid[i], e.getMessage());
      }
    }
  }

  // sets a cell as the inspector does, in a transaction
  private static void _set(DemoXmlContext context, final PropertyModel rows,
                           final Object newValue, final int row,
                           final int column)
    throws Exception
  {
    // setValueAt runs as the body of a transaction named set on the context's model, and its
    // checked exception passes out through _set's throws clause.
    new FixedNameTransactionTask("set")
    {
      protected void performTask(AbstractModel model)
      {
        rows.setValueAt(newValue, row, column);
      }
    }.runThrowingXCE(context.getModel());
    rows.invalidateValueData();   // as the inspector does on the commit
  }

  /**
   * Finds the row by its display name; a missing row fails the test with an AssertionError that
   * names it.
   */
  private static int _row(PropertyModel rows, String name)
  {
    for (int r = 0; r < rows.getRowCount(); r++)
      if (name.equals(rows.getData(PropertyModel.COLUMN_DISPLAY_NAME, r)))
        return r;
    throw new AssertionError("no row " + name);
  }

  /**
   * Depth-first search that returns the first JTextField found, or null; any component reached
   * that is not a JTextField is treated as a Container.
   */
  private static JTextField _textField(Component c)
  {
    if (c instanceof JTextField)
      return (JTextField) c;
    Component[] children = ((Container) c).getComponents();
    for (int i = 0; i < children.length; i++)
    {
      JTextField field = _textField(children[i]);
      if (field != null)
        return field;
    }
    return null;
  }

  private DemoXmlContext _open(String text) throws Exception
  {
    File file = TestFiles.write(tmp.getRoot(), "form.xml", text);
    DemoXmlContext context = new DemoXmlContext(file, Locale.ENGLISH);
    // Initialization finishes before the model is set on the context.
    context.finishInitialization();
    // The editor is made only to create the model; parseParams takes the same -file= argument the
    // demo's command line would.
    VisualEditor editor = new BindingEditor(
      VisualEditor.parseParams(new String[] { "-file=" + file }));
    // Passing null metadata is fine here because BindingEditor ignores it.
    context.setModel(editor.createXmlModel(context, null));
    context.registerViewFactory(new XmlViewFactory());
    context.registerGuiFactory(DemoXmlGuiFactory.getInstance());
    return context;
  }
}
