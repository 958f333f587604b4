/*
 * English resource bundle that maps the GuiBundleConstants keys to display text, with {0} and {1}
 * marking where format arguments go.
 */
package oracle.bali.xml.gui.resource;

import java.util.ListResourceBundle;

public class GuiBundle extends ListResourceBundle 
{
  /**
   * Returns the shared static array itself; no copy is made per call.
   */
  public Object[][] getContents() 
  {
    return contents;
  }

  /**
   * Each row is a key followed by its string. The trailing commas in some rows are legal in Java
   * array initializers and add no element. The Japanese bundle holds the same keys, and a key
   * missing there falls back to these English strings through the standard bundle parent chain.
   */
  static final Object[][] contents = 
  {
    {
      GuiBundleConstants.PALETTE_NO_DISPLAY_NAME_TITLE_FORMAT_KEY,
      "All {0} elements"
    },
    {
      GuiBundleConstants.PALETTE_HAS_DISPLAY_NAME_TITLE_FORMAT_KEY,
      "All {0}"
    },
    {
      GuiBundleConstants.STATUS_BAR_SELECTED_PREFIX_KEY,
      "Selected: "
    },
    {
      GuiBundleConstants.STATUS_BAR_DRAG_BEFORE_FORMAT_KEY,
      "Dragging [{0}] before [{1}]",
    },
    {
      GuiBundleConstants.STATUS_BAR_DRAG_AFTER_FORMAT_KEY,
      "Dragging [{0}] after [{1}]",
    },
    {
      GuiBundleConstants.STATUS_BAR_DRAG_INSIDE_FORMAT_KEY,
      "Dragging [{0}] inside [{1}]",
    },
    {
      GuiBundleConstants.STATUS_BAR_INSERT_BEFORE_FORMAT_KEY,
      "Inserting before {0}",
    },
    {
      GuiBundleConstants.STATUS_BAR_INSERT_AFTER_FORMAT_KEY,
      "Inserting after {0}",
    },
    {
      GuiBundleConstants.STATUS_BAR_INSERT_INSIDE_FORMAT_KEY,
      "Inserting inside {0}",
    },
    {
      GuiBundleConstants.EXPLORER_ERRORS_FOLDER_FORMAT,
      "Errors ({0})"
    },
    {
      GuiBundleConstants.EXPLORER_WARNINGS_FOLDER_FORMAT,
      "Warnings ({0})"
    },
    {
      GuiBundleConstants.INSPECTOR_CHANGE_ATTRIBUTE_KEY,
      "Change Attribute",
    },
    {
      GuiBundleConstants.PROCESSINGINSTRUCTION_ERROR_NESTED,
      "Processing instructions must not contain \"?>\" or \"<?\" because they cannot be nested."
    },
    {
      GuiBundleConstants.CDATA_ERROR_NESTED_KEY,
      "CDATA elements must not contain \"]]>\" because they cannot be nested."
    }
  };
}
