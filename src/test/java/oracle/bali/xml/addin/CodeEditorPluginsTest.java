/*
 * Opens a code editor on an XML document that points at a small schema written to a temporary
 * folder, then checks what the editor derives from that schema: completions, tooltips, inserted
 * end tags, smart indent and folding blocks. Each test builds its text with _doc, which wraps the
 * content in a list root whose schemaLocation names list.xsd, and _open writes that schema beside
 * shop.xml before opening it. The add-ins and the XML editor factory are set up once for the
 * class. The editor options the tests change are global, so they are put back after each test.
 */
package oracle.bali.xml.addin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.editor.XMLLanguageModule;
import oracle.ide.AddinManager;
import oracle.ide.Launcher;
import oracle.ide.ceditor.CodeEditor;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.folding.AbstractCodeFoldingPlugin;
import oracle.javatools.editor.folding.CodeFoldingModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The code editor plug-ins of XML documents, as the code editor
 * calls them: completion of what the schema allows at the caret, the
 * tooltip over a name, the end tag added when a start tag is typed, and the
 * folding blocks.
 */
public class CodeEditorPluginsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void startAddins() throws Exception
  {
    // Add-ins start first, so the addin manager can return the XMLEditorAddin instance registered
    // as the editor factory next.
    Launcher.initializeAddins();
    // what XMLEditorAddin does when the IDE has a UI
    CodeEditor.registerFactory((XMLEditorAddin)AddinManager.getAddinManager()
                                 .getAddin(XMLEditorAddin.class));
    XMLEditorAddin.register(XMLSourceNode.class, "xml", null);
  }

  @After
  public void resetOptions()
  {
    // Restores the values every test assumes at its start: no end tag on typing, required
    // attributes inserted, no smart indent.
    _set(XMLLanguageModule.END_TAG, false);
    _set(XMLLanguageModule.REQUIRED_ATTRIBUTE_INSERTION, true);
    _set(XMLLanguageModule.SMART_INDENT, false);
  }

  @Test
  public void completesWhatTheSchemaAllowsAtTheCaret() throws Exception
  {
    String text = _doc("  <title>Shop</title>\n  <item id=\"a\" >\n  </item>\n  \n");
    CodeEditor editor = _open(text);
    // The last line is "  \n" before </list>, so +2 puts the caret after its two spaces; the
    // schema allows only more items after an item.
    editor.setCaretPosition(text.indexOf("  \n</list>") + 2);
    assertEquals("[<item>]", _names(editor.getCompletions()));   // after an item
    editor.setCaretPosition(text.indexOf("  <title>"));
    assertEquals("[]", _names(editor.getCompletions()));         // before the title
    editor.setCaretPosition(text.indexOf("Shop"));
    assertEquals("[]", _names(editor.getCompletions()));
    // +4 puts the caret after the space following "a" inside the start tag; id is already present,
    // so only done and the global tag are offered.
    editor.setCaretPosition(text.indexOf("\"a\" ") + 4);
    List attributes = editor.getCompletions();
    // A completion prints as its name, two spaces, then its description, which is what _names
    // splits on.
    assertEquals("[done, ns:tag]", _names(attributes));
    assertEquals("done  optional attribute. Whether it is bought.",
                 attributes.get(0).toString());

    editor.setCaretPosition(text.indexOf("  \n</list>") + 2);
    // With required-attribute insertion on, the new item gets an empty id and the caret lands
    // inside its quotes: the index of id="" plus 4 passes the four characters id=".
    editor.complete(editor.getCompletions().get(0));
    assertTrue(_text(editor).contains("\n  <item id=\"\">\n</list>"));
    assertEquals(_text(editor).indexOf("id=\"\">") + 4, editor.getCaretPosition());

    _set(XMLLanguageModule.REQUIRED_ATTRIBUTE_INSERTION, false);
    _set(XMLLanguageModule.END_TAG, true);
    // Adding 12, the length of <item id="">, puts the caret just after that start tag.
    editor.setCaretPosition(_text(editor).indexOf("<item id=\"\">") + 12);
    editor.type("<");
    editor.complete(editor.getCompletions().get(0));   // <note>, what "<" began
    assertTrue(_text(editor).contains("<item id=\"\"><note></note>\n</list>"));

    // an attribute of the default namespace takes a prefix of its own
    editor.setCaretPosition(_text(editor).indexOf("\"a\" ") + 4);
    // Entry 1 is ns:tag; tag is a global attribute of urn:list, and an unprefixed attribute has no
    // namespace, so the completion declares a prefix for it.
    editor.complete(editor.getCompletions().get(1));
    assertTrue(_text(editor).contains("<item id=\"a\" xmlns:ns=\"urn:list\" ns:tag=\"\">"));
  }

  @Test
  public void tooltipSaysWhatTheSchemaSaysOfTheNameThere() throws Exception
  {
    String text = _doc("  <item id=\"a\" done=\"true\"/>\n");
    CodeEditor editor = _open(text);
    assertEquals("done: optional attribute. Whether it is bought.",
                 editor.getToolTipText(text.indexOf("one=")));
    assertEquals("<item>: element", editor.getToolTipText(text.indexOf("item")));
    assertNull(editor.getToolTipText(text.indexOf("true")));
  }

  @Test
  public void typingAStartTagAddsItsEndTag() throws Exception
  {
    String text = _doc("  <item id=\"a\"\n  </item>\n");
    CodeEditor editor = _open(text);
    int end = text.indexOf("</list>");
    editor.setCaretPosition(end);
    // END_TAG is off after the reset, so the typed tag stays alone.
    editor.type("<item>");
    assertEquals(_doc("  <item id=\"a\"\n  </item>\n<item>"), _text(editor));

    _set(XMLLanguageModule.END_TAG, true);
    editor.type("<note>");
    assertEquals(_doc("  <item id=\"a\"\n  </item>\n<item><note></note>"),
                 _text(editor));
    // Adding 12 covers <item> and <note>, six characters each, leaving the caret between <note>
    // and its added end tag.
    assertEquals(end + 12, editor.getCaretPosition());
    // The typed text goes in before the end tag that was added; the empty note element gets no end
    // tag of its own.
    editor.type("x</note><note/>");                        // empty: no end tag
    // Offsets in the original text still hold here, since every edit so far came after this point.
    editor.setCaretPosition(text.indexOf("\"a\"") + 3);
    // Closing the item start tag adds nothing, because its </item> already follows.
    editor.type(">");                                      // has its end tag
    assertEquals(_doc("  <item id=\"a\">\n  </item>\n<item><note>x</note><note/></note>"),
                 _text(editor));

    _set(XMLLanguageModule.SMART_INDENT, true);
    editor.setCaretPosition(_text(editor).indexOf("</note><note/>"));
    editor.type("\n");
    assertTrue(_text(editor).contains("<note>x\n  \n</note><note/>"));
  }

  @Test
  public void foldingBlocksAreTheNodesSpanningLines() throws Exception
  {
    String text = _doc("  <title>Shop</title>\n  <item id=\"a\">\n    <note>n</note>\n" +
                       "  </item>\n  <!-- two\n  lines -->\n");
    CodeEditor editor = _open(text);
    CodeFoldingModel model = null;
    for (Iterator i = editor.getPlugins().iterator(); i.hasNext(); )
    {
      Object plugin = i.next();
      if (plugin instanceof AbstractCodeFoldingPlugin)
        model = ((AbstractCodeFoldingPlugin)plugin).getModel();
    }
    BasicDocument document = (BasicDocument)editor.getFocusedEditorPane().getDocument();
    List blocks = new ArrayList();
    _blocks(model, document, model.getRoot(), blocks);
    // Lines are counted from 1: list spans 2 to 11, item 6 to 8 and the comment 9 to 10; title and
    // note sit on single lines, so neither makes a block.
    assertEquals("[list 2-11, item 6-8, #comment 9-10]", blocks.toString());
  }

  // the blocks under a block: "name firstLine-lastLine"
  private static void _blocks(CodeFoldingModel model, BasicDocument document,
                              Object block, List into)
  {
    for (Iterator i = model.getChildren(block); i.hasNext(); )
    {
      Node node = (Node)i.next();
      int[] offsets = model.getTextOffsets(node, null);
      // The first offset gives the start line and the second the end line; adding 1 turns the
      // editor's line numbers into ones counted from 1.
      into.add(node.getNodeName() + " " + (document.getLineFromOffset(offsets[0]) + 1) +
               "-" + (document.getLineFromOffset(offsets[1]) + 1));
      _blocks(model, document, node, into);
    }
  }

  private CodeEditor _open(String text) throws Exception
  {
    // The schema is written before the document, so its schemaLocation already names a file in the
    // same folder when the editor opens it.
    TestFiles.write(tmp.getRoot(), "list.xsd", _XSD);
    return (CodeEditor)TestFiles.openEditor(tmp.getRoot(), "shop.xml", text);
  }

  private static String _doc(String content)
  {
    return "<?xml version=\"1.0\"?>\n<list xmlns=\"urn:list\"\n" +
      "  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
      "  xsi:schemaLocation=\"urn:list list.xsd\">\n" + content + "</list>\n";
  }

  private static String _names(List completions)
  {
    List names = new ArrayList();
    for (Iterator i = completions.iterator(); i.hasNext(); )
      names.add(i.next().toString().split("  ")[0]);
    return names.toString();
  }

  private static String _text(CodeEditor editor)
  {
    return editor.getFocusedEditorPane().getText();
  }

  private static void _set(String property, boolean on)
  {
    EditorProperties.getProperties().putBooleanProperty(property, on);
  }

  private static final String _XSD =
    "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:list\"\n" +
    "  xmlns=\"urn:list\" elementFormDefault=\"qualified\">\n" +
    " <xs:element name=\"list\"><xs:complexType><xs:sequence>\n" +
    "  <xs:element name=\"title\" type=\"xs:string\" minOccurs=\"0\"/>\n" +
    "  <xs:element ref=\"item\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>\n" +
    " </xs:sequence></xs:complexType></xs:element>\n" +
    " <xs:element name=\"item\"><xs:complexType><xs:sequence>\n" +
    "  <xs:element name=\"note\" type=\"xs:string\" minOccurs=\"0\" maxOccurs=\"unbounded\"/>\n" +
    "  </xs:sequence>\n" +
    "  <xs:attribute name=\"id\" type=\"xs:ID\" use=\"required\"/>\n" +
    "  <xs:attribute name=\"done\" type=\"xs:boolean\"><xs:annotation>\n" +
    "   <xs:documentation>Whether it is bought.</xs:documentation></xs:annotation>\n" +
    "  </xs:attribute>\n" +
    "  <xs:attribute ref=\"tag\"/>\n" +
    " </xs:complexType></xs:element>\n" +
    " <xs:attribute name=\"tag\" type=\"xs:string\"/>\n" +
    "</xs:schema>\n";
}
