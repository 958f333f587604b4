package oracle.bali.xml.gui.jdev.refactoring;

import java.io.File;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.metadata.refinfo.java.MultipleClassJavaInfo;
import oracle.ide.Launcher;
import oracle.ide.model.Project;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The changes a class rename makes to an XML document: the
 * attribute's reference metadata says how the class is named in it (one
 * class, or a list), and only whole names are replaced; a comment is
 * rewritten as text.
 */
public class ClassRenameChangeTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** An extension's node: "class" names a class, "types" a list. */
  public static class ListNode extends RefTestNode
  {
    public ListNode()
    {
      super("types", new MultipleClassJavaInfo());
    }
  }

  @Test
  public void renameRewritesTheWholeClassNamesTheMetadataPointsTo()
    throws Exception
  {
    Launcher.initializeAddins();
    // The ".list" registration is what makes the opened file's node a ListNode, so the cast below
    // holds. It needs the addins initialized first.
    XMLEditorAddin.register(ListNode.class, ".list", null);
    File file = TestFiles.write(tmp.getRoot(), "a.list", "<a class=\"p.Foo\"" +
      " types=\"p.Foo, p.FooBar q.p.Foo\" name=\"p.Foo\"><!-- see p.Foo --></a>");
    Project project = Launcher.createProject(tmp.getRoot());
    ListNode node =
      (ListNode)Launcher.openEditor(project, file).getContext().getNode();
    JDevXmlContext context = node.getXmlContext(project);
    Element a = context.getModel().getDocument().getDocumentElement();

    // The "class" attribute names one class, so its whole value is replaced.
    assertTrue(_rename(context, a.getAttributeNode("class")));
    // "types" is a list: only the entry that is exactly p.Foo is replaced.
    assertTrue(_rename(context, a.getAttributeNode("types")));
    // no reference metadata: not a class name
    assertFalse(_rename(context, a.getAttributeNode("name")));
    assertTrue(new CommentRefactoringChange(context, a.getFirstChild(),
                 "p.Foo", "p.Bar").doit());

    assertEquals("p.Bar", a.getAttribute("class"));
    // "p.FooBar" and "q.p.Foo" only contain the name, so of "p.Foo, p.FooBar q.p.Foo" only the
    // first entry changes.
    assertEquals("p.Bar, p.FooBar q.p.Foo", a.getAttribute("types"));
    assertEquals("p.Foo", a.getAttribute("name"));
    assertEquals(" see p.Bar ", a.getFirstChild().getNodeValue());
    // each change is a committed transaction: the text has it
    assertEquals("<a class=\"p.Bar\" types=\"p.Bar, p.FooBar q.p.Foo\"" +
      " name=\"p.Foo\"><!-- see p.Bar --></a>", TestFiles.text(node));
  }

  /**
   * Renames p.Foo to p.Bar at the node. This is false when the node's metadata makes it no class
   * reference.
   */
  private static boolean _rename(JDevXmlContext context, Node node)
    throws Exception
  {
    return new ClassNameRefactoringChange(context, node, "p.Foo", "p.Bar")
      .doit();
  }
}
