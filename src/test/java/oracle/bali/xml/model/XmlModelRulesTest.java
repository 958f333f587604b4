/*
 * Opens the text <a x="1"><b/>t</a> in a fresh context before each test and records every undoable
 * edit and model event into two lists. The tests then check text offsets, selection events shared
 * between views, one event and one undoable edit per committed transaction, and rollback on cancel
 * or failure. _a is the root and _b its first child.
 */
package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.demo.DemoXmlContext;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The model rules the VisualEditor window rests on: node offsets,
 * selection events, transaction commit with undo/redo, and cancel.
 */
public class XmlModelRulesTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void open() throws Exception
  {
    _context = TestFiles.open(TestFiles.write(tmp.getRoot(), "doc.xml", _TEXT), false);
    _model = _context.getModel();
    // Each undoable edit the context reports is collected so the tests can count them and call
    // undo and redo on them.
    _context.addUndoableEditListener(new UndoableEditListener()
    {
      public void undoableEditHappened(UndoableEditEvent e)
      {
        _edits.add(e);
      }
    });
    // The adapter overrides only modelChanged. Every model event, whether for a selection or a DOM
    // change, lands in _events in firing order.
    _model.addModelListener(new XmlModelAdapter()
    {
      public void modelChanged(XmlModelEvent e)
      {
        _events.add(e);
      }
    });
    _a = _model.getDocument().getDocumentElement();
    // The text has no whitespace after <a ...>, so the first child is the element b and not a text
    // node.
    _b = _a.getFirstChild();
  }

  @Test
  public void offsets()
  {
    DomModel dom = _model.getDomModel();
    // Offsets run from an inclusive start to an exclusive end: the text is 18 characters long, so
    // a spans 0..18.
    _assertOffsets(dom, _a, 0, 18);
    // The attribute starts at 'x' (offset 3) and ends after the closing quote (offset 8); `<a
    // x="1">` occupies 0..8.
    _assertOffsets(dom, _a.getAttributeNode("x"), 3, 8);   // x="1"
    _assertOffsets(dom, _b, 9, 13);                       // <b/>
    _assertOffsets(dom, _b.getNextSibling(), 13, 14);     // t
    // Offset 4 is the '=' inside x="1", yet the lookup returns the owning element and not the
    // attribute.
    assertSame(_a, dom.getNodeAtOffset(4));               // in the attribute
    assertSame(_b, dom.getNodeAtOffset(12));
    assertSame(_b.getNextSibling(), dom.getNodeAtOffset(13));
    // Offset 14 is the '<' of </a>, which belongs to a.
    assertSame(_a, dom.getNodeAtOffset(14));              // </a>
    // 18 is one past the last character.
    assertNull(dom.getNodeAtOffset(18));
    // inside an empty element: before its "/>"
    assertEquals(11, _model.getTextOffset(DomPositionFactory.inside(_b)));
  }

  @Test
  public void selectionChangeFiresEventToModelAndViews()
  {
    // The task is run against the explorer view, not the model, to show that a view's selection
    // change reaches the model.
    final XmlView explorer = _context.getView(XmlUsage.EXPLORER);
    final Node t = _b.getNextSibling();
    assertTrue(new NonDomMutationTransactionTask()
    {
      protected void performTask(AbstractModel model)
      {
        model.getSelection().set(_b);
        model.getSelection().add(t);
      }
    }.run(explorer));
    // The set and the add inside one task produce a single event that carries both additions.
    assertEquals(1, _events.size());
    XmlModelEvent event = (XmlModelEvent) _events.get(0);
    assertTrue(event.isSelectionChanged());
    assertEquals(new HashSet(Arrays.asList(new Node[] { _b, t })),
                 event.getSelectionsAdded());
    assertTrue(event.getSelectionsRemoved().isEmpty());
    // the views of a model share its selection
    assertArrayEquals(new Node[] { _b, t },
                      _model.getSelection().getSelectedNodesArray());
    // The property inspector is a different view, yet it reports the same selection.
    assertArrayEquals(new Node[] { _b, t },
                      _context.getView(XmlUsage.PROPERTY_INSPECTOR)
                        .getSelection().getSelectedNodesArray());

    // A change made outside any task still fires its own event, the second one recorded.
    _model.getSelection().remove(_b);
    event = (XmlModelEvent) _events.get(1);
    assertEquals(new HashSet(Arrays.asList(new Node[] { _b })),
                 event.getSelectionsRemoved());
    assertTrue(event.getSelectionsAdded().isEmpty());
  }

  @Test
  public void commitFiresOneEventAndOneUndoableEdit() throws Exception
  {
    // _b is selected first so its removal can be seen in the event; the events from this set are
    // then cleared.
    _model.getSelection().set(_b);
    _events.clear();
    assertTrue(new FixedNameTransactionTask("Edit")
    {
      protected void performTask(AbstractModel model)
      {
        _a.setAttribute("y", "2");
        _a.removeChild(_b);
        _a.appendChild(model.getDocument().createElement("e"));
      }
    }.run(_model));
    // The new attribute follows x, and the appended element is written as <e/> after t.
    String edited = "<a x=\"1\" y=\"2\">t<e/></a>";
    assertEquals(edited, _text());
    // `<a x="1" y="2">` takes 0..15 and t sits at 15, so <e/> spans 16..20.
    _assertOffsets(_model.getDomModel(), _a.getLastChild(), 16, 20);   // <e/>
    // Three DOM changes in one task yield one event.
    assertEquals(1, _events.size());
    XmlModelEvent event = (XmlModelEvent) _events.get(0);
    assertTrue(event.isDomTreeChanged());
    // a removed node leaves the selection
    assertTrue(event.getSelectionsRemoved().contains(_b));
    assertTrue(_model.getSelection().isEmpty());

    assertEquals(1, _edits.size());
    UndoableEditEvent undoable = (UndoableEditEvent) _edits.get(0);
    // Undo restores the exact text and reattaches the same _b node object.
    undoable.getEdit().undo();
    assertEquals(_TEXT, _text());
    assertSame(_a, _b.getParentNode());
    assertFalse(_a.hasAttribute("y"));
    undoable.getEdit().redo();
    assertEquals(edited, _text());
  }

  @Test
  public void cancelAndFailureRollBackAndFireNothing() throws Exception
  {
    // run returns false when the task calls cancelTask. The attribute change, the removal and the
    // selection set are all rolled back.
    assertFalse(new FixedNameTransactionTask("Cancelled")
    {
      protected void performTask(AbstractModel model)
      {
        _a.setAttribute("x", "changed");
        _a.removeChild(_b);
        model.getSelection().set(_a);
        cancelTask();
      }
    }.run(_model));
    try
    {
      // runThrowingXCE passes the task's XmlCommitException on to the caller, after rolling back
      // the appended element.
      new FixedNameTransactionTask("Failed")
      {
        protected void performTask(AbstractModel model)
          throws XmlCommitException
        {
          _a.appendChild(model.getDocument().createElement("e"));
          throw new XmlCommitException("no");
        }
      }.runThrowingXCE(_model);
      fail();
    }
    catch (XmlCommitException e)
    {
      assertEquals("no", e.getMessage());
    }
    assertEquals(_TEXT, _text());
    assertEquals("1", _a.getAttribute("x"));
    assertSame(_b, _a.getFirstChild());
    // The two children are b and the text t; the appended e is gone.
    assertEquals(2, _a.getChildNodes().getLength());
    assertTrue(_model.getSelection().isEmpty());
    // Neither the cancelled task nor the failed one fired a model event or an undoable edit.
    assertTrue(_events.isEmpty());
    assertTrue(_edits.isEmpty());

    // a cancelled task inside another undoes the tasks it ran as well
    new FixedNameTransactionTask("Outer")
    {
      protected void performTask(AbstractModel model)
      {
        new FixedNameTransactionTask("Cancelled")
        {
          protected void performTask(AbstractModel model)
          {
            _a.setAttribute("y", "2");
            new FixedNameTransactionTask("Inner")
            {
              protected void performTask(AbstractModel model)
              {
                // Inner finishes its removal normally; the enclosing cancel undoes it later.
                _a.removeChild(_b);
              }
            }.run(model);
            _a.setAttribute("z", "3");
            cancelTask();
          }
        }.run(model);
      }
    }.run(_model);
    // Outer is not cancelled itself, yet the text is unchanged because everything Cancelled ran
    // was undone.
    assertEquals(_TEXT, _text());
    assertSame(_b, _a.getFirstChild());
  }

  private String _text() throws Exception
  {
    // Reads the whole source text from the context's Swing document.
    Document doc = _context.getSourceDocument();
    return doc.getText(0, doc.getLength());
  }

  private static void _assertOffsets(DomModel dom, Node node, int start,
                                     int end)
  {
    int[] offsets = new int[2];
    // getTextOffsets fills the array with start and end, and the node's toString labels any
    // failure.
    dom.getTextOffsets(node, offsets);
    assertArrayEquals(node.toString(), new int[] { start, end }, offsets);
  }

  /**
   * With no whitespace in the text, the offsets in the tests can be counted character by
   * character.
   */
  private static final String _TEXT = "<a x=\"1\"><b/>t</a>";

  private DemoXmlContext _context;
  private XmlModel _model;
  private Element _a;
  private Node _b;
  private final List _events = new ArrayList();
  private final List _edits = new ArrayList();
}
