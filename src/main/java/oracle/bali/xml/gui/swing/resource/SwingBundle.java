/*
 * Supplies the English display text for the Swing XML editing GUI as a ListResourceBundle, pairing
 * each lookup key (mostly constants from SwingBundleConstants, plus a few literal keys) with its
 * string. Java's ResourceBundle machinery calls getContents to build its key table, so the static
 * contents array is the bundle's only source of data. Many values are patterns with indexed
 * placeholders such as {0}, whose meaning per index is given in the constant interface's comments.
 * A localized variant of this bundle would need the same keys for callers to find their text.
 */
package oracle.bali.xml.gui.swing.resource;

import java.util.ListResourceBundle;

/**
 * English bundle for the Swing GUI System.
 */
public class SwingBundle extends ListResourceBundle
{

  // This method is required by the ListResourceBundle class
  public Object[][] getContents()
  {
    // Hands back the shared static array itself, not a copy. ListResourceBundle reads it once, on
    // first lookup, and copies the rows into its own map. Any row with a null key or value makes
    // that load throw NullPointerException. If a key appears twice, the later row overwrites the
    // earlier one, so each key must be unique here. Keys absent from this array fall through to
    // the parent bundle chain. If no bundle in that chain has the key, getString throws
    // MissingResourceException.
    return contents;
  }

  /**
   * Each row must hold exactly two elements, key first and text second, and the key must be a
   * String because ListResourceBundle casts it. The six DATABINDING rows use literal keys that
   * have no constant in the interface, so callers must spell those keys exactly as written.
   * Different keys may share the same text, as the common and advanced property title pairs do, so
   * callers can still keep them apart. Placeholders follow the index meanings in the interface
   * comments. For example, filling the inspector error message with property width, value abc and
   * a description gives "Could not set width to abc." followed by a line break and the
   * description. Backslash escapes such as \n and \" become a real line break and a literal quote
   * in the stored text.
   */
  static final Object[][] contents =
  {
  	{ SwingBundleConstants.QNAME_EDITOR_NAMESPACE_PROMPT_KEY, "&Namespace:" },
  	{ SwingBundleConstants.QNAME_EDITOR_NAME_PROMPT_KEY,      "N&ame:" },
    { SwingBundleConstants.INSPECTOR_ERROR_TITLE_FORMAT_KEY,  "Error changing {0}" },
    { SwingBundleConstants.INSPECTOR_ERROR_MESSAGE_FORMAT_KEY,"Could not set {0} to {1}.\n{2}" },
    { SwingBundleConstants.INSPECTOR_BIND_ACTION_FORMAT_KEY, "Bind {0} to data"},
    { SwingBundleConstants.INSPECTOR_UNBIND_ACTION_FORMAT_KEY, "Remove databinding on {0}"},
    { SwingBundleConstants.INSPECTOR_RESET_ACTION_KEY, "Reset to Default"},
    { SwingBundleConstants.INSPECTOR_SET_TO_DEFAULT_FORMAT_KEY, "Set to default {0}"},
    { SwingBundleConstants.PALETTE_NO_PALETTE_PAGES_KEY, "No Palette Pages available"},
    { SwingBundleConstants.PALETTE_PREFERRED_PAGE_TITLE_KEY, "Preferred Components"},
    { SwingBundleConstants.PALETTE_NO_ACTIVE_VIEW_ERROR_MESSAGE_KEY, "Can't insert because there is no active view"},
    { SwingBundleConstants.PALETTE_NO_CURSOR_ERROR_MESSAGE_KEY, "Can't insert because there is no cursor location"},
    { SwingBundleConstants.PALETTE_CREATE_ITEM_ACTION_FORMAT_KEY, "Create {0}"},
    { SwingBundleConstants.ERROR_DIALOG_TITLE_KEY, "Error"},
    { SwingBundleConstants.CONVERT_ACTION_FORMAT_KEY, "Convert {0}"},
    { SwingBundleConstants.INSERT_DIALOG_MESSAGE_FORMAT_KEY, "Select an {0} item to create:"},
    { SwingBundleConstants.OVERFLOW_TITLE_KEY, "More..."},
    { SwingBundleConstants.NODE_WIZARD_REQUIRED_ATTR_FORMAT_KEY, "Please enter value for required attribute: {0}"},
    { SwingBundleConstants.NODE_WIZARD_ENTER_COMMON_PROPERTIES_TITLE_KEY, "Common Properties"},
    { SwingBundleConstants.NODE_WIZARD_COMMON_PROPERTIES_TITLE_KEY, "Common Properties"},
    { SwingBundleConstants.NODE_WIZARD_ENTER_ADVANCED_PROPERTIES_TITLE_KEY, "Advanced Properties"},
    { SwingBundleConstants.NODE_WIZARD_ADVANCED_PROPERTIES_TITLE_KEY, "Advanced Properties"},
    { SwingBundleConstants.NODE_WIZARD_ENTER_COMMON_PROPERTIES_LABEL_KEY, "&Enter values for common properties:"},
    { SwingBundleConstants.NODE_WIZARD_ENTER_OPTIONAL_PROPERTIES_LABEL_KEY, "&Enter values for any additional optional properties:"},
    { SwingBundleConstants.NODE_WIZARD_REQUIRED_ATTR_HINT_KEY, "* indicates required"},
    { SwingBundleConstants.NODE_WIZARD_CREATE_TITLE_FORMAT_KEY, "Insert {0}"},
    { SwingBundleConstants.NODE_WIZARD_TITLE_FORMAT_KEY, "{0} Properties"},
    { SwingBundleConstants.DND_REMOVE_NODES_DESCRIPTION_KEY, "Remove Nodes"},
    { SwingBundleConstants.LAYOUT_UP_ACTION_KEY, "Up" },
    { SwingBundleConstants.LAYOUT_DOWN_ACTION_KEY, "Down" },
    { SwingBundleConstants.LAYOUT_LEFT_ACTION_KEY, "Left" },
    { SwingBundleConstants.LAYOUT_RIGHT_ACTION_KEY, "Right" },
    { SwingBundleConstants.NODE_WIZARD_NONE_PROPERTIES_TITLE_KEY, "None"},
    { SwingBundleConstants.NODE_WIZARD_NONE_PROPERTIES_DESCRIPTION_FORMAT_KEY, "{0} has no properties to edit."},
    { SwingBundleConstants.SURROUND_SURROUND_MENU_NAME, "Surround &With..."},
    { SwingBundleConstants.SURROUND_SURROUND_TITLE, "Surround With"},
    { SwingBundleConstants.SURROUND_CATEGORY_LABEL, "Select the &category of components from which you would like to find a surrounding item:"},
    { SwingBundleConstants.SURROUND_ELEMENT_LABEL, "Select the &element to surround the selected items:"},
    { "DATABINDING.TOOLTIP", "Bind to Data"},
    { "DATABINDING.TITLE", "Bind to Data"},
    { "DATABINDING.NOBINDEXPRESSION", "Select the data source to bind to."},
    { "DATABINDING.DATA", "&Data:"},
    { "DATABINDING.EXPRESSION", "E&xpression:"},
    { "DATABINDING.NODATA", "No data sources available"},
    { SwingBundleConstants.ADD_ATTRIBUTE_NAME, "Add Propert&y..."},
    { SwingBundleConstants.ADD_ATTRIBUTE_TITLE, "Add Property"},
    { SwingBundleConstants.ADD_ATTRIBUTE_TRANS_NAME, "Add Property {0}"},
    { SwingBundleConstants.ADD_ATTRIBUTE_NAMESPACE, "&Namespace:"},
    { SwingBundleConstants.ADD_ATTRIBUTE_PREFIX, "&Prefix:"},
    { SwingBundleConstants.ADD_ATTRIBUTE_LOCALNAME, "&Local Name:"},
    { SwingBundleConstants.ADD_ATTRIBUTE_VALUE, "&Value:"},
    { SwingBundleConstants.ADD_ATTRIBUTE_NAMESPACE_ERROR, "Please Specify a Namespace"},
    { SwingBundleConstants.ADD_ATTRIBUTE_LOCALNAME_ERROR, "Please Specify a Local Name" },
    { SwingBundleConstants.KEY_PICKER_CATEGORY_LABEL, "Select the &category of components from which you would like to find an item:" }, 
    { SwingBundleConstants.KEY_PICKER_ELEMENT_LABEL, "Select the &item to be created:" },
    { SwingBundleConstants.KEY_PICKER_DESCRIPTION, "&Description:" },

    { SwingBundleConstants.BROWSE, "Browse..." },
    { SwingBundleConstants.VALUE_LABEL, "&Value:" },

    /* Automated Creation and Editing */
    { SwingBundleConstants.XML_CREATOR_CREATE_FORMAT_KEY,             "Insert {0}" },
    { SwingBundleConstants.XML_INSERT_ITEM_FORMAT_KEY,        "Insert {0} Item" },
    { SwingBundleConstants.XML_INSERT_ITEM_KEY,                         "Insert Item" },
    { SwingBundleConstants.XML_CREATOR_EDIT_FORMAT_KEY,               "Edit {0}" },
    { SwingBundleConstants.COMMENT_CREATOR_TITLE,                     "Comment" },
    { SwingBundleConstants.COMMENT_CREATOR_LABEL,                     "&Comment:" },
    { SwingBundleConstants.TEXT_CREATOR_TITLE,                        "Text" },
    { SwingBundleConstants.TEXT_CREATOR_LABEL,                        "&Text:" },
    { SwingBundleConstants.TEXT_CREATOR_ERROR,                        "Text must not be empty." },
    { SwingBundleConstants.CDATA_CREATOR_TITLE,                       "CDATA" },
    { SwingBundleConstants.CDATA_CREATOR_LABEL,                       "&Text:" },
    { SwingBundleConstants.PROCESSINGINSTRUCTION_CREATOR_TITLE,       "Processing Instruction" },
    { SwingBundleConstants.PROCESSINGINSTRUCTION_CREATOR_TARGET_LABEL,"&Target:" },
    { SwingBundleConstants.PROCESSINGINSTRUCTION_CREATOR_DATA_LABEL,  "&Data:" },
    { SwingBundleConstants.PROCESSINGINSTRUCTION_CREATOR_ERROR_EMPTY, "Target must not be empty." },
    { SwingBundleConstants.PROCESSINGINSTRUCTION_CREATOR_ERROR_XML,   "Target must not be any case-insensitive variation of \"xml\"." },
    { SwingBundleConstants.PROCESSINGINSTRUCTION_CREATOR_ERROR_SPACE, "Processing instruction target must not contain \" \"." },

    /* List Editor */
    { SwingBundleConstants.LIST_EDITOR_LABEL_KEY, "&List Items:" },
    { SwingBundleConstants.LIST_EDITOR_NEW_BUTTON_KEY, "&New" },
    { SwingBundleConstants.LIST_EDITOR_DELETE_BUTTON_KEY, "&Delete" },
    { SwingBundleConstants.LIST_EDITOR_TOP_BUTTON_KEY, "&Top" },
    { SwingBundleConstants.LIST_EDITOR_BOTTOM_BUTTON_KEY, "&Bottom" },
    { SwingBundleConstants.LIST_EDITOR_UP_BUTTON_KEY, "&Up" },
    { SwingBundleConstants.LIST_EDITOR_DOWN_BUTTON_KEY, "Do&wn" }

  };
}
