// Replacement for the outside library oracle.javatools.editor.resource: reads strings from a resource bundle.
package oracle.javatools.editor.resource;

import java.util.ResourceBundle;

/**
 * Reads the strings of one resource bundle.
 */
public class BundleHelper
{
  /**
   * @param bundle the bundle to read
   */
  public BundleHelper(ResourceBundle bundle)
  {
    _bundle = bundle;
  }

  /**
   * @param key the resource key
   * @return the string stored under the key
   */
  public String getString(String key)
  {
    return _bundle.getString(key);
  }

  private final ResourceBundle _bundle;
}
