/*
 * Runs the Reformat command as its menu item does on a one-line document and compares the
 * resulting text. Reformatting the whole document is expected to be a single undoable command
 * named Reformat; with a selection, only the lowest element enclosing it is expected to change,
 * and the selection then spans that element.
 */
package oracle.bali.xml.addin;

import oracle.bali.xml.TestFiles;
import oracle.ide.Ide;
import oracle.ide.Launcher;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reformat: the Reformat command, run through
 * PrettyPrintController, indents the whole document, or only the lowest
 * element holding the selection, as one undoable step.
 */
public class ReformatXmlTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void startAddins() throws Exception
  {
    // Registers XMLSourceNode for auto indent with the same pretty-print controller that _reformat
    // adds to the action.
    Launcher.initializeAddins();
    // what XMLEditorAddin does when the IDE has a UI
    XMLEditorAddin.getPrettyPrintController().registerForAutoIndent(XMLSourceNode.class);
  }

  @Test
  public void reformatsTheDocumentUndoably() throws Exception
  {
    Editor editor = _open(_MESSY);
    assertTrue(_reformat(editor));
    // Two spaces per level; the mixed content of p stays on one line.
    assertEquals("<lib>\n  <book id=\"1\">\n    <t>Dune</t>\n  </book>\n" +
                 "  <book>\n    <t>Emma</t>\n    <p>x <b>y</b></p>\n  </book>\n</lib>\n",
                 _text(editor));
    assertEquals("Reformat", CommandProcessor.getInstance()
                   .getCommand(editor.getContext()).getName());
    CommandProcessor.getInstance().undo();
    assertEquals(_MESSY, _text(editor));
  }

  @Test
  public void reformatsOnlyTheSubtreeOfTheSelection() throws Exception
  {
    Editor editor = _open(_MESSY);
    CodeEditor codeEditor = (CodeEditor)editor;
    int start = _MESSY.indexOf("<t>Emma");
    codeEditor.setCaretPosition(start);
    // The selection runs from <t>Emma into the <p> tag, both inside the second book, so that book
    // is the lowest element holding it.
    codeEditor.setSelectionEnd(_MESSY.indexOf("<p>") + 1);
    assertTrue(_reformat(editor));
    String book = "<book>\n    <t>Emma</t>\n    <p>x <b>y</b></p>\n  </book>";
    String text = _text(editor);
    // Only that book changes, indented for its depth; the text before it is kept as is, and </lib>
    // follows its end tag on the same line.
    assertEquals(_MESSY.substring(0, _MESSY.indexOf("<book>")) + book + "</lib>\n", text);
    assertEquals(text.indexOf(book), codeEditor.getSelectionStart());
    // The selection is expected to cover the reformatted book exactly.
    assertEquals(text.indexOf(book) + book.length(), codeEditor.getSelectionEnd());
  }

  // runs Reformat as its menu item does; false if disabled
  private static boolean _reformat(Editor editor)
  {
    IdeAction action = IdeAction.get(
      Ide.findOrCreateCmdID("PrettyPrintXMLCommand"), null, "Reformat");
    // Adds the pretty-print controller to the action each time before running it on the editor's
    // context.
    action.addController(XMLEditorAddin.getPrettyPrintController());
    return action.performAction(editor.getContext());
  }

  private Editor _open(String text) throws Exception
  {
    return TestFiles.openEditor(tmp.getRoot(), "messy.xml", text);
  }

  private static String _text(Editor editor)
  {
    return TestFiles.text((XMLSourceNode)editor.getContext().getNode());
  }

  /**
   * One line with no whitespace between tags, so any indentation in the result comes from
   * Reformat.
   */
  private static final String _MESSY =
    "<lib><book id=\"1\"><t>Dune</t></book><book><t>Emma</t><p>x <b>y</b></p></book></lib>\n";
}
