package oracle.bali.xml.addin.palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.palette.CodeEditorItemHandler;
import oracle.bali.xml.gui.jdev.palette.JDevPaletteGui;
import oracle.bali.xml.metadata.DerivedXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Launcher;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.Editor;
import oracle.ide.palette.PaletteItem;
import oracle.ide.palette.PaletteManager;
import oracle.ide.palette.PalettePage;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Insert from the component palette (issue N, J14): the palette shows a page
 * of the global elements of the document's schema; a click on an item goes
 * through XMLPaletteManager to the code editor's item handler, which refuses
 * it at a caret where the grammar does not allow it; the palette's key of a
 * global element is allowed where its container's content refers to it.
 */
public class PaletteInsertTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void startAddins() throws Exception
  {
    Launcher.initializeAddins();
  }

  @Test
  public void clickedItemIsInsertedAtTheCaretWhereTheGrammarAllowsIt()
    throws Exception
  {
    TestFiles.write(tmp.getRoot(), "shop.xsd", _XSD);
    Editor editor = TestFiles.openEditor(tmp.getRoot(), "shop.xml", _DOC);
    // what the editor's XML gui and XMLEditorAddin do when the editor is
    // activated in the IDE
    JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(editor.getContext());
    xmlContext.acquireActiveGui(xmlContext.getGui(XmlUsage.XML_CODE_EDITOR));
    ((JDevPaletteGui)xmlContext.getGui(XmlUsage.COMPONENT_PALETTE)).showPalettePages();

    PalettePage page = PaletteManager.getPaletteManager().getPage("All " + _NS + " elements");
    List labels = new ArrayList();
    for (Iterator i = page.getChildren(); i.hasNext(); )
      labels.add(((PaletteItem)i.next()).getShortLabel());
    assertEquals("[item, note, shop]", labels.toString());
    PaletteItem item = PaletteManager.getPaletteManager()
      .getItemFromPage("item", page.getName());

    // inside <item>: the grammar allows no item there
    CodeEditor codeEditor = (CodeEditor)editor;
    codeEditor.setCaretPosition(_DOC.indexOf("sku"));
    assertFalse(PaletteManager.getPaletteManager()
                  .invokeItem(item, editor.getContext(null), new String[0]));
    assertEquals(_DOC, TestFiles.text((XMLSourceNode)editor.getContext().getNode()));

    // before <note>: the palette's key of the global element is allowed
    // where the shop's content refers to it (the node creator's dialog,
    // which then asks for sku, cannot open headless)
    XmlModel model = xmlContext.getModel();
    XmlKey key = DerivedXmlKey.createElementKey(
      xmlContext.getGrammarResolver(), null,
      Collections.singletonList(QualifiedName.getQualifiedName(_NS, "item")));
    model.acquireReadLock();
    try
    {
      assertTrue(model.getXmlMetadataResolver().isValidInsertion(
        CodeEditorItemHandler.getInsertionPositionAtOffset(model, _DOC.indexOf("<note")),
        Collections.singletonList(key)));
      assertFalse(model.getXmlMetadataResolver().isValidInsertion(
        CodeEditorItemHandler.getInsertionPositionAtOffset(model, _DOC.indexOf("<shop")),
        Collections.singletonList(key)));
    }
    finally
    {
      model.releaseReadLock();
    }
  }

  private static final String _NS = "urn:example:shop";

  private static final String _DOC =
    "<shop xmlns='" + _NS + "'\n" +
    "      xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'\n" +
    "      xsi:schemaLocation='" + _NS + " shop.xsd'>\n" +
    "  <item sku=\"A1\"/>\n" +
    "  <note>open daily</note>\n" +
    "</shop>\n";

  private static final String _XSD =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'\n" +
    "    targetNamespace='" + _NS + "' xmlns='" + _NS + "'\n" +
    "    elementFormDefault='qualified'>\n" +
    "  <xs:element name='shop'><xs:complexType><xs:sequence>\n" +
    "    <xs:element ref='item' minOccurs='0' maxOccurs='unbounded'/>\n" +
    "    <xs:element ref='note' minOccurs='0'/>\n" +
    "  </xs:sequence></xs:complexType></xs:element>\n" +
    "  <xs:element name='item'><xs:complexType>\n" +
    "    <xs:attribute name='sku' type='xs:string' use='required'/>\n" +
    "    <xs:attribute name='qty' type='xs:positiveInteger'/>\n" +
    "  </xs:complexType></xs:element>\n" +
    "  <xs:element name='note' type='xs:string'/>\n" +
    "</xs:schema>\n";
}
