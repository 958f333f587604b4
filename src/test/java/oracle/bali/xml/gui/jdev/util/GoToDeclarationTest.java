/*
 * Opens a .list document as ClassRenameChangeTest.ListNode, whose metadata makes "class" a class
 * reference, beside a Java source for p.Foo, and takes the context's "gotodeclaration" model
 * action. It then moves the editor caret to three spots and checks whether the action is enabled,
 * and which editor is current after running it.
 */
package oracle.bali.xml.gui.jdev.util;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;

import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.refactoring.ClassRenameChangeTest;
import oracle.ide.Launcher;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Project;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Go to Declaration: at an attribute whose metadata makes it a
 * class reference, the class's source in the project opens; elsewhere the
 * action is off, and a class the project does not have opens nothing.
 */
public class GoToDeclarationTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void classReferenceOpensTheClassSource() throws Exception
  {
    Launcher.initializeAddins();
    XMLEditorAddin.register(ClassRenameChangeTest.ListNode.class, ".list",
                            null);
    File source = new File(tmp.getRoot(), "src/p/Foo.java");
    source.getParentFile().mkdirs();
    Files.write(source.toPath(),
                "package p;\npublic class Foo {}\n".getBytes("UTF-8"));
    String text = "<a><b class=\"p.Foo\"/><b class=\"p.None\"/></a>";
    File file = new File(tmp.getRoot(), "a.list");
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    Project project = Launcher.createProject(tmp.getRoot());
    CodeEditor editor = (CodeEditor)Launcher.openEditor(project, file);
    JDevXmlContext context = ((ClassRenameChangeTest.ListNode)editor
      .getContext().getNode()).getXmlContext(project);
    Action action =
      context.createModelAction("gotodeclaration", context.getModel());

    // On an element name, outside any class attribute, the action is disabled.
    editor.setCaretPosition(text.indexOf("<b"));
    assertFalse(action.isEnabled());

    // p.None is still a class reference, so the action is on, but with no source for it the
    // current editor stays a.list.
    editor.setCaretPosition(text.indexOf("p.None"));
    assertTrue(action.isEnabled());
    action.actionPerformed(new ActionEvent(editor, 0, "gotodeclaration"));
    assertEquals(file.toURI().getPath(), _currentPath());

    // p.Foo's source was written under the project root, so running the action opens Foo.java and
    // makes it current.
    editor.setCaretPosition(text.indexOf("p.Foo"));
    action.actionPerformed(new ActionEvent(editor, 0, "gotodeclaration"));
    assertEquals(source.toURI().getPath(), _currentPath());
  }

  private static String _currentPath()
  {
    // Both sides of each check are URL paths taken from a file URI, so their forms match.
    return EditorManager.getEditorManager().getCurrentEditor().getContext()
      .getNode().getURL().getPath();
  }
}
