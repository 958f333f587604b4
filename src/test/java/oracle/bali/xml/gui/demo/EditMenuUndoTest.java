/*
 * Drives the demo's Edit actions and undo handler on a small lib document opened from a temporary
 * file. Before each test, open() sets up the shared fields: the context, the explorer's view, a
 * DemoUndoHandler and a recording listener (both registered for undoable edits), and the root
 * element. Tests act through _perform, which fires an action and then waits for the event thread.
 * Text is typed into the source document through _type and read back with _text. After typing,
 * revalidateIfNeeded reparses the source, so _root must be fetched again.
 */
package oracle.bali.xml.gui.demo;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.dom.MakeTestCaseUndoableEditListener;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The Edit menu and undo: cut, copy, paste and clear on the
 * explorer's selection, undo and redo through DemoUndoHandler, the recorded
 * transactions, and text typed in the Source document reaching the DOM.
 */
public class EditMenuUndoTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void open() throws Exception
  {
    _context = TestFiles.open(TestFiles.write(tmp.getRoot(), "doc.xml", _TEXT), true);
    XmlGui explorer = _context.getGui(XmlUsage.EXPLORER);
    _view = explorer.getView();
    _undo = new DemoUndoHandler();
    // The undo handler and the recorder both listen to the context's undoable edits; the
    // recorder's output is later checked for the Cut transaction name.
    _context.addUndoableEditListener(_undo);
    _context.addUndoableEditListener(_recorder);
    // _root is the root element at open time; tests that reparse the source replace it.
    _root = _view.getDocument().getDocumentElement();
  }

  @Test
  public void cutThenUndoGivesBackTheSameDocument() throws Exception
  {
    JMenuItem undoItem = _undo.createUndoMenuItem();
    JMenuItem redoItem = _undo.createRedoMenuItem();
    Element book = _child(_root, "book");
    _view.getSelection().set(book);
    _perform(_context.getAction("cut"));
    // Cutting book leaves the whitespace text around it, so an indented empty line remains:
    // newline, two spaces, newline.
    String cut = "<lib>\n  \n  <shelf/>\n</lib>";
    assertEquals(cut, _text());
    // The cut element is detached rather than copied: its parent is null after the cut and is the
    // same root again after undo.
    assertSame(null, book.getParentNode());
    assertTrue(undoItem.isEnabled());
    assertFalse(redoItem.isEnabled());
    // The undo item's label carries the transaction name Cut.
    assertEquals("Undo Cut", undoItem.getText());
    assertTrue(_recorder.getOutput().toString().contains("// Cut\n"));

    // Undo goes through the menu item's own action, as a click would; afterwards only redo is
    // enabled.
    _perform(undoItem.getAction());
    assertEquals(_TEXT, _text());
    assertSame(_root, book.getParentNode());
    assertFalse(undoItem.isEnabled());
    assertTrue(redoItem.isEnabled());
    _perform(redoItem.getAction());
    assertEquals(cut, _text());
    // the cut element is on the clipboard
    _view.getSelection().set(_child(_root, "shelf"));
    // With shelf selected, paste puts book inside it, so shelf's self-closing tag opens around the
    // pasted element, and the pasted node becomes the selection.
    _perform(_view.getAction("paste"));
    assertEquals("<lib>\n  \n  <shelf><book n=\"1\"><t>x</t></book></shelf>\n</lib>",
                 _text());
    assertSame(_child(_root, "shelf").getFirstChild(),
               _view.getSelection().getFirstSelectedNode());
  }

  @Test
  public void clearRedoAndWherePasteIsRefused() throws Exception
  {
    Element book = _child(_root, "book");
    Node t = _child(book, "t");
    // a node inside a selected one goes with it
    _view.getSelection().set(book);
    _view.getSelection().add(t);
    _perform(_context.getAction("copy"));
    // Clear removes the selected nodes and leaves the selection empty.
    _perform(_context.getAction("clear"));
    assertEquals("<lib>\n  \n  <shelf/>\n</lib>", _text());
    assertTrue(_view.getSelection().isEmpty());
    _undo.undo();
    _undo.redo();
    assertEquals("<lib>\n  \n  <shelf/>\n</lib>", _text());
    // Undo followed by redo lands on the cleared text with nothing left to redo.
    assertFalse(_undo.canRedo());

    Action paste = _view.getAction("paste");
    // After the clear, shelf's previous sibling is the whitespace text node that is left over.
    Node text = _child(_root, "shelf").getPreviousSibling();
    // not inside a text node, nor beside the document element
    _view.getSelection().setCursorLocation(DomPositionFactory.inside(text));
    assertFalse(paste.isEnabled());
    _view.getSelection().setCursorLocation(DomPositionFactory.after(_root));
    assertFalse(paste.isEnabled());
    _view.getSelection().setCursorLocation(DomPositionFactory.inside(_root));
    // Inside the root element, with book still copied, paste is enabled.
    assertTrue(paste.isEnabled());
  }

  @Test
  public void prefixedCopyDeclaresItsNamespaceWhereItGoes() throws Exception
  {
    // The namespace declaration sits on k, the parent of the element that is then copied.
    _type(_text().indexOf("<shelf/>"),
          "<p:k xmlns:p=\"urn:p\"><p:m p:a=\"v\"/></p:k>");
    _context.revalidateIfNeeded();
    // the reparse made new nodes
    _root = _view.getDocument().getDocumentElement();
    Element m = (Element) _child(_root, "k").getFirstChild();
    _view.getSelection().set(m);
    _perform(_view.getAction("copy"));
    _view.getSelection().set(_child(_root, "shelf"));
    _perform(_view.getAction("paste"));
    // Copied alone, m carries only the prefix p; pasted under shelf, where p is not in scope, it
    // gets its own xmlns:p.
    assertTrue(_text(), _text().contains(
      "<shelf><p:m xmlns:p=\"urn:p\" p:a=\"v\"/></shelf>"));
  }

  @Test
  public void sourceEditsReachTheDomAndUndoOnTheText() throws Exception
  {
    Element book = _child(_root, "book");
    _view.getSelection().set(book);
    _perform(_context.getAction("cut"));
    String cut = _text();

    // a new element typed in the source
    _type(cut.indexOf("<shelf/>"), "<mag/>");
    _context.revalidateIfNeeded();
    _root = _view.getDocument().getDocumentElement();
    assertEquals("mag", _child(_root, "mag").getTagName());
    // Typing in the source is itself undoable.
    assertTrue(_undo.canUndo());

    // broken markup shows the parser's message; mending it removes it
    String good = _text();
    _type(good.indexOf("<mag/>"), "<oops>");
    _context.revalidateIfNeeded();
    XmlModel model = _context.getModel();
    // The unclosed <oops> leaves the document invalid, and the parser's message in the log names
    // the element.
    assertFalse(model.isDocumentValid());
    assertTrue(model.getCurrentMessageLog().toString(),
               model.getCurrentMessageLog().toString().contains("oops"));
    // mag is taken from the DOM before the undo so that its identity can be compared afterwards.
    Node mag = _child(_root, "mag");
    // undoing the typing gives back the text of the DOM: nodes and the
    // edits recorded on them stay
    _undo.undo();
    assertEquals(good, _text());
    assertTrue(model.isDocumentValid());
    assertSame(mag, _child(_root, "mag"));
    _undo.undo();
    assertEquals(cut, _text());
    // the DOM was reparsed from another text: the cut no longer applies
    assertFalse(_undo.canUndo());
    // Redo brings back the typed <mag/> text.
    _undo.redo();
    assertEquals(good, _text());
  }

  private void _perform(Action action) throws Exception
  {
    // The event has this test as its source, id 0 and no command string.
    action.actionPerformed(new ActionEvent(this, 0, null));
    // DemoUndoHandler updates its items on the event thread
    SwingUtilities.invokeAndWait(new Runnable()
    {
      // The body is empty on purpose: invokeAndWait returns only after the events queued before it
      // on the event thread have run.
      public void run()
      {
      }
    });
  }

  private void _type(int offset, String text) throws Exception
  {
    // Text goes into the source document, not the DOM; the DOM follows only after
    // revalidateIfNeeded.
    _context.getSourceDocument().insertString(offset, text, null);
  }

  private String _text() throws Exception
  {
    Document doc = _context.getSourceDocument();
    return doc.getText(0, doc.getLength());
  }

  private static Element _child(Node parent, String name)
  {
    // Children are matched by local name, so a prefixed p:k is found as k. Text nodes have a null
    // local name and never match, and null is returned when no child matches.
    for (Node child = parent.getFirstChild(); child != null;
         child = child.getNextSibling())
      if (name.equals(child.getLocalName()))
        return (Element) child;
    return null;
  }

  /**
   * book has a child t, so cut and paste carry a subtree; the whitespace around book is what
   * remains after it is removed.
   */
  private static final String _TEXT =
    "<lib>\n  <book n=\"1\"><t>x</t></book>\n  <shelf/>\n</lib>";

  private DemoXmlContext _context;
  private XmlView _view;
  private DemoUndoHandler _undo;
  private Element _root;
  /**
   * Only the recorder's output is read, in the first test, for the // Cut line.
   */
  private final MakeTestCaseUndoableEditListener _recorder =
    new MakeTestCaseUndoableEditListener()
    {
    };
}
