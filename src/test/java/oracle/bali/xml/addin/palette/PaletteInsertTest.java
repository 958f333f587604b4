package oracle.bali.xml.addin.palette;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.palette.JDevPaletteGui;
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

/**
 * Insert from the component palette: the palette shows a page
 * of the global elements of the document's schema; a click on an item goes
 * through XMLPaletteManager to the code editor's item handler, which refuses
 * it at a caret where the grammar does not allow it.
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
  public void clickedItemIsRefusedWhereTheGrammarDoesNotAllowIt()
    throws Exception
  {
    // The schema goes next to shop.xml before the editor opens, because _DOC's schemaLocation
    // names it by a relative path.
    TestFiles.write(tmp.getRoot(), "shop.xsd", TestFiles.SHOP_XSD);
    Editor editor = TestFiles.openEditor(tmp.getRoot(), "shop.xml", _DOC);
    // what the editor's XML gui and XMLEditorAddin do when the editor is
    // activated in the IDE
    JDevXmlContext xmlContext = XMLSourceNode.getXmlContext(editor.getContext());
    // The code editor gui is made the active one before the palette pages are shown, so a clicked
    // item reaches its handler.
    xmlContext.acquireActiveGui(xmlContext.getGui(XmlUsage.XML_CODE_EDITOR));
    ((JDevPaletteGui)xmlContext.getGui(XmlUsage.COMPONENT_PALETTE)).showPalettePages();

    // The page is named "All " + the schema's namespace + " elements".
    PalettePage page = PaletteManager.getPaletteManager().getPage("All " + _NS + " elements");
    PaletteItem item = PaletteManager.getPaletteManager()
      .getItemFromPage("item", page.getName());

    // inside <item>: the grammar allows no item there
    CodeEditor codeEditor = (CodeEditor)editor;
    codeEditor.setCaretPosition(_DOC.indexOf("sku"));
    // invokeItem returns false when the handler refuses the item.
    assertFalse(PaletteManager.getPaletteManager()
                  .invokeItem(item, editor.getContext(null), new String[0]));
    // A refused insert leaves the document text exactly as it was.
    assertEquals(_DOC, TestFiles.text((XMLSourceNode)editor.getContext().getNode()));
  }

  private static final String _NS = TestFiles.SHOP_NS;

  private static final String _DOC =
    "<shop xmlns='" + _NS + "'\n" +
    "      xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'\n" +
    "      xsi:schemaLocation='" + _NS + " shop.xsd'>\n" +
    "  <item sku=\"A1\"/>\n" +
    "  <note>open daily</note>\n" +
    "</shop>\n";
}
