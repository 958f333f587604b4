package oracle.bali.xml.editor;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import oracle.javatools.editor.EditorProperties;

/**
 * The XML language of the code editor: the file types edited as XML and the
 * module registered for them.
 */
public class XMLLanguageModule
{
  /**
   * The editor property (boolean, off by default): typing the '&gt;' of a
   * start tag adds its end tag.
   */
  public static final String END_TAG = "XMLLanguageModule.END_TAG";

  /**
   * The editor property (boolean, on by default): an element inserted by
   * completion gets the attributes its grammar requires.
   */
  public static final String REQUIRED_ATTRIBUTE_INSERTION =
    "XMLLanguageModule.REQUIRED_ATTRIBUTE_INSERTION";

  /**
   * The editor property (boolean, off by default): a new line typed in an
   * element is indented one level deeper than the element's start tag.
   */
  public static final String SMART_INDENT = "XMLLanguageModule.SMART_INDENT";

  /**
   * Returns whether one of the XML editor properties is on.
   * @param property END_TAG, REQUIRED_ATTRIBUTE_INSERTION or SMART_INDENT
   */
  public static boolean isEnabled(String property)
  {
    return EditorProperties.getProperties().getBooleanProperty(
      property, REQUIRED_ATTRIBUTE_INSERTION.equals(property));
  }

  /**
   * Registers a file extension (with or without its '.') as XML.
   */
  public static synchronized void registerFileType(String extension)
  {
    _sFileTypes.add(_normalize(extension));
  }

  /**
   * Registers a module as the one handling the XML file types.
   */
  public void registerModule(XMLLanguageModule module)
  {
    synchronized (XMLLanguageModule.class)
    {
      _sModule = module;
    }
  }

  private static String _normalize(String extension)
  {
    if (extension.startsWith("."))
      extension = extension.substring(1);
    return extension.toLowerCase(Locale.ENGLISH);
  }

  private static final Set _sFileTypes = new HashSet();
  private static XMLLanguageModule _sModule;

  static
  {
    _sFileTypes.add("xml");
  }
}
