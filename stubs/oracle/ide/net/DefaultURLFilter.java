// Stand-in for the IDE host (JDeveloper): a file chooser filter by file extensions.
package oracle.ide.net;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the files with one of its extensions (compared
 * without case).
 */
public class DefaultURLFilter extends FileFilter
{
  /**
   * @param description the description shown for the filter
   * @param extension the extension, e.g. ".xsd"
   */
  public DefaultURLFilter(String description, String extension)
  {
    this(description, new String[] { extension });
  }

  /**
   * @param description the description shown for the filter
   * @param extensions the extensions, e.g. ".xml"
   */
  public DefaultURLFilter(String description, String[] extensions)
  {
    _description = description;
    _extensions = (String[])extensions.clone();
  }

  /**
   * @param file a file
   * @return true for a directory or a file with one of the extensions
   */
  public boolean accept(File file)
  {
    String name = file.getName().toLowerCase();
    for (int i = 0; i < _extensions.length; i++)
    {
      if (name.endsWith(_extensions[i].toLowerCase()))
      {
        return true;
      }
    }
    return file.isDirectory();
  }

  /**
   * @return the description shown for the filter
   */
  public String getDescription()
  {
    return _description;
  }

  private final String _description;
  private final String[] _extensions;
}
