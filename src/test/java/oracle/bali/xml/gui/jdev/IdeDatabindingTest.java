package oracle.bali.xml.gui.jdev;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.jdev.binding.JDevDatabindingEditorGui;
import oracle.bali.xml.gui.jdev.dbpanel.JDevDataBindingPanelGui;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.ide.Launcher;
import oracle.ide.model.Project;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.el.ELTextField;
import oracle.jdeveloper.el.tree.ELProvidersJTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Databinding in the IDE (issue G): an extension's node hands the model a
 * MetadataProvider that lets "value" be databound; the databinding gui is
 * JDevDatabindingEditorGui, whose data source tree and expression field are
 * the IDE's EL ones, and a data source picked in the tree becomes a JSF
 * expression through the EL handler (parsed into its names and written
 * back), which the inspector's row sets on the attribute.
 */
public class IdeDatabindingTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** An extension's node whose metadata lets "value" be databound. */
  public static class PageNode extends XMLSourceNode
  {
    protected MetadataProvider createMetadataProvider(JDevXmlContext context,
                                                      boolean source)
    {
      return new GrammarMetadataProvider(context.getGrammarResolver())
      {
        public boolean isDatabindingSupported()
        {
          return true;
        }

        public boolean getSupportsDatabinding(XmlKey key)
        {
          return key.getNodeType() == Node.ATTRIBUTE_NODE &&
                 "value".equals(key.getLocalName());
        }
      };
    }
  }

  @Test
  public void dataSourcePickedInTheTreeIsWrittenAsJsfExpression()
    throws Exception
  {
    Launcher.initializeAddins();
    XMLEditorAddin.register(PageNode.class, ".page", null);
    File file = new File(tmp.getRoot(), "form.page");
    Files.write(file.toPath(),
                "<form><field value='Ann'/></form>".getBytes("UTF-8"));
    Project project = Launcher.createProject(tmp.getRoot());
    PageNode node = (PageNode) Launcher.openEditor(project, file)
      .getContext().getNode();
    final JDevXmlContext context = node.getXmlContext(project);
    assertTrue(context.getGui(XmlUsage.DATA_BINDING_PANEL)
               instanceof JDevDataBindingPanelGui);

    final JDevDatabindingEditorGui gui = (JDevDatabindingEditorGui)
      context.getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);
    final Element field = (Element) context.getModel().getDocument()
      .getDocumentElement().getFirstChild();
    final Attr value = field.getAttributeNode("value");
    final XmlKey key =
      context.getModel().getXmlMetadataResolver().getNodeXmlKey(value);
    assertTrue(gui.createTextField(context, key, value, field, true)
               instanceof ELTextField);
    JTree tree = gui.createJTree(context, key, value, field);
    assertTrue(tree instanceof ELProvidersJTree);

    // "sessionScope" picked in the JSF data sources
    TreeModel sources = tree.getModel();
    Object root = sources.getRoot();
    Object scope = null;
    for (int i = 0; i < sources.getChildCount(root); i++)
      if ("sessionScope".equals(sources.getChild(root, i).toString()))
        scope = sources.getChild(root, i);
    final String expression = gui.getBindingString(
      context, key, value, field, new TreePath(new Object[] { root, scope }));
    assertEquals("#{sessionScope}", expression);

    // the inspector's row takes it (the advanced editor's OK)
    BaseInspectorGui inspector =
      (BaseInspectorGui) context.getGui(XmlUsage.PROPERTY_INSPECTOR);
    final XmlDomPropertyModel rows = inspector.createPropertyModel(field);
    final int row = 0;
    assertEquals("value", rows.getData(PropertyModel.COLUMN_DISPLAY_NAME, row));
    new FixedNameTransactionTask("Bind value to data")
    {
      protected void performTask(AbstractModel model)
      {
        rows.setValueAt(expression, row,
                        rows.getColumnIndex(PropertyModel.COLUMN_VALUE));
      }
    }.runThrowingXCE(context.getModel());
    rows.invalidateValueData();   // as the inspector does on the commit
    assertEquals("#{sessionScope}", field.getAttribute("value"));
    assertTrue(rows.getBooleanData(XmlDomPropertyModel.COLUMN_IS_DATABOUND, row));
    TextBuffer buffer = node.acquireTextBuffer();
    try
    {
      assertEquals("<form><field value=\"#{sessionScope}\"/></form>",
                   new String(buffer.getChars(0, buffer.getLength())));
    }
    finally
    {
      node.releaseTextBuffer();
    }
  }
}
