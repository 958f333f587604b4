package oracle.bali.xml.gui.demo;

import java.io.File;
import java.nio.file.Files;

import java.util.Collections;

import javax.swing.Action;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.XmlGui;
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
 * Insert an element from the palette (issue D): the palette's key of a
 * global element goes to XmlView.insertXmlKey at the cursor; the node gets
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
    DemoXmlContext.getSharedGrammarProvider().clearSchemas();
  }

  @Test
  public void paletteKeyInsertsElementWithRequiredAttributes()
    throws Exception
  {
    DemoXmlContext context = _open("<shop xmlns='" + _NS + "'>\n" +
                                   "  <item name='a' sku='1'/>\n</shop>");
    XmlView view = context.getView(XmlUsage.EXPLORER);
    Element shop = view.getDocument().getDocumentElement();
    view.getSelection().setCursorLocation(DomPositionFactory.inside(shop));

    Element item = (Element) view.insertXmlKey(
      _ITEM, view.getSelection().getCursorLocation());

    assertSame(shop, item.getParentNode());
    assertSame(item, shop.getLastChild());
    assertEquals("", item.getAttribute("name"));       // required, to fill
    assertEquals("", item.getAttribute("sku"));
    assertEquals("fruit", item.getAttribute("kind"));  // required, fixed
    assertFalse(item.hasAttribute("price"));          // optional
    assertSame(item, view.getSelection().getFirstSelectedNode());
    assertSame(item, context.getModel().getSelection().getFirstSelectedNode());
    String text = _text(context);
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
    String before = _text(context);
    try
    {
      view.insertXmlKey(_ITEM, DomPositionFactory.inside(first));
      fail("item inside item");
    }
    catch (XmlCommitException e)
    {
      assertEquals("item cannot be inserted at the selected position.",
                   e.getMessage());
    }
    assertEquals(before, _text(context));

    // before a node; the namespace's prefix there is taken
    Element item = (Element) view.insertXmlKey(
      _ITEM, DomPositionFactory.before(first));
    assertSame(item, shop.getFirstChild());
    assertEquals("s", item.getPrefix());
    assertTrue(_text(context), _text(context).startsWith(
      "<s:shop xmlns:s='" + _NS + "'><s:item kind=\"fruit\" name=\"\""));

    // under an element no grammar knows: its namespace is declared
    context = _open("<wrap><x/></wrap>");
    view = context.getView(XmlUsage.EXPLORER);
    Element x = (Element) view.getDocument().getDocumentElement()
      .getFirstChild();
    item = (Element) view.insertXmlKey(_ITEM, DomPositionFactory.after(x));
    assertSame(x, item.getPreviousSibling());
    assertEquals(_NS, item.getNamespaceURI());
    assertTrue(_text(context), _text(context).startsWith(
      "<wrap><x/><item xmlns=\"" + _NS + "\""));

    // initializeNewNode keeps the attributes present; other nodes untouched
    XmlModel model = context.getModel();
    Element e = view.getDocument().createElementNS(_NS, "item");
    e.setAttribute("sku", "7");
    model.initializeNewNode(e, _ITEM);
    assertEquals("7", e.getAttribute("sku"));
    assertEquals(3, e.getAttributes().getLength());
    Element unknown = view.getDocument().createElementNS(null, "x");
    model.initializeNewNode(unknown, ImmutableXmlKey.createElementKey(
      Collections.singletonList(QualifiedName.getQualifiedName(null, "x"))));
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
    assertSame(explorer, context.getActiveGui());
    context.setActiveGui(null);   // a tab without gui, a gui hidden
    assertSame(explorer, context.getActiveGui());
    assertSame(explorer.getView(), context.getActiveView());

    Action customize = explorer.getAction("customizeNode");
    assertFalse(customize.isEnabled());
    explorer.getView().getSelection().set(
      explorer.getView().getDocument().getDocumentElement());
    assertTrue(customize.isEnabled());
  }

  private DemoXmlContext _open(String text) throws Exception
  {
    if (DemoXmlContext.getSharedGrammarProvider().getGrammars().isEmpty())
      DemoXmlContext.getSharedGrammarProvider().addSchema(
        _file("shop.xsd", _XSD).toURI().toURL());
    return TestFiles.open(_file("doc.xml", text), false);
  }

  private static String _text(DemoXmlContext context) throws Exception
  {
    return context.getSourceDocument().getText(
      0, context.getSourceDocument().getLength());
  }

  private File _file(String name, String text) throws Exception
  {
    File file = File.createTempFile("insert", name, tmp.getRoot());
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  private static final String _NS = "urn:example:insert";

  /** The palette's key of the global element item. */
  private static final XmlKey _ITEM = ImmutableXmlKey.createElementKey(
    Collections.singletonList(QualifiedName.getQualifiedName(_NS, "item")));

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
