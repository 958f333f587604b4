/*
 * Starts the IDE add-ins once for the class and registers the code editor bridge and two
 * XmlControllers, one for the layout editor and one for the code editor. Tests open XML files in
 * IDE editors and run numbered IDE commands on the Swing event thread through _run. Each test
 * records CommandProcessor's undo names before a command. A copy-and-paste or a delete must add
 * exactly one named step, and commands that do not apply must leave both the text and the undo
 * names unchanged. _caret moves the caret and waits until the XML selection follows it, since copy
 * and paste act on that selection.
 */
package oracle.bali.xml.gui.jdev;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.gui.jdev.ceditor.JDevXmlCodeEditorGui;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.ide.Launcher;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.view.View;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The XML editor as an IDE editor: an IDE command run in an
 * editor goes through the XmlController of its view to the XML action, and
 * the XML transaction it runs becomes one step of the IDE's undo history.
 */
public class IdeCommandUndoTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void startAddins() throws Exception
  {
    Launcher.initializeAddins();
    // what XMLEditorAddin does when the IDE has a UI
    JDevXmlCodeEditorGui.registerCodeEditorBridge();
    // The layout editor controller is registered with no context menu, the code editor controller
    // with the editor manager's context menu.
    XmlController.registerXmlController(
      new XmlEditorController(XmlUsage.LAYOUT_EDITOR), null);
    XmlController.registerXmlController(new CodeEditorXmlController(),
      EditorManager.getEditorManager().getContextMenu());
  }

  @Test
  public void copyPasteInTheCodeEditorIsOneUndoStep() throws Exception
  {
    CodeEditor editor = (CodeEditor)TestFiles.openEditor(
      tmp.getRoot(), "doc.xml", _TEXT);
    // book is selected before Copy and shelf before Paste, so the copy lands inside the shelf.
    _caret(editor, _TEXT.indexOf("<book"), "book");
    assertTrue(_run(_COPY, editor));
    _caret(editor, _TEXT.indexOf("<shelf"), "shelf");
    // A copy of the undo names at this point; the paste must append exactly one entry, "Paste".
    List before = _undoNames();
    assertTrue(_run(_PASTE, editor));
    String pasted = "<lib>\n  <book n=\"1\"><t>x</t></book>\n" +
      "  <shelf><book n=\"1\"><t>x</t></book></shelf>\n</lib>\n";
    assertEquals(pasted, _text(editor));
    before.add("Paste");
    assertEquals(before, _undoNames());

    // One undo restores the whole original text and leaves "Paste" as the last redo name. The redo
    // below brings back the pasted text and the same undo list.
    CommandProcessor.getInstance().undo();
    assertEquals(_TEXT, _text(editor));
    assertEquals("Paste", _last(CommandProcessor.getInstance().getRedoNames()));
    CommandProcessor.getInstance().redo();
    assertEquals(pasted, _text(editor));
    assertEquals(before, _undoNames());
  }

  @Test
  public void commandsThatDoNotApplyChangeNothing() throws Exception
  {
    CodeEditor editor = (CodeEditor)TestFiles.openEditor(
      tmp.getRoot(), "other.xml", _TEXT);
    // The clipboard is emptied so that Paste has nothing to insert.
    XMLSourceNode.getXmlContext(editor.getContext()).getClipboardManager()
      .setContents(null);
    _caret(editor, _TEXT.indexOf("<shelf"), "shelf");
    List before = _undoNames();
    // nothing on the clipboard: Paste is disabled
    assertFalse(_run(_PASTE, editor));
    assertFalse(IdeAction.find(_PASTE).isEnabled());
    // without a grammar no element can be converted
    assertFalse(_run(XmlController.CONVERT_CMD_ID, editor));
    // a context naming no XML view: no XmlController takes the command
    Context noView = new Context(editor.getContext().getNode());
    assertFalse(_run(_CLEAR, noView));
    assertEquals(_TEXT, _text(editor));
    assertEquals(before, _undoNames());
  }

  @Test
  public void visualEditorHostsItsGuiAndRunsItsCommands() throws Exception
  {
    Editor code = TestFiles.openEditor(tmp.getRoot(), "page.xml", _TEXT);
    JDevXmlContext context = XMLSourceNode.getXmlContext(code.getContext());
    // an extension that has a layout editor gui for the document
    context.registerGuiFactory(new XmlGuiFactory()
    {
      public XmlGui createGui(XmlView view, XmlUsage usage)
      {
        // The factory makes a gui only for the layout editor usage and returns null for every
        // other usage.
        return XmlUsage.LAYOUT_EDITOR.equals(usage) ?
          new LayoutGui(view) : null;
      }
    });
    StandardXmlVisualEditor editor = (StandardXmlVisualEditor)
      EditorManager.getEditorManager().openEditorInFrame(
        StandardXmlVisualEditor.class, code.getContext());
    // The visual editor's current gui is the LayoutGui that the registered factory made.
    LayoutGui gui = (LayoutGui)editor.getCurrentXmlGui();

    Node lib = gui.getView().getDocument().getDocumentElement();
    // lib's last child is the whitespace text after shelf, and its previous sibling is shelf.
    // Deleting shelf leaves the whitespace on both sides, hence the line holding only spaces.
    gui.getView().getSelection().set(lib.getLastChild().getPreviousSibling());
    List before = _undoNames();
    assertTrue(_run(_CLEAR, editor));
    assertEquals("<lib>\n  <book n=\"1\"><t>x</t></book>\n  \n</lib>\n",
                 _text(code));
    before.add("Delete");
    assertEquals(before, _undoNames());
    // lib's first child is whitespace text, and its next sibling is the book.
    gui.getView().getSelection().set(lib.getFirstChild().getNextSibling());
    // The empty runnable returns only after events already queued on the Swing thread have run,
    // including the update of the status cell.
    SwingUtilities.invokeAndWait(_IDLE);
    assertEquals("Selected: book",
                 ((JLabel)editor.getCustomCells()[1]).getText());
  }

  // the layout editor gui of an extension: a label
  private static class LayoutGui extends XmlGui
    implements ComponentXmlGui, JDevViewHostedGui
  {
    LayoutGui(XmlView view)
    {
      super(view);
    }

    public Component getComponent()
    {
      return _label;
    }

    /**
     * The IDE view hosting this gui is stored here and returned by getOwningJDevView.
     */
    public void setOwningJDevView(View view)
    {
      _owner = view;
    }

    public View getOwningJDevView()
    {
      return _owner;
    }

    private final JLabel _label = new JLabel("layout");
    private View _owner;
  }

  // runs an IDE command in an editor's view as its menu item does; false if
  // it is disabled or no controller handled it
  private static boolean _run(int id, Editor editor) throws Exception
  {
    return _run(id, editor.getContext(null));
  }

  /**
   * The action runs on the Swing thread; its result comes back through a one-element array, since
   * the anonymous Runnable cannot assign a local variable.
   */
  private static boolean _run(int id, final Context context) throws Exception
  {
    final IdeAction action = IdeAction.find(id);
    final boolean[] done = new boolean[1];
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        done[0] = action.performAction(context);
      }
    });
    return done[0];
  }

  // moves the caret and waits until the code editor's selection sync has
  // selected the element named
  private static void _caret(CodeEditor editor, int offset, String name)
    throws Exception
  {
    editor.setCaretPosition(offset);
    // Up to 50 rounds of 100 ms, about five seconds, each flushing the Swing queue before reading
    // the XML model's selection; if the named element is not selected by then, the test fails.
    for (int wait = 0; wait < 50; wait++)
    {
      Thread.sleep(100);
      SwingUtilities.invokeAndWait(_IDLE);
      Node node = XMLSourceNode.getXmlContext(editor.getContext()).getModel()
        .getSelection().getFirstSelectedNode();
      if (node != null && name.equals(node.getNodeName()))
        return;
    }
    throw new AssertionError("caret did not select " + name);
  }

  private static List _undoNames()
  {
    return new ArrayList(CommandProcessor.getInstance().getUndoNames());
  }

  private static Object _last(List list)
  {
    // Throws IndexOutOfBoundsException on an empty list, so the redo list must hold at least one
    // name.
    return list.get(list.size() - 1);
  }

  private static String _text(Editor editor)
  {
    // Reads the text of the XML source node behind the editor, not of the editor's component.
    return TestFiles.text((XMLSourceNode)editor.getContext().getNode());
  }

  private static final int _COPY = 18;
  private static final int _PASTE = 19;
  private static final int _CLEAR = 20;

  private static final Runnable _IDLE = new Runnable()
  {
    public void run()
    {
    }
  };

  private static final String _TEXT =
    "<lib>\n  <book n=\"1\"><t>x</t></book>\n  <shelf/>\n</lib>\n";
}
