package oracle.bali.xml.addin;

import java.io.File;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.gui.base.explorer.BaseExplorerGui;
import oracle.bali.xml.gui.base.explorer.XmlTreeModel;
import oracle.bali.xml.gui.jdev.JDevJ2eeXmlContext;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Launcher;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The plug-in's start: the addins initialize as the IDE's
 * manifest orders them, files open as XML nodes, and a node's XmlContext
 * (the class the last addin chose) holds the document in its model; the
 * structure pane of a broken document shows its parse errors.
 */
public class XmlPluginStartTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void addinsStartAndXmlNodeGetsItsContext() throws Exception
  {
    Launcher.initializeAddins();
    // Registered as "cfg", found as ".cfg": both forms name the same extension.
    XMLEditorAddin.register(XMLSourceNode.class, "cfg", null);
    assertSame(XMLSourceNode.class, XMLEditorAddin.getClass(".cfg"));
    try
    {
      // Only node classes that are XMLSourceNode are accepted.
      XMLEditorAddin.register(TextNode.class, ".txt", null);
      fail("a node class that is no XMLSourceNode was registered");
    }
    catch (IllegalArgumentException e)
    {
    }

    File dir = tmp.getRoot();
    Project project = Launcher.createProject(dir);
    Node node = _open(project, "doc.cfg",
      "<?xml version=\"1.0\"?>\n<library>\n  <book id=\"b1\"><title>Dune</title></book>\n" +
      "  <!-- more -->\n  <book id=\"b2\"/>\n</library>\n");
    assertTrue(node instanceof XMLSourceNode);
    // The .txt file opens as some other node type.
    assertFalse(_open(project, "plain.txt", "text") instanceof XMLSourceNode);

    XMLSourceNode xmlNode = (XMLSourceNode)node;
    JDevXmlContext context = xmlNode.getXmlContext(project);
    assertTrue(context instanceof JDevJ2eeXmlContext);   // the last addin's
    Element root = context.getModel().getDocument().getDocumentElement();
    assertEquals("library", root.getTagName());
    // Both books count, including the empty one after the comment.
    assertEquals(2, root.getElementsByTagName("book").getLength());
    assertEquals("Dune", root.getElementsByTagName("title").item(0).getTextContent());
  }

  @Test
  public void structurePaneShowsTheParseErrorsOfABrokenDocument()
    throws Exception
  {
    Launcher.initializeAddins();
    Editor editor = TestFiles.openEditor(tmp.getRoot(), "broken.xml",
                                         "<a>\n  <b>\n</a>\n");
    // the tree model of the structure pane's gui (its JTree, a drop
    // target, cannot be built headless)
    XmlTreeModel tree = ((BaseExplorerGui)XMLSourceNode.getXmlContext(
      editor.getContext()).getGui(XmlUsage.XML_CODE_EXPLORER)).getTreeModel();
    // The first child of the root is the errors folder, holding a single error.
    Object folder = tree.getChild(tree.getRoot(), 0);
    assertEquals("Errors (1)", folder.toString());
    String error = tree.getChild(folder, 0).toString();
    assertTrue(error, error.startsWith("Line 3, column 1: "));

    // a reference whose name breaks off before its ';'
    editor = TestFiles.openEditor(tmp.getRoot(), "ref.xml",
                                  "<!DOCTYPE a>\n<a>Tom &a b; Jerry</a>\n");
    tree = ((BaseExplorerGui)XMLSourceNode.getXmlContext(
      editor.getContext()).getGui(XmlUsage.XML_CODE_EXPLORER)).getTreeModel();
    error = tree.getChild(tree.getChild(tree.getRoot(), 0), 0).toString();
    // Column 8 is the '&' of "&a b;". The space ends the name before any ';'.
    assertTrue(error, error.startsWith("Line 2, column 8: The reference to entity \"a\" must end"));
  }

  private Node _open(Project project, String name, String text) throws Exception
  {
    return Launcher.openEditor(project, TestFiles.write(tmp.getRoot(), name, text))
      .getContext().getNode();
  }
}
