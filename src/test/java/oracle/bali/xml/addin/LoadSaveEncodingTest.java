/*
 * Checks how XMLSourceNode chooses encodings: _open writes a file's bytes in a given charset and
 * opens it in the IDE's editor, and each test reads getLoadEncoding, getSaveEncoding and the
 * buffer text. Saving is checked against the bytes on disk and through CommandProcessor's undo.
 */
package oracle.bali.xml.addin;

import java.io.File;
import java.nio.file.Files;

import oracle.bali.xml.TestFiles;
import oracle.ide.Launcher;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Project;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The encoding rules of XML nodes: on load a supported
 * declared encoding, else the byte class of the first bytes; on save a
 * declared encoding the JDK does not know becomes UTF-8, an undoable edit.
 */
public class LoadSaveEncodingTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void startAddins() throws Exception
  {
    Launcher.initializeAddins();
  }

  @Test
  public void loadEncodingFromDeclarationOrBytes() throws Exception
  {
    // The declared ISO-8859-1 matches the bytes written, so é decodes as one character.
    XMLSourceNode latin = _open("latin.xml",
      "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<n>caf\u00e9</n>\n", "ISO-8859-1");
    assertEquals("ISO-8859-1", latin.getLoadEncoding());
    assertTrue(_text(latin).contains("<n>caf\u00e9</n>"));

    XMLSourceNode utf16 = _open("utf16.xml", "\uFEFF<n>\u00e9</n>", "UTF-16LE");
    assertEquals("UTF-16LE", utf16.getLoadEncoding());
    assertEquals("<n>\u00e9</n>", _text(utf16));

    // X-BOGUS-42 is expected to be unknown to the JDK, so the load falls back to UTF-8, the
    // charset the bytes were written in.
    XMLSourceNode bogus = _open("bogus.xml",
      "<?xml version=\"1.0\" encoding=\"X-BOGUS-42\"?>\n<n>\u00e9</n>\n", "UTF-8");
    assertEquals("UTF-8", bogus.getLoadEncoding());
    assertTrue(_text(bogus).contains("<n>\u00e9</n>"));
  }

  @Test
  public void saveReplacesUnknownEncodingUndoably() throws Exception
  {
    String original = "<?xml version='1.0' encoding='X-BOGUS-42'?>\n<n>\u00e9</n>\n";
    XMLSourceNode bogus = _open("bogus.xml", original, "UTF-8");
    // Saving rewrites only the encoding value, in double quotes; the version keeps its single
    // quotes.
    bogus.save();
    String saved = "<?xml version='1.0' encoding=\"UTF-8\"?>\n<n>\u00e9</n>\n";
    assertEquals(saved, _text(bogus));
    assertArrayEquals(saved.getBytes("UTF-8"),
                      Files.readAllBytes(new File(bogus.getURL().toURI()).toPath()));
    // Undo restores the old declaration in the buffer; the file on disk is not checked again.
    CommandProcessor.getInstance().undo();
    assertEquals(original, _text(bogus));

    String text = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<n>caf\u00e9</n>\n";
    XMLSourceNode latin = _open("latin.xml", text, "ISO-8859-1");
    assertEquals("ISO-8859-1", latin.getSaveEncoding());
    latin.save();
    // A known encoding is kept: the text is unchanged and the file holds ISO-8859-1 bytes.
    assertEquals(text, _text(latin));
    assertArrayEquals(text.getBytes("ISO-8859-1"),
                      Files.readAllBytes(new File(latin.getURL().toURI()).toPath()));

    XMLSourceNode none = _open("none.xml", "<n/>", "UTF-8");
    assertEquals("UTF-8", none.getSaveEncoding());
    // Without a declaration the save encoding is UTF-8 and the buffer gains no declaration.
    assertFalse(_text(none).contains("encoding"));
  }

  private XMLSourceNode _open(String name, String text, String encoding)
    throws Exception
  {
    File file = new File(tmp.getRoot(), name);
    // Writes the bytes directly rather than through TestFiles.write, which always encodes as
    // UTF-8.
    Files.write(file.toPath(), text.getBytes(encoding));
    Project project = Launcher.createProject(tmp.getRoot());
    return (XMLSourceNode)Launcher.openEditor(project, file).getContext().getNode();
  }

  private static String _text(XMLSourceNode node)
  {
    return TestFiles.text(node);
  }
}
