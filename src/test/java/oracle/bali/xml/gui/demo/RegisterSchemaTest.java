package oracle.bali.xml.gui.demo;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.TestFiles;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.resolver.GrammarResolverEvent;
import oracle.bali.xml.grammar.resolver.GrammarResolverListener;
import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.base.palette.BasePaletteGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.util.AttributeValueItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * File > Register schema (issue C): the XSD added to the demo's shared
 * grammar provider makes the document's elements known by their schema --
 * the grammar resolver fires, the palette has a page of the schema's
 * elements, the inspector lists every attribute the schema allows, with
 * editors for their types.
 */
public class RegisterSchemaTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void clearSharedProvider()
  {
    DemoXmlContext.getSharedGrammarProvider().clearSchemas();
  }

  @Test
  public void registeredSchemaDrivesPaletteAndInspector() throws Exception
  {
    DemoXmlContext context = _open(_DOC);
    BaseInspectorGui inspector =
      (BaseInspectorGui) context.getGui(XmlUsage.PROPERTY_INSPECTOR);
    Element item = (Element) context.getModel().getDocument()
      .getDocumentElement().getElementsByTagNameNS(_NS, "item").item(0);
    assertEquals(Arrays.asList("count", "id"),
                 _names(inspector.createPropertyModel(item)));

    final List events = new ArrayList();
    context.getGrammarResolver().addGrammarResolverListener(
      new GrammarResolverListener()
      {
        public void grammarResolverChanged(GrammarResolverEvent e)
        {
          events.add(e);
        }
      });
    DemoXmlContext.getSharedGrammarProvider().addSchema(
      _file("shop.xsd", _XSD).toURI().toURL());
    assertEquals(1, events.size());

    // palette page: the global, non-abstract elements, by display name
    BasePaletteGui palette =
      (BasePaletteGui) context.getGui(XmlUsage.COMPONENT_PALETTE);
    Grammar grammar = context.getGrammarProvider().getGrammarForNamespace(_NS);
    Map pages = palette.getPalettePages(grammar);
    assertEquals(1, pages.size());
    Map.Entry page = (Map.Entry) pages.entrySet().iterator().next();
    assertEquals("All " + _NS + " elements", page.getKey());
    List names = new ArrayList();
    for (Object key : (Collection) page.getValue())
      names.add(((XmlKey) key).getLocalName());
    assertEquals(Arrays.asList("item", "note", "shop"), names);

    // inspector: the cache was dropped; all the schema's attributes show
    XmlDomPropertyModel rows = inspector.createPropertyModel(item);
    assertEquals(Arrays.asList("count", "gift", "id", "note", "size"),
                 _names(rows));
    int id = _names(rows).indexOf("id");
    assertTrue(rows.getBooleanData(XmlDomPropertyModel.COLUMN_IS_REQUIRED, id));
    assertEquals(Arrays.asList("large", "medium", "small"),
                 _values(inspector, rows, "size", item));
    assertEquals(Arrays.asList("false", "true"),
                 _values(inspector, rows, "gift", item));
  }

  /** The values the row's combo offers. */
  private static List _values(BaseInspectorGui inspector, PropertyModel rows,
                              String name, Element owner)
  {
    XmlKey key = (XmlKey) rows.getData(XmlDomPropertyModel.COLUMN_XMLKEY,
                                       _names(rows).indexOf(name));
    List values = new ArrayList();
    for (Object item : inspector.getAttributeValues(key, null, owner))
      values.add(((AttributeValueItem) item).getDisplayText());
    return values;
  }

  private static List _names(PropertyModel rows)
  {
    List names = new ArrayList();
    for (int i = 0; i < rows.getRowCount(); i++)
      names.add(String.valueOf(rows.getData(PropertyModel.COLUMN_DISPLAY_NAME, i)));
    return names;
  }

  private DemoXmlContext _open(String text) throws Exception
  {
    return TestFiles.open(_file("doc.xml", text), true);
  }

  private File _file(String name, String text) throws Exception
  {
    return TestFiles.write(tmp.getRoot(), name, text);
  }

  private static final String _NS = "urn:example:shop";

  private static final String _DOC =
    "<shop xmlns='" + _NS + "' name='Corner'>\n" +
    "  <item id='a1' count='3'/>\n" +
    "</shop>\n";

  private static final String _XSD =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'\n" +
    "    targetNamespace='" + _NS + "' xmlns='" + _NS + "'\n" +
    "    elementFormDefault='qualified'>\n" +
    "  <xs:element name='shop'><xs:complexType><xs:sequence>\n" +
    "    <xs:element ref='item' maxOccurs='unbounded'/>\n" +
    "  </xs:sequence>\n" +
    "  <xs:attribute name='name' type='xs:string' use='required'/>\n" +
    "  </xs:complexType></xs:element>\n" +
    "  <xs:element name='item'><xs:complexType><xs:sequence>\n" +
    "    <xs:element ref='note' minOccurs='0'/>\n" +
    "  </xs:sequence>\n" +
    "  <xs:attribute name='id' type='xs:ID' use='required'/>\n" +
    "  <xs:attribute name='size'><xs:simpleType>\n" +
    "    <xs:restriction base='xs:string'>\n" +
    "      <xs:enumeration value='small'/><xs:enumeration value='medium'/>\n" +
    "      <xs:enumeration value='large'/>\n" +
    "    </xs:restriction></xs:simpleType></xs:attribute>\n" +
    "  <xs:attribute name='count' type='xs:int'/>\n" +
    "  <xs:attribute name='gift' type='xs:boolean'/>\n" +
    "  </xs:complexType></xs:element>\n" +
    "  <xs:element name='note' type='xs:string'/>\n" +
    "  <xs:element name='thing' abstract='true'/>\n" +
    "</xs:schema>\n";
}
