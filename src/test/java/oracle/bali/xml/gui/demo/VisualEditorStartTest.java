/*
 * Writes a document to the test's temporary folder, opens it in a demo context and reads the tree
 * model of its explorer gui. For a well-formed file the tree shows elements and skips whitespace
 * text. For a malformed file the root holds an errors folder with the parse messages instead of
 * elements.
 */
package oracle.bali.xml.gui.demo;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.gui.base.explorer.BaseExplorerGui;
import oracle.bali.xml.gui.base.explorer.XmlTreeModel;
import oracle.bali.xml.model.XmlUsage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start of VisualEditor: the context, model, views and guis
 * joined on a file as VisualEditorUI joins them; the explorer's tree model
 * shows the document.
 */
public class VisualEditorStartTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void explorerTreeHoldsTheElements() throws Exception
  {
    XmlTreeModel tree = _openExplorer(
      "<?xml version=\"1.0\"?>\n<a x=\"1\">\n  <b/>\n  <c><d/></c>\n</a>\n");
    Object root = tree.getRoot();
    // The root's only child is the document element; the XML declaration is not listed.
    assertEquals(1, tree.getChildCount(root));
    Element a = (Element) tree.getChild(root, 0);
    assertEquals("a", a.getTagName());
    assertEquals(2, tree.getChildCount(a));   // whitespace text is not shown
    assertEquals("b", ((Element) tree.getChild(a, 0)).getTagName());
    Element c = (Element) tree.getChild(a, 1);
    assertEquals("c", c.getTagName());
    assertEquals(1, tree.getIndexOfChild(a, c));
    // d has no children, so it is a leaf; a has b and c, so it is not.
    assertTrue(tree.isLeaf(tree.getChild(c, 0)));
    assertFalse(tree.isLeaf(a));
  }

  @Test
  public void malformedDocumentShowsErrorsFolder() throws Exception
  {
    XmlTreeModel tree = _openExplorer("<a>\n  <b>\n</a>\n");
    Object root = tree.getRoot();
    assertEquals(1, tree.getChildCount(root));   // the folder, no elements
    Object folder = tree.getChild(root, 0);
    assertEquals("Errors (1)", folder.toString());
    assertEquals(1, tree.getChildCount(folder));
    String message = tree.getChild(folder, 0).toString();
    assertTrue(message, message.startsWith("Line 3, column 1:"));   // </a>
    // The message names the unclosed element in quotes.
    assertTrue(message, message.contains("\"b\""));
  }

  private XmlTreeModel _openExplorer(String text) throws Exception
  {
    // Every call writes doc.xml; the TemporaryFolder rule gives each test its own folder, so files
    // do not clash between tests.
    DemoXmlContext context =
      TestFiles.open(TestFiles.write(tmp.getRoot(), "doc.xml", text), true);
    BaseExplorerGui gui = (BaseExplorerGui) context.getGui(XmlUsage.EXPLORER);
    return gui.getTreeModel();
  }
}
