package oracle.bali.xml.gui.jdev;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.binding.JDevDatabindingEditorGui;
import oracle.bali.xml.gui.jdev.dbpanel.JDevDataBindingPanelGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.DataboundXmlNode;
import oracle.ide.Launcher;
import oracle.ide.model.Project;
import oracle.jdeveloper.el.ELTextField;
import oracle.jdeveloper.el.tree.ELProvidersJTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Databinding in the IDE: an extension's node (the launcher's
 * example, DataboundXmlNode) hands the model a MetadataProvider that lets
 * "value" be databound; the databinding gui is JDevDatabindingEditorGui,
 * whose data source tree and expression field are the IDE's EL ones, and a
 * data source picked in the tree becomes a JSF expression through the EL
 * handler (parsed into its names and written back).
 */
public class IdeDatabindingTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void dataSourcePickedInTheTreeIsWrittenAsJsfExpression()
    throws Exception
  {
    // Addins are started before the node and project are created.
    Launcher.initializeAddins();
    XMLSourceNode node = new DataboundXmlNode(TestFiles.write(
      tmp.getRoot(), "form.xml", "<form><field value='Ann'/></form>")
      .toURI().toURL(), "value");
    // The node is added to the project before the project's XML context is asked for.
    Project project = Launcher.createProject(tmp.getRoot());
    project.add(node, true);
    JDevXmlContext context = node.getXmlContext(project);
    assertTrue(context.getGui(XmlUsage.DATA_BINDING_PANEL)
               instanceof JDevDataBindingPanelGui);

    JDevDatabindingEditorGui gui = (JDevDatabindingEditorGui)
      context.getGui(XmlUsage.DATABINDING_PROPERTY_EDITOR);
    Element field = (Element) context.getModel().getDocument()
      .getDocumentElement().getFirstChild();
    Attr value = field.getAttributeNode("value");
    // This key for the value attribute is passed to every call to the gui below.
    XmlKey key =
      context.getModel().getXmlMetadataResolver().getNodeXmlKey(value);
    assertTrue(gui.createTextField(context, key, value, field, true)
               instanceof ELTextField);
    JTree tree = gui.createJTree(context, key, value, field);
    assertTrue(tree instanceof ELProvidersJTree);

    // "sessionScope" picked in the JSF data sources
    TreeModel sources = tree.getModel();
    Object root = sources.getRoot();
    Object scope = null;
    // If no child is named sessionScope, scope stays null; if several are, the last one is used.
    for (int i = 0; i < sources.getChildCount(root); i++)
      if ("sessionScope".equals(sources.getChild(root, i).toString()))
        scope = sources.getChild(root, i);
    // The path has two levels, root then scope, and the resulting expression wraps the scope's
    // name in #{ }.
    String expression = gui.getBindingString(
      context, key, value, field, new TreePath(new Object[] { root, scope }));
    assertEquals("#{sessionScope}", expression);
  }
}
