/*
 * Supplies the English texts of the XML model layer as a ListResourceBundle, pairing each key
 * constant with its text so that lookups by key return the matching string.
 */
package oracle.bali.xml.model.resource;

import java.util.ListResourceBundle;

/**
 * The strings of the XML model layer.
 */
public class XmlModelBundle extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when it builds its key-to-text table, so each row returned here
   * becomes one entry in that table.
   */
  public Object[][] getContents()
  {
    // This hands back the shared static array itself, not a copy, so any row a caller changes is
    // what every later load through this class reads.
    return _CONTENTS;
  }

  /**
   * Each row is a key followed by its text, and neither may be null, since ListResourceBundle
   * throws NullPointerException for a null in either column. If a key appears twice, the later
   * row's text wins because rows are loaded in order. Texts containing {0}, {1} or {2} carry
   * numbered placeholders, and the parse-error format takes three of them.
   */
  private static final Object[][] _CONTENTS =
  {
    { XmlModelBundleConstants.DOCUMENT_INVALID_KEY,
      "The document is not well-formed" },
    { XmlModelBundleConstants.GENERAL_KEY, "General" },
    { XmlModelBundleConstants.PARSE_ERROR_FORMAT_KEY,
      "Line {0}, column {1}: {2}" },
    { XmlModelBundleConstants.CUT_ACTION_KEY, "Cut" },
    { XmlModelBundleConstants.COPY_ACTION_KEY, "Copy" },
    { XmlModelBundleConstants.PASTE_ACTION_KEY, "Paste" },
    { XmlModelBundleConstants.MOVE_ACTION_KEY, "Move" },
    { XmlModelBundleConstants.CLEAR_ACTION_KEY, "Delete" },
    { XmlModelBundleConstants.CUSTOMIZE_ACTION_KEY, "&Properties..." },
    { XmlModelBundleConstants.INSERT_NODE_FORMAT_KEY, "Insert {0}" },
    { XmlModelBundleConstants.EDIT_SOURCE_KEY, "Edit Source" },
    { XmlModelBundleConstants.CONVERT_KEY, "Con&vert..." },
    { XmlModelBundleConstants.CONVERT_ELEMENT_KEY, "Convert Element" },
    { XmlModelBundleConstants.CONVERT_ELEMENT_MENU_KEY, "Con&vert {0}..." },
    { XmlModelBundleConstants.CONVERSION_RESULTS_KEY, "Conversion Results" },
    { XmlModelBundleConstants.ELEMENTS_KEY, "&Elements:" },
    { XmlModelBundleConstants.ATTRIBUTES_KEY, "&Attributes:" },
    { XmlModelBundleConstants.BELOW_ARE_INVALID_KEY,
      "The elements and attributes below are not valid after the " +
      "conversion. OK deletes the ones still listed (Convert... converts " +
      "an element instead); Cancel undoes the conversion." },
    { XmlModelBundleConstants.DRAG_CONVERT_KEY, "Convert" },
    { XmlModelBundleConstants.DRAG_CONVERT_DATA_KEY, "Convert to {0}" },
    { XmlModelBundleConstants.DROP_CANCEL_ACTION_KEY, "Cancel" },
    { XmlModelBundleConstants.SURROUND_ACTION_NAME_KEY, "Surround" },
    { XmlModelBundleConstants.SURROUND_MENU_ITEM_KEY, "Surround &With..." },
    { XmlModelBundleConstants.ERROR_DURING_PASTE_SPECIAL_KEY,
      "The data could not be pasted." },
    { XmlModelBundleConstants.ERROR_DURING_PASTE_SPECIAL_TITLE_KEY,
      "Paste Special Error" },
    { XmlModelBundleConstants.ERROR_DURING_INSERTION_KEY,
      "{0} could not be inserted." },
    { XmlModelBundleConstants.ERROR_DURING_INSERTION_TITLE_KEY,
      "Insertion Error" },
    { XmlModelBundleConstants.NO_ACTIVE_VIEW_KEY, "No Active View" },
    { XmlModelBundleConstants.CANNOT_INSERT_ACTIVE_VIEW_KEY,
      "{0} cannot be inserted: no editor is active." },
    { XmlModelBundleConstants.NO_INSERTION_POSITION_KEY,
      "No Insertion Position" },
    { XmlModelBundleConstants.CANNOT_INSERT_NO_POS_KEY,
      "{0} cannot be inserted: select where to insert it first." },
    { XmlModelBundleConstants.CANNOT_INSERT_INVALID_POS_KEY,
      "{0} cannot be inserted at the selected position." },
    { XmlModelBundleConstants.PREFERRED_COMPONENTS_KEY,
      "Preferred Components" },
    { XmlModelBundleConstants.GO_TO_SOURCE_ACTION_KEY, "&Go to Source" },
    { XmlModelBundleConstants.GO_TO_DECLARATION_ACTION_KEY,
      "Go to &Declaration" },
    { XmlModelBundleConstants.NEXT_DESCRIPTION_KEY,
      "Select the next node" },
    { XmlModelBundleConstants.PREVIOUS_DESCRIPTION_KEY,
      "Select the previous node" },
  };
}
