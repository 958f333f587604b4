package oracle.bali.xml.editor;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The XML language of the code editor: the file types edited as XML and the
 * module registered for them.
 */
public class XMLLanguageModule
{
  /**
   * Registers a file extension (with or without its '.') as XML.
   */
  public static synchronized void registerFileType(String extension)
  {
    _sFileTypes.add(_normalize(extension));
  }

  /**
   * Returns true if files of the name's extension are edited as XML.
   */
  public static synchronized boolean isXmlFileType(String fileName)
  {
    int dot = fileName.lastIndexOf('.');
    return _sFileTypes.contains(_normalize(fileName.substring(dot + 1)));
  }

  /**
   * Returns the registered module, or null.
   */
  public static synchronized XMLLanguageModule getRegisteredModule()
  {
    return _sModule;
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
