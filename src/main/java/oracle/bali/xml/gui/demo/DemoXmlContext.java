package oracle.bali.xml.gui.demo;

import java.awt.Component;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import java.net.MalformedURLException;
import java.net.URL;

import java.nio.file.Files;

import java.util.Locale;

import javax.swing.text.BadLocationException;

import oracle.bali.xml.dom.buffer.locator.AttributeLocator;
import oracle.bali.xml.dom.buffer.util.EncodingUtils;
import oracle.bali.xml.dom.parser.TextSynchronizer;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.instance.XmlInstanceGrammarProvider;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.gui.GuiXmlContextLifecycleListener;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.DocumentSynchronizer;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.util.RegistryBasedDtdCreator;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.BasicDocument;

/**
 * The context of the demo editor on one file.  The file's text is held in a
 * source document (a BasicDocument shown by the Source tab) that is the text
 * of the source DOM model: edits of either are written to the other.
 * Grammars are those the document names (DOCTYPE, xsi:schemaLocation,
 * xsi:noNamespaceSchemaLocation), then those of a provider shared by all
 * demo contexts.
 */
public class DemoXmlContext extends SwingXmlContext
{
  /**
   * Creates the context of a file; a file that does not exist starts
   * empty.  The file is read in the encoding its XML declaration names,
   * else in the one its first bytes show (UTF-8 by default).
   * @param file the XML file
   * @param locale the locale of the user interface, null for the default
   */
  public DemoXmlContext(File file, Locale locale)
  {
    _file = file;
    _locale = (locale != null) ? locale : Locale.getDefault();
    _sourceDocument = new BasicDocument();
    try
    {
      _sourceDocument.insertString(0, _readText(file), null);
    }
    catch (BadLocationException e)
    {
      throw new IllegalStateException(e);
    }
    // The demo has no layout editor: the explorer is active from its
    // creation on, so that the palette and the explorer's actions have a view
    addLifecycleListener(new GuiXmlContextLifecycleListener()
    {
      public void postGuiSetup(XmlGui gui)
      {
        if (_activeGui == null && XmlUsage.EXPLORER.equals(gui.getUsage()))
          setActiveGui(gui);
      }
    });
  }

  /**
   * Returns the schema grammar provider shared by the demo contexts, to
   * which schemas are registered.
   */
  public static SchemaGrammarProvider getSharedGrammarProvider()
  {
    return _sGrammarProvider;
  }

  /**
   * Returns the source document holding the text of the file.
   */
  public BasicDocument getSourceDocument()
  {
    return _sourceDocument;
  }

  /**
   * Returns the active gui, or null.
   */
  public XmlGui getActiveGui()
  {
    return _activeGui;
  }

  /**
   * Makes the gui the active one, firing a property change of
   * <code>ACTIVE_GUI_PROPERTY</code>.  A gui that cannot be active leaves
   * the previous one active; with none (null), the explorer, which stands
   * in for the layout editor the demo lacks, becomes active.
   * @param gui the gui to activate, may be null
   */
  public void setActiveGui(XmlGui gui)
  {
    if (gui == null)
      gui = getGui(XmlUsage.EXPLORER);
    XmlGui oldGui = _activeGui;
    _activeGui = setActiveGui(gui, oldGui);
    firePropertyChange(ACTIVE_GUI_PROPERTY, oldGui, _activeGui);
  }

  /**
   * Sets the window of the demo, the parent of its dialogs.
   */
  public void setRootDocumentUIComponent(Component component)
  {
    _rootComponent = component;
  }

  public Component getRootDocumentUIComponent()
  {
    return _rootComponent;
  }

  public Locale getLocale()
  {
    return _locale;
  }

  /**
   * Resolves a path relative to the file, or returns null.
   */
  public URL getURLForRelativePath(String relativePath)
  {
    try
    {
      return new URL(_file.toURI().toURL(), relativePath);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * The text of the source DOM model is the source document.
   */
  protected TextSynchronizer createTextSynchronizer()
  {
    return new DocumentSynchronizer(_sourceDocument, _file.toURI().toString());
  }

  /**
   * The grammars the document names, over the shared provider's.
   */
  protected GrammarProvider createGrammarProvider()
  {
    XmlInstanceGrammarProvider provider =
      new XmlInstanceGrammarProvider(_sGrammarProvider);
    provider.setDtdCreator(RegistryBasedDtdCreator.getInstance());
    return provider;
  }

  private static String _readText(File file)
  {
    if (!file.isFile())
      return "";
    try
    {
      byte[] bytes = Files.readAllBytes(file.toPath());
      // as XMLSourceNode.getLoadEncoding: the encoding its first bytes
      // show, unless its XML declaration names one the JDK supports
      int length = Math.min(bytes.length, _SCAN_SIZE);
      String encoding = EncodingUtils.getEncodingClass(bytes, length);
      ReadTextBuffer head =
        EncodingUtils.getTemporaryTextBuffer(bytes, length, encoding);
      AttributeLocator loc = EncodingUtils.getEncodingAttributeLocator(head);
      String text;
      try
      {
        text = new String(bytes, (loc == null) ? encoding :
                          EncodingUtils.getAttributeValue(head, loc));
      }
      catch (UnsupportedEncodingException e)
      {
        text = new String(bytes, encoding);
      }
      // drop a byte order mark
      return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException("Cannot read " + file, e);
    }
  }

  private final File _file;
  private final Locale _locale;
  private final BasicDocument _sourceDocument;
  private XmlGui _activeGui;
  private Component _rootComponent;

  private static final SchemaGrammarProvider _sGrammarProvider =
    new SchemaGrammarProvider();

  private static final int _SCAN_SIZE = 512;
}
