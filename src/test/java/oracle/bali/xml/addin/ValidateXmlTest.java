/*
 * Runs Validate XML on nodes opened in the IDE's editor and reads the outcome from the log. The
 * message page's last line holds the counts; the newest log page holds a tree whose rows are the
 * project, the file and one row per problem, with lines and columns counted from 1. Grammars come
 * from a schema registered for the extension, from xsi:schemaLocation, or from a DTD; a document
 * with no grammar, or no document element, leaves the command disabled.
 */
package oracle.bali.xml.addin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeModel;

import oracle.bali.xml.TestFiles;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.Launcher;
import oracle.ide.controller.IdeAction;
import oracle.ide.log.DefaultLogPage;
import oracle.ide.log.LogManager;
import oracle.javatools.buffer.TextBuffer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Validate XML: the Validate XML command, run through
 * CheckSyntaxController, parses the buffer against the grammar of the root
 * namespace (a schema registered for the extension, or the schema or DTD the
 * document names) and lists each problem as Error(line,col) in its log page.
 */
public class ValidateXmlTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void startAddins() throws Exception
  {
    Launcher.initializeAddins();
    // what XMLEditorAddin does when the IDE has a UI
    CheckSyntaxController.registerForSchemaValidation(XMLSourceNode.class);
  }

  @Test
  public void validatesAgainstTheSchemaRegisteredForTheExtension()
    throws Exception
  {
    // Makes .note files open as XML source nodes before a schema is registered for that extension.
    XMLEditorAddin.register(XMLSourceNode.class, ".note", null);
    SchemaRegistryAddin.registerSchema(_write("note.xsd", _XSD).toURI().toURL(), ".note");

    assertTrue(_validate(_open("ok.note", _NOTE.replace("ATTR", "priority='2'"))));
    // priority='2' is a valid xs:int, so there are no errors.
    assertTrue(_msgLine().endsWith("0 errors, 0 warnings."));

    // Two problems: 'high' is not an xs:int, and subject is not in note's sequence.
    String bad = _NOTE.replace("ATTR", "priority='high'")
      .replace("<to>", "<subject>Hi</subject>\n  <to>");
    assertTrue(_validate(_open("bad.note", bad)));
    assertTrue(_msgLine().startsWith("Validate XML: 2 errors"));
    List rows = _rows();
    // Four rows: project, file, then the two errors in document order.
    assertEquals(4, rows.size());
    // Column 41 lies just past the 40-character start tag <note xmlns='urn:notes'
    // priority='high'>; these tests expect each error just past the tag it concerns.
    assertTrue(((String)rows.get(2)).startsWith("Error(1,41): "));
    assertTrue(((String)rows.get(2)).contains("'high'"));
    // "  <subject>" is 11 characters long, so column 12 again lies just past the start tag.
    assertTrue(((String)rows.get(3)).startsWith("Error(2,12): "));
    assertTrue(((String)rows.get(3)).contains("subject"));
  }

  @Test
  public void usesTheGrammarsTheDocumentNames() throws Exception
  {
    // The schema is only written, not registered; located.xml reaches it through
    // xsi:schemaLocation, relative to its own folder.
    _write("note.xsd", _XSD);
    String located = _NOTE.replace("ATTR",
      "xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'" +
      " xsi:schemaLocation='urn:notes note.xsd' priority='x'");
    assertTrue(_validate(_open("located.xml", located)));
    assertTrue(_rows().get(2).toString().contains("'x'"));

    // The DTD lets note hold only a single to; the internal subset adds the attribute a.
    _write("note.dtd", "<!ELEMENT note (to)>\n<!ELEMENT to (#PCDATA)>\n");
    String dtd = "<!DOCTYPE note SYSTEM 'note.dtd' [<!ATTLIST note a CDATA #IMPLIED>]>\n" +
      "<note a='1' b='2'>\n  <to>Ann</to>\n  <cc/>\n</note>\n";
    assertTrue(_validate(_open("dtd.xml", dtd)));
    List rows = _rows();
    // Five rows: project, file and three errors.
    assertEquals(5, rows.size());
    assertTrue(rows.get(2).toString().startsWith("Error(2,19): "));
    assertTrue(rows.get(2).toString().contains("\"b\""));
    assertTrue(rows.get(3).toString().startsWith("Error(4,8): "));
    assertTrue(rows.get(4).toString().startsWith("Error(5,8): "));

    // no grammar for the root's namespace: the command stays disabled
    assertFalse(_validate(_open("free.xml", "<free/>")));
  }

  @Test
  public void reportsTheParsersErrorInTheBuffer() throws Exception
  {
    // The DTD declares note as text only and declares no entities.
    _write("note.dtd", "<!ELEMENT note (#PCDATA)>\n");
    XMLSourceNode node = _open("text.xml",
      "<!DOCTYPE note SYSTEM 'note.dtd'>\n<note>Hello</note>\n");
    TextBuffer buffer = node.acquireTextBuffer();
    // The file ends with "</note>\n", 8 characters, so " &sig;" goes just before the end tag, in
    // the buffer only; the file on disk still lacks it.
    buffer.insert(buffer.getLength() - 8, " &sig;");
    node.releaseTextBuffer();
    assertTrue(_validate(node));
    assertEquals("Validate XML: 1 errors, 0 warnings.", _msgLine());
    List rows = _rows();
    // "<note>Hello &sig;" is 17 characters long, so the undeclared entity is reported at column
    // 18.
    assertTrue(rows.get(2).toString().startsWith("Error(2,18): "));
    assertTrue(rows.get(2).toString().contains("\"sig\""));

    // opened malformed: no document element, so nothing to validate
    assertFalse(_validate(_open("broken.xml",
      "<!DOCTYPE note SYSTEM 'note.dtd'>\n<note>Hello</nte>\n")));
  }

  // runs Validate XML on a node as its menu item does; false if disabled
  private boolean _validate(XMLSourceNode node)
  {
    // The context is built from the node alone, with no editor.
    Context context = Context.newIdeContext(node);
    IdeAction action = IdeAction.get(
      Ide.findOrCreateCmdID("ValidateXMLCommand"), null, "Validate XML");
    action.addController(XMLEditorAddin.getCheckSyntaxController());
    return action.performAction(context);
  }

  private static String _msgLine()
  {
    // The last line of the message page, trimmed, holds the counts of the latest run.
    List lines = LogManager.getLogManager().getMsgPage().getLines();
    return ((String)lines.get(lines.size() - 1)).trim();
  }

  // the rows of the validation log page: project, file, messages
  private static List _rows()
  {
    List pages = LogManager.getLogManager().getPages();
    // The newest log page is taken to be the one the latest validation wrote.
    TreeModel model = ((DefaultLogPage)pages.get(pages.size() - 1)).getTree().getModel();
    List rows = new ArrayList();
    _collect(model, model.getRoot(), rows);
    return rows;
  }

  private static void _collect(TreeModel model, Object parent, List rows)
  {
    // Depth first, each parent before its children, which gives project, file, then the messages.
    for (int i = 0; i < model.getChildCount(parent); i++)
    {
      rows.add(model.getChild(parent, i).toString());
      _collect(model, model.getChild(parent, i), rows);
    }
  }

  private XMLSourceNode _open(String name, String text) throws Exception
  {
    return (XMLSourceNode)TestFiles.openEditor(tmp.getRoot(), name, text)
      .getContext().getNode();
  }

  private File _write(String name, String text) throws Exception
  {
    return TestFiles.write(tmp.getRoot(), name, text);
  }

  /**
   * note in urn:notes with exactly one to and an xs:int priority.
   */
  private static final String _XSD =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'" +
    " targetNamespace='urn:notes' elementFormDefault='qualified'>\n" +
    " <xs:element name='note'><xs:complexType><xs:sequence>\n" +
    "  <xs:element name='to' type='xs:string'/>\n" +
    " </xs:sequence><xs:attribute name='priority' type='xs:int'/>\n" +
    " </xs:complexType></xs:element>\n</xs:schema>\n";
  private static final String _NOTE =
    "<note xmlns='urn:notes' ATTR>\n  <to>Ann</to>\n</note>\n";
}
