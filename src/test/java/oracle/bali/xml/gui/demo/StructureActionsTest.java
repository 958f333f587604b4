/*
 * Every test starts from the same library document, opened after its schema has been added to the
 * provider shared by DemoXmlContext. The @Before method also caches the explorer view and four
 * elements: two books, mag and shelf. The @After method clears the provider so the schema does not
 * reach other tests. The tests drive convert, surround, paste special and drop, partly through the
 * model utilities and the OperationProcessor that the actions use. Each then checks both the DOM
 * nodes and the source text read by _text. _key builds the palette key of a global element in the
 * test namespace, and that key serves as the target of every convert, surround and drop.
 */
package oracle.bali.xml.gui.demo;

import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.swing.action.ConvertAction;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlMetadataUtils;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.action.PasteAction;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.datatransfer.operation.Operation;
import oracle.bali.xml.model.datatransfer.operation.OperationProcessor;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.share.GroupingAction;
import oracle.bali.xml.util.XmlModelUtils;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Structure actions on the explorer's view of a demo context with
 * a schema: convert, surround with, the operations paste special lists, and
 * the drop operation chosen by rank (move, copy, convert by an XmlKey).
 * Headless, so the key pickers and dialogs are left out: the tests call
 * what the actions call once a key is picked.
 */
public class StructureActionsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void open() throws Exception
  {
    File xsd = TestFiles.write(tmp.getRoot(), "lib.xsd", _XSD);
    DemoXmlContext.getSharedGrammarProvider().addSchema(xsd.toURI().toURL());
    _context = _open("lib.xml", "<lib xmlns='" + _NS + "'>\n" +
                     "  <book isbn='1'><title>A</title><author>X</author>" +
                     "</book>\n  <book isbn='2'/>\n  <mag/>\n  <shelf/>\n" +
                     "</lib>");
    _view = _context.getGui(XmlUsage.EXPLORER).getView();
    Element lib = _view.getDocument().getDocumentElement();
    // _child counts only children with the given local name, so the whitespace text between
    // elements is skipped; index 1 is the empty second book.
    _book1 = _child(lib, "book", 0);
    _book2 = _child(lib, "book", 1);
    _mag = _child(lib, "mag", 0);
    _shelf = _child(lib, "shelf", 0);
  }

  @After
  public void clearSharedProvider()
  {
    DemoXmlContext.getSharedGrammarProvider().clearSchemas();
  }

  @Test
  public void convertKeepsWhatStaysValidAndListsTheRest() throws Exception
  {
    Action convert = _context.getGui(XmlUsage.EXPLORER).getAction(
      "convertNode");
    _view.getSelection().set(_mag);
    assertTrue(convert.isEnabled());
    // The action's name carries the selected node's name, here mag.
    assertEquals("Convert mag...", convert.getValue(Action.NAME));

    // the targets are the elements allowed in the node's place
    List targets = _names(XmlMetadataUtils.getPotentialConversionTargetKeys(
      _context.getModel(), _mag, true));
    // lib allows book, mag and shelf, but the list holds only book and shelf: mag, the node's own
    // name, is left out. _names sorts the names, so the order of the keys returned does not
    // matter.
    assertEquals(Arrays.asList(new String[] { "book", "shelf" }), targets);

    // a target that keeps everything valid: no results dialog
    assertTrue(ConvertAction.doConvert(_view, _mag, _key("book")));
    // mag followed both books, so once converted in place it is the third book child of lib.
    Element converted = _child(_view.getDocument().getDocumentElement(),
                               "book", 2);
    assertSame(converted, _view.getSelection().getFirstSelectedNode());
    // The converted element keeps mag's place after the second book and is written as an empty
    // book.
    assertTrue(_text(), _text().contains("<book isbn='2'/>\n  <book/>"));
    // With a null key, doConvert returns false.
    assertFalse(ConvertAction.doConvert(_view, _mag, null));

    // a palette key (a global element) to mag: the isbn attribute and the
    // author are listed as invalid, the title is not
    final Set invalid = new HashSet();
    // The text before the cancelled conversion, compared again at the end.
    final String before = _text();
    // The conversion runs in a transaction that the task cancels, so nothing it does stays in the
    // document.
    new FixedNameTransactionTask("Convert")
    {
      protected void performTask(AbstractModel model)
      {
        // invalid collects the nodes that do not fit mag: the schema gives mag no attributes and
        // only a title child, so isbn and author are reported.
        Element mag = (Element) XmlModelUtils.convert(
          model.getBaseModel(), _book1, _key("mag"), invalid);
        assertEquals("mag", mag.getLocalName());
        // Two child nodes, as many as book1 had (title and author), so a node reported as invalid
        // is not removed here.
        assertEquals(2, mag.getChildNodes().getLength());
        cancelTask();
      }
    }.run(_view);
    // The set holds book1's own attribute node and author element, compared against the nodes the
    // conversion reported.
    assertEquals(new HashSet(Arrays.asList(new Node[] {
      _book1.getAttributeNode("isbn"), _child(_book1, "author", 0) })),
      invalid);
    // cancelTask undid the conversion, so the source text is unchanged.
    assertEquals(before, _text());
  }

  @Test
  public void surroundPutsTheSiblingsInTheNewElement() throws Exception
  {
    Action surround = _context.getGui(XmlUsage.EXPLORER).getAction(
      "surroundNode");
    _view.getSelection().set(_book2);
    // The selection is built out of document order; the text checks below still expect book1
    // before book2 inside the shelf.
    _view.getSelection().add(_book1);
    assertTrue(surround.isEnabled());
    Node[] nodes = new Node[] { _book1, _book2 };
    // shelf may hold books, but mag allows only a title, so mag cannot surround them.
    assertTrue(XmlMetadataUtils.isPossibleSurround(_view, nodes,
                                                   _key("shelf")));
    assertFalse(XmlMetadataUtils.isPossibleSurround(_view, nodes,
                                                    _key("mag")));

    new FixedNameTransactionTask("Surround")
    {
      protected void performTask(AbstractModel model)
      {
        // surroundSelection acts on the view's current selection, the two books.
        model.getBaseModel().surroundSelection(_key("shelf"));
      }
    }.run(_view);
    Element shelf = (Element) _book1.getParentNode();
    assertSame(shelf, _book2.getParentNode());
    // The new shelf becomes the selection.
    assertSame(shelf, _view.getSelection().getFirstSelectedNode());
    assertTrue(_text(), _text().startsWith(
      "<lib xmlns='" + _NS + "'>\n  <shelf><book isbn='1'>"));
    // The whitespace between the two books moves into the shelf with them, and the shelf takes
    // their place before mag.
    assertTrue(_text(), _text().contains("</book>\n  <book isbn='2'/>" +
                                         "</shelf>\n  <mag/>"));

    // nodes of another parent or under the document are not surroundable;
    // a prefixed document gives the new element its prefix
    assertFalse(_view.getXmlMetadataResolver().isSurroundable(
      new Node[] { _mag, _book1 }));
    assertFalse(_view.getXmlMetadataResolver().isSurroundable(
      new Node[] { _view.getDocument().getDocumentElement() }));
    // _context is replaced here, so _text reads s.xml from this point on.
    _context = _open("s.xml", "<s:lib xmlns:s='" + _NS + "'><s:mag/></s:lib>");
    XmlView view = _context.getView(XmlUsage.EXPLORER);
    Element mag = (Element) view.getDocument().getDocumentElement()
      .getFirstChild();
    view.getSelection().set(mag);
    new FixedNameTransactionTask("Surround")
    {
      protected void performTask(AbstractModel model)
      {
        // The key names the namespace only, with no prefix; the new element takes the prefix s
        // that the document binds to that namespace.
        model.getBaseModel().surroundSelection(_key("shelf"));
      }
    }.run(view);
    assertEquals("s", mag.getParentNode().getPrefix());
    assertTrue(_text(), _text().contains("<s:shelf><s:mag/></s:shelf>"));
  }

  @Test
  public void pasteSpecialListsTheOperationsAsActions() throws Exception
  {
    _view.getSelection().set(_book2);
    // Copies book2 through the context's action; the paste below uses the same clipboard.
    _context.getAction("copy").actionPerformed(new ActionEvent(this, 0, null));
    // paste special follows the paste position, the cursor
    Action pasteSpecial = _context.getAction("paste_special");
    _view.getSelection().set(_shelf);
    // Inside mag the schema allows only a title, so a book cannot go there and paste special is
    // disabled.
    _view.getSelection().setCursorLocation(DomPositionFactory.inside(_mag));
    assertFalse(pasteSpecial.isEnabled());
    // Inside shelf a book is allowed.
    _view.getSelection().setCursorLocation(DomPositionFactory.inside(_shelf));
    assertTrue(pasteSpecial.isEnabled());
    PasteAction paste = (PasteAction) _context.getAction("paste");
    assertTrue(paste.isEnabled());
    OperationProcessor processor = paste.getOperationProcessor();
    // The first supported operation for a plain copy is the insertion of a copy.
    Operation insert = (Operation) processor.getSupportedOperations().next();
    // With a single data-and-position entry, createAsAction gives a plain action named "Paste".
    Action action = insert.createAsAction(
      _view, processor.getListOfDataAndPositions(insert));
    assertEquals("Paste", action.getValue(Action.NAME));
    action.actionPerformed(new ActionEvent(this, 0, null));
    Node copy = _shelf.getFirstChild();
    assertEquals("book", copy.getLocalName());
    // The pasted node is a new copy; book2 stays where it was.
    assertNotSame(_book2, copy);

    // at several positions: a group of one action per position
    processor.update(Arrays.asList(new Object[] {
      DomPositionFactory.inside(_shelf), DomPositionFactory.after(_mag) }));
    // With two positions the action is a GroupingAction. Each child's name ends with the node of
    // its position, in the order of the positions: inside shelf gives "Paste - shelf", after mag
    // gives "Paste - mag".
    GroupingAction group = (GroupingAction) insert.createAsAction(
      _view, processor.getListOfDataAndPositions(insert));
    Iterator children = group.getChildIterator();
    assertEquals("Paste - shelf",
                 ((Action) children.next()).getValue(Action.NAME));
    assertEquals("Paste - mag",
                 ((Action) children.next()).getValue(Action.NAME));
    assertFalse(children.hasNext());
  }

  @Test
  public void dropAppliesTheBestOperationForTheAction() throws Exception
  {
    // the data of an explorer drag of book2
    AugmentableTransferable dragged = XmlTransferUtils.createNodeTransferable(
      _view, new Node[] { _book2 });
    // The dragged-nodes flavor names the node being dragged; the Move operations below work on it.
    dragged.augment(XmlTransferUtils.FLAVOR_DRAGGED_NODES,
                    Collections.singletonList(_book2),
                    TransferDataInfo.DEFAULT_RANK, null);
    OperationProcessor processor = new OperationProcessor(_view);
    processor.setTransferable(dragged);
    processor.setEditable(true);
    List insideShelf =
      Collections.singletonList(DomPositionFactory.inside(_shelf));

    // a move: the move ranks above the insertion of a copy
    processor.setActionMask(DnDConstants.ACTION_MOVE);
    processor.update(insideShelf);
    Iterator ops = processor.getSupportedOperations();
    assertEquals("Move", ((Operation) ops.next()).getDisplayName(_view, null));
    assertEquals("Paste", ((Operation) ops.next()).getDisplayName(_view, null));
    // Move alone holds the highest rank, so forceSimpleApply has a single best operation to apply.
    assertFalse(processor.hasMoreThanOneOperationWithHighestRank());
    assertSame(_shelf,
               processor.getRepresentativeOperationPosition().getTargetNode());
    assertTrue(processor.forceSimpleApply(null));
    // A move keeps the same node: book2 is now under shelf and is selected.
    assertSame(_shelf, _book2.getParentNode());
    assertSame(_book2, _view.getSelection().getFirstSelectedNode());

    // a copy; nothing where the grammar does not allow the node
    processor.setActionMask(DnDConstants.ACTION_COPY);
    // With the copy mask, a copy of book2 goes after mag, and book2 itself stays in the shelf.
    processor.update(Collections.singletonList(
      DomPositionFactory.after(_mag)));
    assertTrue(processor.forceSimpleApply(null));
    assertSame(_shelf, _book2.getParentNode());
    assertEquals("book", _mag.getNextSibling().getLocalName());
    processor.setActionMask(DnDConstants.ACTION_MOVE);
    // The schema allows no book inside a book, so no operation is supported and there is no
    // representative position.
    processor.update(Collections.singletonList(
      DomPositionFactory.inside(_book2)));
    assertFalse(processor.hasSupportedOperation());
    assertNull(processor.getRepresentativeOperationPosition());

    // a node is not moved into itself (only a copy may go there)
    AugmentableTransferable shelfDrag = XmlTransferUtils.
      createNodeTransferable(_view, new Node[] { _shelf });
    shelfDrag.augment(XmlTransferUtils.FLAVOR_DRAGGED_NODES,
                      Collections.singletonList(_shelf),
                      TransferDataInfo.DEFAULT_RANK, null);
    processor.setTransferable(shelfDrag);
    // After the transferable changes, update must run again to recompute the operations for the
    // position.
    processor.update(insideShelf);
    ops = processor.getSupportedOperations();
    // Moving shelf inside itself is not offered, so the only operation is the insertion of a copy.
    assertEquals("Paste", ((Operation) ops.next()).getDisplayName(_view, null));
    assertFalse(ops.hasNext());

    // a palette item dropped on an element converts it
    processor.setTransferable(XmlTransferUtils.createXmlKeyTransferable(
      _view, _key("shelf")));
    processor.update(Collections.singletonList(
      DomPositionFactory.inside(_mag)));
    // An XmlKey dropped inside mag converts mag into a shelf and selects the new element. mag is
    // detached, so its parent is null.
    assertTrue(processor.forceSimpleApply(null));
    assertEquals("shelf", _view.getSelection().getFirstSelectedNode()
      .getLocalName());
    assertSame(null, _mag.getParentNode());
  }

  private DemoXmlContext _open(String name, String text) throws Exception
  {
    return TestFiles.open(TestFiles.write(tmp.getRoot(), name, text), true);
  }

  private String _text() throws Exception
  {
    // Reads the whole source of the current _context, so it follows the document opened most
    // recently.
    return _context.getSourceDocument().getText(
      0, _context.getSourceDocument().getLength());
  }

  private static Element _child(Node parent, String name, int index)
  {
    // Returns the index-th child with that local name, or null. Because of the short-circuit &&,
    // index is decremented only on matching children. For _child(lib, "book", 1): whitespace is
    // skipped, book1 turns index from 1 to 0, and book2 then matches with index 0 and is returned.
    for (Node child = parent.getFirstChild(); child != null;
         child = child.getNextSibling())
      if (name.equals(child.getLocalName()) && index-- == 0)
        return (Element) child;
    return null;
  }

  private static List _names(java.util.Collection keys)
  {
    // Local names only, sorted, with duplicates kept, so a list compares equal whatever order the
    // keys came in.
    List names = new java.util.ArrayList();
    for (Iterator itor = keys.iterator(); itor.hasNext();)
      names.add(((XmlKey) itor.next()).getElementQName().getName());
    Collections.sort(names);
    return names;
  }

  /** The palette's key of a global element. */
  private static XmlKey _key(String name)
  {
    // A key whose path is one qualified name, namespace _NS, with no prefix: the same key serves
    // prefixed and unprefixed documents.
    return ImmutableXmlKey.createElementKey(Collections.singletonList(
      QualifiedName.getQualifiedName(_NS, name)));
  }

  private DemoXmlContext _context;
  private XmlView _view;
  private Element _book1;
  private Element _book2;
  private Element _mag;
  private Element _shelf;

  private static final String _NS = "urn:example:structure";

  /**
   * lib and shelf allow any mix of book, mag and shelf; book allows an optional title and author
   * and an isbn attribute; mag allows only an optional title. The allowed and refused operations
   * checked above follow from these rules.
   */
  private static final String _XSD =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'\n" +
    "    targetNamespace='" + _NS + "' xmlns='" + _NS + "'\n" +
    "    elementFormDefault='qualified'>\n" +
    "  <xs:element name='lib'><xs:complexType>\n" +
    "    <xs:choice minOccurs='0' maxOccurs='unbounded'>\n" +
    "      <xs:element ref='book'/><xs:element ref='mag'/>\n" +
    "      <xs:element ref='shelf'/>\n" +
    "    </xs:choice></xs:complexType></xs:element>\n" +
    "  <xs:element name='shelf'><xs:complexType>\n" +
    "    <xs:choice minOccurs='0' maxOccurs='unbounded'>\n" +
    "      <xs:element ref='book'/><xs:element ref='mag'/>\n" +
    "      <xs:element ref='shelf'/>\n" +
    "    </xs:choice></xs:complexType></xs:element>\n" +
    "  <xs:element name='book'><xs:complexType><xs:sequence>\n" +
    "    <xs:element name='title' type='xs:string' minOccurs='0'/>\n" +
    "    <xs:element name='author' type='xs:string' minOccurs='0'/>\n" +
    "    </xs:sequence>\n" +
    "    <xs:attribute name='isbn' type='xs:string'/>\n" +
    "  </xs:complexType></xs:element>\n" +
    "  <xs:element name='mag'><xs:complexType><xs:sequence>\n" +
    "    <xs:element name='title' type='xs:string' minOccurs='0'/>\n" +
    "  </xs:sequence></xs:complexType></xs:element>\n" +
    "</xs:schema>\n";
}
