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
 * context or in the IDE's editor, and read a node's text.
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
    context.finishInitialization();
    context.setModel(new XmlModel(null));
    context.registerViewFactory(new XmlViewFactory());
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
    return Launcher.openEditor(Launcher.createProject(dir),
                               write(dir, name, text));
  }

  /**
   * Returns the text of a node's buffer.
   */
  public static String text(TextNode node)
  {
    TextBuffer buffer = node.acquireTextBuffer();
    try
    {
      return new String(buffer.getChars(0, buffer.getLength()));
    }
    finally
    {
      node.releaseTextBuffer();
    }
  }

  private TestFiles()
  {
  }
}
