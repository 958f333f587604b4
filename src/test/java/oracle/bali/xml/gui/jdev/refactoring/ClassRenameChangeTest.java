package oracle.bali.xml.gui.jdev.refactoring;

import java.io.File;
import java.nio.file.Files;

import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.model.metadata.refinfo.java.MultipleClassJavaInfo;
import oracle.bali.xml.model.metadata.refinfo.java.SimpleClassJavaInfo;
import oracle.ide.Launcher;
import oracle.ide.model.Project;
import oracle.javatools.buffer.TextBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The changes a class rename makes to an XML document (issue P): the
 * attribute's reference metadata says how the class is named in it (one
 * class, or a list), and only whole names are replaced; a comment is
 * rewritten as text.
 */
public class ClassRenameChangeTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** An extension's node: "class" names a class, "types" a list. */
  public static class ListNode extends XMLSourceNode
  {
    protected MetadataProvider createMetadataProvider(JDevXmlContext context,
                                                      boolean source)
    {
      return new GrammarMetadataProvider(context.getGrammarResolver())
      {
        public RefInfo getRefInfo(XmlKey key)
        {
          if (key.getNodeType() != Node.ATTRIBUTE_NODE)
            return null;
          return "class".equals(key.getLocalName()) ? _CLASS :
                 "types".equals(key.getLocalName()) ? _LIST : null;
        }
      };
    }
  }

  @Test
  public void renameRewritesTheWholeClassNamesTheMetadataPointsTo()
    throws Exception
  {
    Launcher.initializeAddins();
    XMLEditorAddin.register(ListNode.class, ".list", null);
    File file = new File(tmp.getRoot(), "a.list");
    Files.write(file.toPath(), ("<a class=\"p.Foo\" types=\"p.Foo, p.FooBar" +
      " q.p.Foo\" name=\"p.Foo\"><!-- see p.Foo --></a>").getBytes("UTF-8"));
    Project project = Launcher.createProject(tmp.getRoot());
    ListNode node =
      (ListNode)Launcher.openEditor(project, file).getContext().getNode();
    JDevXmlContext context = node.getXmlContext(project);
    Element a = context.getModel().getDocument().getDocumentElement();

    assertTrue(_rename(context, a.getAttributeNode("class")));
    assertTrue(_rename(context, a.getAttributeNode("types")));
    // no reference metadata: not a class name
    assertFalse(_rename(context, a.getAttributeNode("name")));
    assertTrue(new CommentRefactoringChange(context, a.getFirstChild(),
                 "p.Foo", "p.Bar").doit());

    assertEquals("p.Bar", a.getAttribute("class"));
    assertEquals("p.Bar, p.FooBar q.p.Foo", a.getAttribute("types"));
    assertEquals("p.Foo", a.getAttribute("name"));
    assertEquals(" see p.Bar ", a.getFirstChild().getNodeValue());
    // each change is a committed transaction: the text has it
    TextBuffer buffer = node.acquireTextBuffer();
    assertEquals("<a class=\"p.Bar\" types=\"p.Bar, p.FooBar q.p.Foo\"" +
      " name=\"p.Foo\"><!-- see p.Bar --></a>",
      new String(buffer.getChars(0, buffer.getLength())));
    node.releaseTextBuffer();
  }

  private static boolean _rename(JDevXmlContext context, Node node)
    throws Exception
  {
    return new ClassNameRefactoringChange(context, node, "p.Foo", "p.Bar")
      .doit();
  }

  private static final RefInfo _CLASS = new SimpleClassJavaInfo(null);
  private static final RefInfo _LIST = new MultipleClassJavaInfo();
}
