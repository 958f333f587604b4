package oracle.bali.xml;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import oracle.bali.xml.gui.demo.DemoXmlContext;
import oracle.bali.xml.gui.demo.DemoXmlGuiFactory;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlViewFactory;
import oracle.ide.Launcher;
import oracle.ide.editor.Editor;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;

/**
 * What several tests do the same way: write a document, open it in a demo
 * context or in the IDE's editor, and read its text; and a schema they
 * share.
 */
public final class TestFiles
{
  /**
   * Writes a text (UTF-8) to a file of a folder.
   */
  public static File write(File dir, String name, String text)
    throws Exception
  {
    File file = new File(dir, name);
    // Overwrites any existing file; the bytes are UTF-8 whatever the platform's default encoding.
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  /**
   * Opens a file as the VisualEditor does: a DemoXmlContext with an
   * XmlModel and the view factory, and the demo's guis if asked.
   */
  public static DemoXmlContext open(File file, boolean guis) throws Exception
  {
    DemoXmlContext context = new DemoXmlContext(file, Locale.ENGLISH);
    // Initialization finishes before the model, the view factory and any guis are registered.
    context.finishInitialization();
    context.setModel(new XmlModel(null));
    context.registerViewFactory(new XmlViewFactory());
    // Guis are registered only when asked, so model-only tests open without them.
    if (guis)
      context.registerGuiFactory(DemoXmlGuiFactory.getInstance());
    return context;
  }

  /**
   * Writes a text to a file of a folder and opens it in the IDE's editor,
   * in a project of that folder.
   */
  public static Editor openEditor(File dir, String name, String text)
    throws Exception
  {
    // The project is created on the folder before the written file is opened in it.
    return Launcher.openEditor(Launcher.createProject(dir),
                               write(dir, name, text));
  }

  /**
   * Returns the text of a node's buffer.
   */
  public static String text(TextNode node)
  {
    // Every acquire is paired with a release in finally, so the buffer is freed even when reading
    // fails.
    TextBuffer buffer = node.acquireTextBuffer();
    try
    {
      // Offsets 0 to the length read the whole buffer; an empty buffer gives "".
      return new String(buffer.getChars(0, buffer.getLength()));
    }
    finally
    {
      node.releaseTextBuffer();
    }
  }

  /**
   * Returns the text of a demo context's source document.
   */
  public static String text(DemoXmlContext context) throws Exception
  {
    // Reads the whole source document, from offset 0 to its length.
    return context.getSourceDocument().getText(
      0, context.getSourceDocument().getLength());
  }

  /** The namespace of {@link #SHOP_XSD}. */
  public static final String SHOP_NS = "urn:example:shop";

  /**
   * A schema several tests use: a shop of items (a required sku, a
   * positive qty) and a note; the shop's size and open attributes have an
   * enumeration and a boolean type; thing is abstract.
   */
  public static final String SHOP_XSD =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'\n" +
    "    targetNamespace='" + SHOP_NS + "' xmlns='" + SHOP_NS + "'\n" +
    "    elementFormDefault='qualified'>\n" +
    "  <xs:element name='shop'><xs:complexType><xs:sequence>\n" +
    "    <xs:element ref='item' minOccurs='0' maxOccurs='unbounded'/>\n" +
    "    <xs:element ref='note' minOccurs='0'/>\n" +
    "  </xs:sequence>\n" +
    "  <xs:attribute name='size'><xs:simpleType>\n" +
    "    <xs:restriction base='xs:string'>\n" +
    "      <xs:enumeration value='small'/><xs:enumeration value='large'/>\n" +
    "    </xs:restriction></xs:simpleType></xs:attribute>\n" +
    "  <xs:attribute name='open' type='xs:boolean'/>\n" +
    "  </xs:complexType></xs:element>\n" +
    "  <xs:element name='item'><xs:complexType>\n" +
    "    <xs:attribute name='sku' type='xs:string' use='required'/>\n" +
    "    <xs:attribute name='qty' type='xs:positiveInteger'/>\n" +
    "  </xs:complexType></xs:element>\n" +
    "  <xs:element name='note' type='xs:string'/>\n" +
    "  <xs:element name='thing' abstract='true'/>\n" +
    "</xs:schema>\n";

  private TestFiles()
  {
  }
}
