/*
 * Builds new XML documents from schemas written into a temporary folder, and checks the exact text
 * that lands in the new file's node. Each test fills a SchemaBasedModel through _model and then
 * sets the file name, depth and other options. _build then passes the model's values to a
 * SchemaBasedXMLBuilder and reads back the node at the model's directory plus file name.
 * _assertValid checks the result with the JDK's W3C schema validator against the same .xsd on
 * disk. The temporary folder is shared by the schema, the project URL and the new document.
 */
package oracle.bali.xml.addin.wizard;

import java.io.File;
import java.io.StringReader;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * New XML document from an XML schema: the options the
 * wizard's pages put into its SchemaBasedModel go to SchemaBasedXMLBuilder
 * as Finish hands them over; the document lands in the node of the new
 * file: root, required children and attributes to the depth, the encoding,
 * the namespace and schema location declared, valid against the schema.
 */
public class NewXmlFromSchemaTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void buildsTheRootElementFromTheWizardModel() throws Exception
  {
    // Depth 3 reaches order's grandchildren: order is at depth 1, to at depth 2, and to's name and
    // country at depth 3.
    SchemaBasedModel model = _model("order.xsd", _ORDER, "urn:order", "order");
    model.setFilename("order.xml");
    model.setDepth(3);
    // The chosen encoding is expected only in the XML declaration of the built text.
    model.setEncoding("UTF-16");
    String text = _build(model);
    // The expected text follows from _ORDER. Date is required with no default, so it is empty,
    // while status takes its default open. The kind attribute gets home, the first of its
    // enumeration, and country gets its fixed US. Item appears twice because minOccurs is 2, and
    // card is the first branch of the required choice. Comment and gift are optional but still
    // written, since required-only is off.
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-16\"?>\n" +
      "<order xmlns=\"urn:order\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
      " xsi:schemaLocation=\"urn:order order.xsd\" date=\"\" status=\"open\">\n" +
      "  <to kind=\"home\">\n" +
      "    <name></name>\n" +
      "    <country>US</country>\n" +
      "  </to>\n" +
      "  <comment></comment>\n" +
      "  <item></item>\n" +
      "  <item></item>\n" +
      "  <card></card>\n" +
      "  <gift></gift>\n" +
      "</order>\n", text);
    // Validation runs after the exact-text check, so a mismatch in layout is reported before any
    // schema error.
    _assertValid("order.xsd", text);
  }

  @Test
  public void depthAndRequiredOnly() throws Exception
  {
    SchemaBasedModel model = _model("order.xsd", _ORDER, "urn:order", "order");
    // A fresh file name for each build makes NodeFactory.find in _build read this build's node
    // rather than an earlier one in the same folder.
    model.setFilename("root-only.xml");
    // Depth 1 stops at the root, so order self-closes right after its attributes, yet the
    // declarations and the required date are still written.
    model.setDepth(1);
    assertTrue(_build(model).endsWith(
      "xsi:schemaLocation=\"urn:order order.xsd\" date=\"\" status=\"open\"/>\n"));

    // optional elements (also an optional choice) and attributes dropped
    model.setFilename("required.xml");
    model.setDepth(2);
    // With required elements only, the expected tail drops comment, gift (the optional choice) and
    // the defaulted status attribute, and keeps both items and card from the required choice.
    model.setRequiredElements(true);
    String text = _build(model);
    // At depth 2, to has no children written, so it self-closes, but its required kind attribute
    // is still filled.
    assertTrue(text, text.endsWith(" date=\"\">\n" +
      "  <to kind=\"home\"/>\n" +
      "  <item></item>\n" +
      "  <item></item>\n" +
      "  <card></card>\n" +
      "</order>\n"));
  }

  @Test
  public void choiceSubstitutionAndNamespaces() throws Exception
  {
    // common.xsd is written first because _LIBRARY imports it by the relative location common.xsd,
    // which resolves beside library.xsd in the same folder.
    _write("common.xsd", _COMMON);
    SchemaBasedModel model =
      _model("library.xsd", _LIBRARY, "urn:library", "library");
    model.setFilename("library.xml");
    model.setDepth(3);
    // registered schemas: the IDE finds them, no schema location
    model.setUsePredefinedSchemas(true);
    String text = _build(model);
    // The expected text follows from _LIBRARY. Name and title are local elements without
    // elementFormDefault, so they are unqualified and reset the default namespace with xmlns="".
    // The isbn element and the lang attribute come from urn:common under the generated prefix ns0,
    // and lang takes its default en. The abstract media is replaced by its substitute dvd.
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
      "<library xmlns=\"urn:library\" xmlns:ns0=\"urn:common\">\n" +
      "  <name xmlns=\"\"></name>\n" +
      "  <book ns0:lang=\"en\" id=\"\">\n" +
      "    <title xmlns=\"\"></title>\n" +
      "    <ns0:isbn></ns0:isbn>\n" +
      "  </book>\n" +
      "  <dvd></dvd>\n" +
      "</library>\n", text);
    _assertValid("library.xsd", text);
    assertFalse(text.contains("xsi:"));
  }

  // the model as the file and options pages fill it for a schema on disk
  private SchemaBasedModel _model(String xsd, String schema, String namespace,
                                  String root)
    throws Exception
  {
    SchemaBasedModel model = new SchemaBasedModel();
    SchemaGrammarProvider grammars = new SchemaGrammarProvider();
    // The schema is added by its file URL in the temporary folder, so relative imports resolve
    // next to it.
    grammars.addSchema(_write(xsd, schema).toURI().toURL());
    model.setDirectoryURL(URLFactory.newDirURL(tmp.getRoot().getPath()));
    // The helper starts with predefined schemas off, which is why the order tests expect
    // xsi:schemaLocation; a test may turn the option back on after _model returns.
    model.setUsePredefinedSchemas(false);
    model.setGrammars(grammars);
    // The grammar is looked up by target namespace, so namespace must equal the schema's
    // targetNamespace; the root element is then looked up by local name within that grammar.
    Grammar grammar = grammars.getGrammarForNamespace(namespace);
    model.setGrammar(grammar);
    model.setDocumentRoot(grammar.getElementDef(root));
    return model;
  }

  // what Finish does with the model; the text of the new file's node
  private String _build(SchemaBasedModel model) throws Exception
  {
    // This is the URL the builder writes to and NodeFactory.find reads back: the directory set in
    // _model joined with the file name.
    URL url = URLFactory.newURL(model.getDirectoryURL(), model.getFilename());
    // p.jpr is never written; the builder only needs a Project whose URL lies in the temporary
    // folder.
    Project project = new Project(new File(tmp.getRoot(), "p.jpr").toURI().toURL());
    // Each option goes from a model getter straight into the builder, and build() creates the new
    // file's node.
    new SchemaBasedXMLBuilder(project, url, model.getGrammar(),
                              model.getGrammars(), model.getDocumentRoot(),
                              model.getDepth(), model.getRequiredElements(),
                              model.getUsePredefinedSchemas(),
                              model.getEncoding()).build();
    // The found node is cast to TextNode so TestFiles can read its text.
    return TestFiles.text((TextNode)NodeFactory.find(url));
  }

  private void _assertValid(String xsd, String text) throws Exception
  {
    // The validator reads the text from its first newline onward, so the XML declaration and its
    // encoding are left out and only the markup is checked against the .xsd file on disk.
    SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
      .newSchema(new File(tmp.getRoot(), xsd)).newValidator()
      .validate(new StreamSource(new StringReader(text.substring(text.indexOf('\n')))));
  }

  private File _write(String name, String text) throws Exception
  {
    // Returns the written File, which _model turns into the schema's URL.
    return TestFiles.write(tmp.getRoot(), name, text);
  }

  /**
   * _XS opens an xs:schema tag, leaves it unclosed and ends with a space, so each schema constant
   * continues it with its own attributes.
   */
  private static final String _XS =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' ";

  /**
   * One schema covers a complex-typed child, an optional element, minOccurs 2, a required and an
   * optional choice, and required, defaulted, fixed and enumerated values, each of which shows in
   * the expected outputs.
   */
  private static final String _ORDER = _XS +
    "targetNamespace='urn:order' xmlns='urn:order' elementFormDefault='qualified'>" +
    "<xs:element name='order'><xs:complexType><xs:sequence>" +
    "<xs:element name='to' type='Address'/>" +
    "<xs:element name='comment' type='xs:string' minOccurs='0'/>" +
    "<xs:element name='item' type='xs:string' minOccurs='2' maxOccurs='9'/>" +
    "<xs:choice><xs:element name='card' type='xs:string'/>" +
    "<xs:element name='invoice' type='xs:string'/></xs:choice>" +
    "<xs:choice minOccurs='0'><xs:element name='gift' type='xs:string'/></xs:choice>" +
    "</xs:sequence>" +
    "<xs:attribute name='date' type='xs:string' use='required'/>" +
    "<xs:attribute name='status' type='xs:string' default='open'/>" +
    "</xs:complexType></xs:element>" +
    "<xs:complexType name='Address'><xs:sequence>" +
    "<xs:element name='name' type='xs:string'/>" +
    "<xs:element name='country' type='xs:string' fixed='US'/></xs:sequence>" +
    "<xs:attribute name='kind' use='required'><xs:simpleType>" +
    "<xs:restriction base='xs:string'><xs:enumeration value='home'/>" +
    "<xs:enumeration value='office'/></xs:restriction></xs:simpleType>" +
    "</xs:attribute></xs:complexType></xs:schema>";

  /**
   * The imported schema holds a qualified global isbn element and a global lang attribute
   * defaulting to en, both in urn:common.
   */
  private static final String _COMMON = _XS +
    "targetNamespace='urn:common' elementFormDefault='qualified'>" +
    "<xs:element name='isbn' type='xs:string'/>" +
    "<xs:attribute name='lang' type='xs:string' default='en'/></xs:schema>";

  // unqualified local elements, an imported namespace, an abstract element
  // with a substitute
  private static final String _LIBRARY = _XS +
    "xmlns:lib='urn:library' xmlns:c='urn:common' targetNamespace='urn:library'>" +
    "<xs:import namespace='urn:common' schemaLocation='common.xsd'/>" +
    "<xs:element name='library'><xs:complexType><xs:sequence>" +
    "<xs:element name='name' type='xs:string'/>" +
    "<xs:element ref='lib:book'/>" +
    "<xs:element ref='lib:media'/>" +
    "</xs:sequence></xs:complexType></xs:element>" +
    "<xs:element name='book'><xs:complexType><xs:sequence>" +
    "<xs:element name='title' type='xs:string'/><xs:element ref='c:isbn'/>" +
    "</xs:sequence><xs:attribute ref='c:lang'/>" +
    "<xs:attribute name='id' type='xs:string' use='required'/>" +
    "</xs:complexType></xs:element>" +
    "<xs:element name='media' type='xs:string' abstract='true'/>" +
    "<xs:element name='dvd' type='xs:string' substitutionGroup='lib:media'/>" +
    "</xs:schema>";
}
