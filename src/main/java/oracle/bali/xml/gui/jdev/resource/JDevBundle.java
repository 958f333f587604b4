/*
 * Default resource bundle holding the English UI strings looked up by the keys in
 * JDevBundleConstants; ListResourceBundle builds its key table from the array that getContents
 * returns.
 */
package oracle.bali.xml.gui.jdev.resource;

import java.util.ListResourceBundle;

public class JDevBundle extends ListResourceBundle
{
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row pairs a key with its text, and keys must match the constant strings exactly, since a
   * key not found here or in a parent bundle makes getString throw MissingResourceException.
   */
  static final Object[][] contents =
  {
      { "URI_EDITOR.TITLE",                      "Save File"},
      { "URI_EDITOR.DOCUMENT_ROOT_MESSAGE",      "The file you have selected is not under your document root.  Would you like to put it there?"},
      { "INSPECTOR.ADD_DATABINDING",             "Bind to data"},
      { "INSPECTOR.REMOVE_DATABINDING",          "Remove data binding"},
      { "INSPECTOR.CUSTOM_DIALOG_TOOLTIP_FORMAT","Edit {0}"},
      { "PALETTE.INVALID_INSERTION",             "Invalid Insertion Position"},
      { "OpenFilesInEditor",                     "Open file(s) in editor"},
      { "BROWSE_LABEL",                          "&Browse..."},
      { "ERROR_INCORRECT_CLASS",                 "{0} must extend or implement {1}"}
  };
}
