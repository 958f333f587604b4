package oracle.bali.xml.gui.jdev.ceditor;

import javax.swing.SwingUtilities;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.ide.Launcher;
import oracle.ide.ceditor.CodeEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;

/**
 * The code editor's caret and the XML selection: the node at the
 * caret becomes the selection and the caret stays where it is; a node
 * selected in another view has its text selected.
 */
public class CaretSelectionTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void caretSelectsItsNodeAndStaysWhereItIs() throws Exception
  {
    Launcher.initializeAddins();
    // what XMLEditorAddin does when the IDE has a UI
    JDevXmlCodeEditorGui.registerCodeEditorBridge();
    String text = "<shop><item name=\"Apple\"/><box/></shop>";
    CodeEditor editor =
      (CodeEditor)TestFiles.openEditor(tmp.getRoot(), "doc.xml", text);
    XmlModel model =
      XMLSourceNode.getXmlContext(editor.getContext()).getSourceModel();
    final Node box = model.getDocument().getDocumentElement().getLastChild();

    // The caret is two characters into "Apple", inside item's attribute value rather than at a tag
    // boundary.
    int caret = text.indexOf("Apple") + 2;
    editor.setCaretPosition(caret);
    // the selection follows the caret half a second later
    for (int wait = 0; wait < 50 && model.getSelection().isEmpty(); wait++)
    {
      Thread.sleep(100);
      _idle();
    }
    assertEquals("item", model.getSelection().getFirstSelectedNode().getNodeName());
    // Start and end both equal the caret: selecting the node moves neither end.
    assertEquals(caret, editor.getSelectionStart());
    assertEquals(caret, editor.getSelectionEnd());

    // The selection is changed in a transaction that does not alter the DOM.
    new NonDomMutationTransactionTask()
    {
      protected void performTask(AbstractModel m)
      {
        m.getSelection().set(box);
      }
    }.run(model);
    _idle();
    assertEquals(text.indexOf("<box/>"), editor.getSelectionStart());
    // The whole "<box/>" is selected, up to the start of "</shop>" right after it.
    assertEquals(text.indexOf("</shop>"), editor.getSelectionEnd());
  }

  // the editor pane follows on the event thread
  private static void _idle() throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
      }
    });
  }
}
