package oracle.bali.xml.addin;

import java.io.File;
import java.net.URL;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.schema.OracleSchemaFactory;
import oracle.bali.xml.grammar.schema.error.XmlErrorLog;
import oracle.ide.Launcher;
import oracle.ide.model.Project;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The schema registry: a schema registered for an
 * extension is the grammar of the documents of that extension, one grammar
 * provider per extension, cleared and reloaded on demand; and the checks
 * the XML Schemas page runs on a schema before adding it.
 */
public class SchemaRegistryTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void registeredSchemaIsTheGrammarOfItsExtension() throws Exception
  {
    Launcher.initializeAddins();
    XMLEditorAddin.register(XMLSourceNode.class, ".jreg", null);
    // The broken schema is registered first. Loading skips it, so the provider ends up with a
    // single grammar.
    SchemaRegistryAddin.registerSchema(_url("bad.xsd", _BAD), ".jreg");
    // Registered as "jreg" without a dot, yet it lands in the same provider as ".jreg".
    SchemaRegistryAddin.registerSchema(_url("order.xsd", _xsd("urn:order", "order")), "jreg");

    // opening the document loads the extension's schemas; a broken one is skipped
    Project project = Launcher.createProject(tmp.getRoot());
    File doc = _file("a.jreg", "<order xmlns=\"urn:order\"/>");
    XMLSourceNode node = (XMLSourceNode)Launcher.openEditor(project, doc)
      .getContext().getNode();
    // The grammar is picked by the namespace of the root element.
    Grammar g = node.getXmlContext(project).getGrammarResolver()
      .getGrammarForNamespace("urn:order");
    assertNotNull(g);
    assertNotNull(g.getElementDef("order"));

    GrammarProvider provider = SchemaRegistryAddin.getGrammarProvider(".jreg");
    assertSame(provider, SchemaRegistryAddin.getGrammarProvider("jreg"));
    assertEquals(1, provider.getGrammars().size());
    // Each extension has its own provider, so .xml documents do not see this schema.
    assertNull(SchemaRegistryAddin.getGrammarProvider(".xml")
               .getGrammarForNamespace("urn:order"));

    // cleared (Clear Cache), then parsed again on the next read
    SchemaRegistryAddin.clearAndReloadOnDemand();
    // The count is unchanged after clearing, but the grammar is a new instance parsed again on
    // read.
    assertEquals(1, provider.getGrammars().size());
    assertNotSame(g, provider.getGrammarForNamespace("urn:order"));
  }

  @Test
  public void schemaCheckGivesNamespaceOrErrors() throws Exception
  {
    XmlErrorLog log = new XmlErrorLog();
    // The check returns the schema's target namespace and logs nothing for a sound schema.
    assertEquals("urn:order",
      OracleSchemaFactory.validateSchemas(_url("o.xsd", _xsd("urn:order", "order")), log));
    assertFalse(log.hasErrors() || log.hasWarnings() || log.hasFatalErrors());

    // no target namespace: the page warns
    String ns = OracleSchemaFactory.validateSchemas(_url("n.xsd", _xsd(null, "plain")), log);
    // Either null or an empty string stands for no namespace here.
    assertTrue(ns == null || ns.length() == 0);

    // an unknown type: the page shows the parser's message with its line
    log = new XmlErrorLog();
    OracleSchemaFactory.validateSchemas(_url("bad.xsd", _BAD), log);
    // The log is new, so only what _BAD produced is counted.
    assertTrue(log.hasErrors() || log.hasFatalErrors());
    assertTrue(log.toString(), log.toString().indexOf("nosuchtype") >= 0);
    assertEquals(2, (log.hasErrors() ? log.getErrors() : log.getFatalErrors())[0].getLine());
  }

  private static String _xsd(String ns, String root)
  {
    // A null ns leaves out targetNamespace. Each schema declares the root as its one global
    // element.
    return "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"" +
      ((ns == null) ? "" : " targetNamespace=\"" + ns + "\"") + ">\n" +
      "  <xs:element name=\"" + root + "\"/>\n</xs:schema>\n";
  }

  private static final String _BAD =
    "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:bad\">\n" +
    "  <xs:element name=\"x\" type=\"xs:nosuchtype\"/>\n</xs:schema>\n";

  private URL _url(String name, String text) throws Exception
  {
    return _file(name, text).toURI().toURL();
  }

  private File _file(String name, String text) throws Exception
  {
    return TestFiles.write(tmp.getRoot(), name, text);
  }
}
