package oracle.bali.xml.model;

import java.io.File;

import java.util.Locale;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.Wildcard;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.gui.demo.DemoXmlContext;
import oracle.bali.xml.gui.swing.util.GrammarBasedAddAttributeActionProvider;
import oracle.bali.xml.metadata.XmlKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The schema rules the inspector rests on: values checked against
 * the attribute types (an integer, an enumeration, a fixed value), required
 * attributes, attributes admitted by a wildcard from another schema, and a
 * file that is not a schema.
 */
public class SchemaValueRulesTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void open() throws Exception
  {
    _provider.addSchema(_file("shop.xsd", _XSD).toURI().toURL());
    _provider.addSchema(_file("extra.xsd", _EXTRA_XSD).toURI().toURL());
    _context = new DemoXmlContext(_file("doc.xml", _DOC), Locale.ENGLISH);
    _context.finishInitialization();
    _context.setModel(new XmlModel(null));
    _resolver = _context.getModel().getXmlMetadataResolver();
    _item = (Element) _context.getModel().getDocument().getDocumentElement()
      .getElementsByTagNameNS(_NS, "item").item(0);
  }

  @After
  public void clearSharedProvider()
  {
    _provider.clearSchemas();
  }

  @Test
  public void valuesMustFitTheAttributeTypes()
  {
    _invalid("count", "abc", "'abc' is not a valid value for 'integer'");
    _resolver.validateValue(_key("count"), _item, "42");
    _invalid("size", "huge", "enumeration");
    _resolver.validateValue(_key("size"), _item, "medium");
    _invalid("version", "2.0", "fixed to \"1.0\"");
    _resolver.validateValue(_key("version"), _item, "1.0");
    _invalid("id", "a\u0001", "Illegal XML character");

    assertTrue(_resolver.isRequired(_key("id"), _item));
    assertFalse(_resolver.isRequired(_key("count"), _item));
    assertFalse(_resolver.isValueModifable(_key("version"), null, _item,
                                           _resolver.getNodeXmlKey(_item)));
    assertEquals("1.0", _resolver.getDefaultValue(_key("version")));
  }

  @Test
  public void wildcardAdmitsAttributesOfOtherSchemas()
  {
    // x:tag is not declared by item's type but globally by the extra schema
    Attr tag = _item.getAttributeNodeNS(_EXTRA_NS, "tag");
    XmlKey tagKey = _resolver.getNodeXmlKey(tag);
    assertFalse(_resolver.getAttributeKeys(_resolver.getNodeXmlKey(_item))
                .contains(tagKey));
    assertNotNull(_resolver.getModifiedSimpleType(tag, tagKey, "blue"));
    _invalid(tagKey, "9", "maxInclusive");   // x:tag is 1..5

    ElementDef def = (ElementDef) _resolver.getGrammarComponent(
      _resolver.getNodeXmlKey(_item));
    Wildcard any = ((ComplexType) def.getType()).getAttributeWildcard();
    assertTrue(any.allows(_EXTRA_NS));
    assertFalse(any.allows(_NS));
    assertFalse(any.allows(null));

    // "Add Property..." is offered while the extra schema has an attribute
    // the element lacks
    GrammarBasedAddAttributeActionProvider add =
      (GrammarBasedAddAttributeActionProvider)
      GrammarBasedAddAttributeActionProvider.getProvider();
    XmlKey itemKey = _resolver.getNodeXmlKey(_item);
    assertTrue(add.canAddAttribute(_context, itemKey, _item));
    Element full = (Element) _item.getOwnerDocument()
      .getElementsByTagNameNS(_NS, "item").item(1);
    assertFalse(add.canAddAttribute(_context, itemKey, full));
  }

  @Test
  public void fileThatIsNotASchemaIsReported() throws Exception
  {
    try
    {
      _provider.addSchema(_file("notes.txt", "just text").toURI().toURL());
      fail();
    }
    catch (GrammarException e)
    {
      String m = e.getMessage();
      assertTrue(m, m.endsWith("(1,1): Content is not allowed in prolog.\n"));
      assertEquals(m, m.indexOf("prolog"), m.lastIndexOf("prolog"));
    }
    try
    {
      _provider.addSchema(_file("root.xml", "<root/>").toURI().toURL());
      fail();
    }
    catch (GrammarException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("s4s-elt-invalid"));
    }
    assertEquals(2, _provider.getGrammars().size());   // both kept
  }

  private XmlKey _key(String attribute)
  {
    return _resolver.getNodeXmlKey(_item.getAttributeNode(attribute));
  }

  private void _invalid(String attribute, String value, String message)
  {
    _invalid(_key(attribute), value, message);
  }

  private void _invalid(XmlKey key, String value, String message)
  {
    try
    {
      _resolver.validateValue(key, _item, value);
      fail(value);
    }
    catch (IllegalArgumentException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains(message));
    }
  }

  private File _file(String name, String text) throws Exception
  {
    return TestFiles.write(tmp.getRoot(), name, text);
  }

  private final SchemaGrammarProvider _provider =
    DemoXmlContext.getSharedGrammarProvider();
  private DemoXmlContext _context;
  private XmlMetadataResolver _resolver;
  private Element _item;

  private static final String _NS = "urn:example:shop";
  private static final String _EXTRA_NS = "urn:example:extra";

  private static final String _DOC =
    "<shop xmlns='" + _NS + "' xmlns:x='" + _EXTRA_NS + "'>\n" +
    "  <item id='a1' count='3' size='small' version='1.0' x:tag='2'/>\n" +
    "  <item id='b2' x:tag='1' x:mark='m'/>\n" +
    "</shop>\n";

  private static final String _XSD =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'\n" +
    "    targetNamespace='" + _NS + "' xmlns='" + _NS + "'\n" +
    "    elementFormDefault='qualified'>\n" +
    "  <xs:element name='shop'><xs:complexType><xs:sequence>\n" +
    "    <xs:element name='item' maxOccurs='unbounded'><xs:complexType>\n" +
    "      <xs:attribute name='id' type='xs:string' use='required'/>\n" +
    "      <xs:attribute name='count' type='xs:int'/>\n" +
    "      <xs:attribute name='size'><xs:simpleType>\n" +
    "        <xs:restriction base='xs:string'>\n" +
    "          <xs:enumeration value='small'/><xs:enumeration value='large'/>\n" +
    "          <xs:enumeration value='medium'/>\n" +
    "        </xs:restriction></xs:simpleType></xs:attribute>\n" +
    "      <xs:attribute name='version' type='xs:string' fixed='1.0'/>\n" +
    "      <xs:anyAttribute namespace='##other' processContents='lax'/>\n" +
    "    </xs:complexType></xs:element>\n" +
    "  </xs:sequence></xs:complexType></xs:element>\n" +
    "</xs:schema>\n";

  private static final String _EXTRA_XSD =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'\n" +
    "    targetNamespace='" + _EXTRA_NS + "'>\n" +
    "  <xs:attribute name='tag'><xs:simpleType>\n" +
    "    <xs:restriction base='xs:int'>\n" +
    "      <xs:minInclusive value='1'/><xs:maxInclusive value='5'/>\n" +
    "    </xs:restriction></xs:simpleType></xs:attribute>\n" +
    "  <xs:attribute name='mark' type='xs:string'/>\n" +
    "</xs:schema>\n";
}
