package oracle.bali.xml.gui.demo;

import java.awt.Component;
import java.awt.Container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.gui.swing.palette.SwingPaletteGui;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Insert an element from the palette: a click on an element
 * of the palette's page of the schema the document names goes to
 * XmlView.insertXmlKey at the cursor; the node gets
 * its required attributes (XmlModel.initializeNewNode, which the node wizard
 * calls before asking for their values), lands in the document and its text,
 * and is selected.  Headless, so with no NODE_CREATOR gui: the view makes
 * the node the wizard would start from.
 */
public class InsertNodeTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void clearSharedProvider()
  {
    // The provider is shared by every context and outlives the test. _open only adds the schema
    // while the provider is empty.
    DemoXmlContext.getSharedGrammarProvider().clearSchemas();
  }

  @Test
  public void paletteOfTheNamedSchemaInsertsAtTheSelection() throws Exception
  {
    // VisualEditor -file= on a document naming its schema; headless, with
    // the demo's guis but the node creator, whose wizard cannot open: the
    // view makes the node the wizard would start from
    TestFiles.write(tmp.getRoot(), "insert.xsd", _XSD);
    // The document points to insert.xsd relative to itself, so the schema must be written to the
    // same folder before the open.
    DemoXmlContext context = TestFiles.open(TestFiles.write(
      tmp.getRoot(), "doc.xml", "<shop xmlns='" + _NS + "'\n" +
      "  xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'\n" +
      "  xsi:schemaLocation='" + _NS + " insert.xsd'>\n" +
      "  <item name='a' sku='1'/>\n</shop>"), false);
    // A null gui for NODE_CREATOR means no wizard. Every other usage gets the demo's own gui.
    context.registerGuiFactory(new XmlGuiFactory()
    {
      public XmlGui createGui(XmlView view, XmlUsage usage)
      {
        return XmlUsage.NODE_CREATOR.equals(usage) ? null :
          DemoXmlGuiFactory.getInstance().createGui(view, usage);
      }
    });
    XmlView view = context.getGui(XmlUsage.EXPLORER).getView();
    SwingPaletteGui palette =
      (SwingPaletteGui) context.getGui(XmlUsage.COMPONENT_PALETTE);

    // the pages the palette's component is built of, of the context's
    // grammars (its drag listener cannot be made headless): the schema's
    // elements
    Collection grammars = context.getGrammarProvider().getGrammars();
    // The only grammar is the one from the document's xsi:schemaLocation.
    assertEquals(1, grammars.size());
    Container page =
      (Container) palette.createPalettePages((Grammar) grammars.iterator().next())[0];
    assertEquals("All " + _NS + " elements", page.getName());
    List labels = new ArrayList();
    for (Component button : page.getComponents())
      labels.add(((JButton) button).getText());
    // The buttons are in name order, so component 0 is item.
    assertEquals("[item, shop]", labels.toString());

    // the shop selected in the explorer (the cursor its tree sets, which
    // cannot be made headless either), a click on item
    Element shop = view.getDocument().getDocumentElement();
    view.getSelection().setCursorLocation(
      DomPositionFactory.createInsideOrAfterPosition(shop));
    ((JButton) page.getComponent(0)).doClick();
    // The new item goes in as the last child of shop, after the whitespace before the end tag.
    Element item = (Element) shop.getLastChild();
    assertEquals("", item.getAttribute("name"));       // required, to fill
    assertEquals("", item.getAttribute("sku"));
    assertEquals("fruit", item.getAttribute("kind"));  // required, fixed
    assertFalse(item.hasAttribute("price"));          // optional
    assertSame(item, context.getModel().getSelection().getFirstSelectedNode());
    String text = TestFiles.text(context);
    // Exactly three attributes are written, with double quotes: name and sku empty, kind "fruit",
    // and no price. The existing item keeps its single quotes.
    assertTrue(text, text.matches(
      "(?s).*<item name='a' sku='1'/>\n<item( \\w+=\"(|fruit)\"){3}/></shop>"));
  }

  @Test
  public void insertionRules() throws Exception
  {
    // the key is taken at the position: an item may not go into an item
    DemoXmlContext context = _open("<s:shop xmlns:s='" + _NS + "'>" +
                                   "<s:item name='a' sku='1' kind='fruit'/>" +
                                   "</s:shop>");
    XmlView view = context.getView(XmlUsage.EXPLORER);
    Element shop = view.getDocument().getDocumentElement();
    Element first = (Element) shop.getFirstChild();
    String before = TestFiles.text(context);
    try
    {
      // The grammar allows no child elements in an item, so this must be refused.
      view.insertXmlKey(_ITEM, DomPositionFactory.inside(first));
      fail("item inside item");
    }
    catch (XmlCommitException e)
    {
      assertEquals("item cannot be inserted at the selected position.",
                   e.getMessage());
    }
    // A refused insert leaves the text unchanged.
    assertEquals(before, TestFiles.text(context));

    // before a node; the namespace's prefix there is taken
    Element item = (Element) view.insertXmlKey(
      _ITEM, DomPositionFactory.before(first));
    assertSame(item, shop.getFirstChild());
    assertEquals("s", item.getPrefix());
    assertTrue(TestFiles.text(context), TestFiles.text(context).startsWith(
      "<s:shop xmlns:s='" + _NS + "'><s:item kind=\"fruit\" name=\"\""));

    // under an element no grammar knows: its namespace is declared
    context = _open("<wrap><x/></wrap>");
    view = context.getView(XmlUsage.EXPLORER);
    Element x = (Element) view.getDocument().getDocumentElement()
      .getFirstChild();
    // wrap has no namespace, so the item declares the default namespace itself.
    item = (Element) view.insertXmlKey(_ITEM, DomPositionFactory.after(x));
    assertSame(x, item.getPreviousSibling());
    assertEquals(_NS, item.getNamespaceURI());
    assertTrue(TestFiles.text(context), TestFiles.text(context).startsWith(
      "<wrap><x/><item xmlns=\"" + _NS + "\""));

    // initializeNewNode keeps the attributes present; other nodes untouched
    XmlModel model = context.getModel();
    Element e = view.getDocument().createElementNS(_NS, "item");
    e.setAttribute("sku", "7");
    model.initializeNewNode(e, _ITEM);
    assertEquals("7", e.getAttribute("sku"));
    // That makes sku (kept at 7) plus name and kind, the required ones. The optional price is not
    // added.
    assertEquals(3, e.getAttributes().getLength());
    Element unknown = view.getDocument().createElementNS(null, "x");
    model.initializeNewNode(unknown, ImmutableXmlKey.createElementKey(
      Collections.singletonList(QualifiedName.getQualifiedName(null, "x"))));
    // A key that no grammar knows adds no attributes.
    assertFalse(unknown.hasAttributes());
  }

  @Test
  public void explorerIsTheActiveGuiOfThePaletteAndCustomizer()
    throws Exception
  {
    // the demo has no layout editor: a palette click and the explorer's
    // customizeNode (Enter, double click) act on the explorer's view
    DemoXmlContext context = _open("<shop xmlns='" + _NS + "'/>");
    context.registerGuiFactory(DemoXmlGuiFactory.getInstance());
    XmlGui explorer = context.getGui(XmlUsage.EXPLORER);

    Action customize = explorer.getAction("customizeNode");
    // The action is disabled while nothing is selected.
    assertFalse(customize.isEnabled());
    explorer.getView().getSelection().set(
      explorer.getView().getDocument().getDocumentElement());
    assertTrue(customize.isEnabled());
  }

  private DemoXmlContext _open(String text) throws Exception
  {
    // Adds the schema only once per test. The @After step empties the provider again.
    if (DemoXmlContext.getSharedGrammarProvider().getGrammars().isEmpty())
      DemoXmlContext.getSharedGrammarProvider().addSchema(TestFiles.write(
        tmp.getRoot(), "insert.xsd", _XSD).toURI().toURL());
    return TestFiles.open(TestFiles.write(tmp.getRoot(), "doc.xml", text),
                          false);
  }

  private static final String _NS = "urn:example:insert";

  /** The palette's key of the global element item. */
  private static final XmlKey _ITEM = ImmutableXmlKey.createElementKey(
    Collections.singletonList(QualifiedName.getQualifiedName(_NS, "item")));

  /**
   * shop is mixed, so whitespace may sit between items. item requires name, sku and kind, with
   * kind fixed to "fruit". price is optional.
   */
  private static final String _XSD =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'\n" +
    "    targetNamespace='" + _NS + "' xmlns='" + _NS + "'\n" +
    "    elementFormDefault='qualified'>\n" +
    "  <xs:element name='shop'><xs:complexType mixed='true'>\n" +
    "    <xs:choice minOccurs='0' maxOccurs='unbounded'>\n" +
    "      <xs:element ref='item'/>\n" +
    "    </xs:choice></xs:complexType></xs:element>\n" +
    "  <xs:element name='item'><xs:complexType>\n" +
    "    <xs:attribute name='name' type='xs:string' use='required'/>\n" +
    "    <xs:attribute name='sku' type='xs:string' use='required'/>\n" +
    "    <xs:attribute name='kind' type='xs:string' use='required'\n" +
    "                  fixed='fruit'/>\n" +
    "    <xs:attribute name='price' type='xs:integer'/>\n" +
    "  </xs:complexType></xs:element>\n" +
    "</xs:schema>\n";
}
