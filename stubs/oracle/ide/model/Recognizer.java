// Stand-in for the IDE host (JDeveloper): the registry of node classes by file extension.
package oracle.ide.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps file extensions to node classes, and node classes to the
 * description of their kind of document.  Extensions are compared
 * without case, with or without their leading dot.
 */
public class Recognizer
{
  private Recognizer()
  {
  }

  /**
   * @param extension a file extension, e.g. ".xml"
   * @param nodeClass the class of the nodes for files with that extension
   */
  public static synchronized void mapExtensionToClass(String extension,
                                                      Class nodeClass)
  {
    _sClasses.put(_canonical(extension), nodeClass);
  }

  /**
   * @param extension a file extension
   * @return the node class mapped to the extension, or null
   */
  public static synchronized Class getClassForExtension(String extension)
  {
    return (Class)_sClasses.get(_canonical(extension));
  }

  /**
   * @param nodeClass a node class
   * @param info the description of its kind of document
   */
  public static synchronized void registerDocumentInfo(Class nodeClass,
                                                       DocumentInfo info)
  {
    _sInfos.put(nodeClass, info);
  }

  private static String _canonical(String extension)
  {
    extension = extension.toLowerCase();
    return extension.startsWith(".") ? extension : "." + extension;
  }

  private static final Map _sClasses = new HashMap();
  private static final Map _sInfos = new HashMap();
}
