package oracle.bali.xml.gui.swing.resource;

import oracle.bali.xml.gui.resource.GuiBundleConstants;

/**
 * Interface that defines all the keys for elements stored in the resource bundle.
 */
public interface SwingBundleConstants extends GuiBundleConstants
{
  /**  
   * The prompt for the namespace field of the QNameEditor.
  */
  public static final String QNAME_EDITOR_NAMESPACE_PROMPT_KEY    = "QNAME_EDITOR.NAMESPACE_PROMPT";
  /**  
   * The prompt for the local name field of the QNameEditor.
  */
  public static final String QNAME_EDITOR_NAME_PROMPT_KEY         = "QNAME_EDITOR.NAME_PROMPT";
  /**
   * A format string used when an error occurs while the Inspector is setting a value
   * for a property.  Index parameters listed below.
   * @ibis.index  0      Property name.
   */
  public static final String INSPECTOR_ERROR_TITLE_FORMAT_KEY =
    "INSPECTOR.ERROR_TITLE_FORMAT";
  /**
   * Error message format for when an error occurs while the Inspector
   * is setting a value for a property.  Index parameters listed below.
   * @ibis.index   0    Property name.
   * @ibis.index   1    New value that was passed to property.
   * @ibis.index   2    Localized error description.
  */
  public static final String INSPECTOR_ERROR_MESSAGE_FORMAT_KEY    =
     "INSPECTOR.ERROR_MESSAGE_FORMAT";
  
  /**
   * Action name format string for the action of the data binding button in the Inspector
   * when a property is not already bound.
   * @ibis.index  0      Property name.
   */
  public static final String INSPECTOR_BIND_ACTION_FORMAT_KEY      =
    "INSPECTOR.BIND_ACTION_FORMAT";
  /**
   * Action name format string for the action of the data binding button in the Inspector
   * when a property is already bound.
   * @ibis.index  0      Property name.
   */
  public static final String INSPECTOR_UNBIND_ACTION_FORMAT_KEY    =
    "INSPECTOR.UNBIND_ACTION_FORMAT";

 /**
   * Title of Reset to Default
   */
  public static final String INSPECTOR_RESET_ACTION_KEY =
    "INSPECTOR.RESET_ACTION";
  /**
   * format string for the action Set to Default
   * @ibis.index  0      The name of the property.
   * 
   */
  public static final String INSPECTOR_SET_TO_DEFAULT_FORMAT_KEY =
    "INSPECTOR.SET_TO_DEFAULT_FORMAT";

  /**
   * String to show when no Palette Pages are available
   */
  public static final String PALETTE_NO_PALETTE_PAGES_KEY         = "PALETTE.NO_PALETTE_PAGES";
  /**
   * Title of the preferred palette page
   */
  public static final String PALETTE_PREFERRED_PAGE_TITLE_KEY     = "PALETTE.PREFERRED_PAGE_TITLE";
  /**
   * Message displayed when palette insert or drag time, and there is no active view
   */
  public static final String PALETTE_NO_ACTIVE_VIEW_ERROR_MESSAGE_KEY      =
    "PALETTE.NO_ACTIVE_VIEW_ERROR_MESSAGE"; 
  /**
   * Message displayed when palette insert picked but no cursor location.
   */
  public static final String PALETTE_NO_CURSOR_ERROR_MESSAGE_KEY  =
    "PALETTE.NO_CURSOR_ERROR_MESSAGE"; 

  /**
   * Commandline format (one arg) for the undo/redo string when a value is added
   * to a Palette page.  Format should end in "{0}".
 */
  public static final String PALETTE_CREATE_ITEM_ACTION_FORMAT_KEY         =
    "PALETTE.CREATE_ITEM_ACTION_FORMAT";

  /**
   * Error dialog title.
   */
  public static final String ERROR_DIALOG_TITLE_KEY               = "ERROR_DIALOG_TITLE";

  /**
   * Action name format (one arg) for converting a node.
   */
  public static final String CONVERT_ACTION_FORMAT_KEY            = "CONVERT_ACTION_FORMAT";
  /**
   * The format to use for the title of the insert menu overflow item.
   * @ibis.index  0  category    Attributes category text.
   */
  public static final String INSERT_MENU_OVERFLOW_FORMAT_KEY      =
    "INSERT_MENU.OVERFLOW_FORMAT";
  /**
   * The format to use for the message part of the message that pops up before a drop
   * or palette insertion occurs.
   * @ibis.index  0  category    Attributes category text.
   */
  public static final String INSERT_DIALOG_MESSAGE_FORMAT_KEY     =
    "INSERT_DIALOG.MESSAGE_FORMAT";
  /**
   * Plain title with no arguments.
   */
  public static final String OVERFLOW_TITLE_KEY                    = "OVERFLOW_TITLE";

  /*-------------------------------------------------------------------
   * Node Properties Wizard resource strings
   *-------------------------------------------------------------------
   */
  public static final String NODE_WIZARD_REQUIRED_ATTR_FORMAT_KEY = "NODE_WIZARD.REQUIRED_ATTR_FORMAT";
  /**
   * One argument, the item being inserted. The English text matches XML_CREATOR_CREATE_FORMAT_KEY,
   * but the two are looked up separately.
   */
  public static final String NODE_WIZARD_CREATE_TITLE_FORMAT_KEY  = "NODE_WIZARD.CREATE_TITLE_FORMAT";
  /**
   * One argument, placed before the word "Properties" in English: "{0} Properties".
   */
  public static final String NODE_WIZARD_TITLE_FORMAT_KEY         = "NODE_WIZARD.TITLE_FORMAT";
  /**
   * The ENTER_ and plain variants of the common and advanced titles are distinct keys. They have
   * the same English text, and each must keep its own bundle entry.
   */
  public static final String NODE_WIZARD_ENTER_COMMON_PROPERTIES_TITLE_KEY = "NODE_WIZARD.ENTER_COMMON_PROPERTIES_TITLE";
  public static final String NODE_WIZARD_COMMON_PROPERTIES_TITLE_KEY     = "NODE_WIZARD.COMMON_PROPERTIES_TITLE";
  public static final String NODE_WIZARD_ENTER_ADVANCED_PROPERTIES_TITLE_KEY = "NODE_WIZARD.ENTER_ADVANCED_PROPERTIES_TITLE";
  public static final String NODE_WIZARD_ADVANCED_PROPERTIES_TITLE_KEY   = "NODE_WIZARD.ADVANCED_PROPERTIES_TITLE";
  // Textfield labels
  public static final String NODE_WIZARD_ENTER_COMMON_PROPERTIES_LABEL_KEY    =
    "NODE_WIZARD.ENTER_COMMON_PROPERTIES_LABEL";
  /**
   * Label for the optional-property fields, shown alongside the common-property label.
   */
  public static final String NODE_WIZARD_ENTER_OPTIONAL_PROPERTIES_LABEL_KEY  =
    "NODE_WIZARD.ENTER_OPTIONAL_PROPERTIES_LABEL";
  /**
   * Fixed hint text with no arguments.
   */
  public static final String NODE_WIZARD_REQUIRED_ATTR_HINT_KEY   = "NODE_WIZARD.REQUIRED_ATTR_HINT";
  public static final String NODE_WIZARD_NONE_PROPERTIES_TITLE_KEY = "NODE_WIZARD.NONE_PROPERTIES_TITLE" ;
  /**
   * One argument, the node name: "{0} has no properties to edit."
   */
  public static final String NODE_WIZARD_NONE_PROPERTIES_DESCRIPTION_FORMAT_KEY = "NODE_WIZARD.NONE_PROPERTIES_DESCRIPTION_FORMAT";
  public static final String DND_REMOVE_NODES_DESCRIPTION_KEY     = "DND.REMOVE_NODES_DESCRIPTION";
  /**
   * The four LAYOUT keys share the "LAYOUT." prefix and take no arguments.
   */
  public static final String LAYOUT_UP_ACTION_KEY                 = "LAYOUT.UP_ACTION";
  public static final String LAYOUT_DOWN_ACTION_KEY               = "LAYOUT.DOWN_ACTION";
  public static final String LAYOUT_LEFT_ACTION_KEY               = "LAYOUT.LEFT_ACTION";
  public static final String LAYOUT_RIGHT_ACTION_KEY              = "LAYOUT.RIGHT_ACTION";

  /*-------------------------------------------------------------------
   * Surround resource strings
   *-------------------------------------------------------------------
   */
  public static final String SURROUND_SURROUND_MENU_NAME = "SURROUND.SURROUND_MENU_NAME";
  /**
   * Dialog title. The menu name above carries the "..." and the mnemonic marker instead.
   */
  public static final String SURROUND_SURROUND_TITLE     = "SURROUND.SURROUND_TITLE";
  public static final String SURROUND_CATEGORY_LABEL     = "SURROUND.CATEGORY_LABEL";
  public static final String SURROUND_ELEMENT_LABEL      = "SURROUND.ELEMENT_LABEL";

  /*-------------------------------------------------------------------
   * AddAttribute / AddProperty dialog resource strings
   *-------------------------------------------------------------------
   */
  public static final String ADD_ATTRIBUTE_NAME =  "ADDATTRIBUTE.NAME";
  /**
   * Dialog title. It differs from ADD_ATTRIBUTE_NAME only by the trailing "..." and the marker.
   */
  public static final String ADD_ATTRIBUTE_TITLE = "ADDATTRIBUTE.TITLE";
  /**
   * One argument, the property name: "Add Property {0}".
   */
  public static final String ADD_ATTRIBUTE_TRANS_NAME = "ADDATTRIBUTE.TRANS_NAME";
  public static final String ADD_ATTRIBUTE_NAMESPACE =  "ADDATTRIBUTE.NAMESPACE";
  public static final String ADD_ATTRIBUTE_PREFIX =  "ADDATTRIBUTE.PREFIX";
  public static final String ADD_ATTRIBUTE_LOCALNAME =  "ADDATTRIBUTE.LOCALNAME";
  public static final String ADD_ATTRIBUTE_VALUE =  "ADDATTRIBUTE.VALUE";
  /**
   * Shown when the namespace field is left empty.
   */
  public static final String ADD_ATTRIBUTE_NAMESPACE_ERROR = "ADDATTRIBUTE.NAMESPACE_ERROR";
  /**
   * Shown when the local name field is left empty.
   */
  public static final String ADD_ATTRIBUTE_LOCALNAME_ERROR = "ADDATTRIBUTE.LOCALNAME_ERROR" ;

  /*-------------------------------------------------------------------
   * KeyPickerDialog resource strings
   *-------------------------------------------------------------------
   */
  public static final String KEY_PICKER_CATEGORY_LABEL = "KEY_PICKER.CATEGORY_LABEL"; 
  /**
   * The key picker and the surround dialog use separate keys for similar wording, so each can
   * change alone.
   */
  public static final String KEY_PICKER_ELEMENT_LABEL = "KEY_PICKER.ELEMENT_LABEL";
  public static final String KEY_PICKER_DESCRIPTION = "KEY_PICKER.DESCRIPTION" ;

  /*-------------------------------------------------------------------
   * SwingBrowsePanel resource strings
   *-------------------------------------------------------------------
   */
public static final String BROWSE = "BROWSE" ;
/**
 * BROWSE and VALUE_LABEL have no dotted prefix. Any other key with the same string would collide
 * with them.
 */
public static final String VALUE_LABEL = "VALUE_LABEL" ;

  /*-------------------------------------------------------------------
   * XML Creation resource strings
   *-------------------------------------------------------------------
   */
  /** 
   * The message format to use for the title of the dialog when inserting a single string.
   * 		(the default implementation does not handle dialogs with more than one string)
   * @ibis.index  0  Node type   
   */
  public static final String XML_CREATOR_CREATE_FORMAT_KEY            = "XML_CREATOR_CREATE_FORMAT_KEY";
  /** 
   * The message format to use for the title of the dialog when inserting an item.
   * @ibis.index  0  Node type   
   */
  public static final String XML_INSERT_ITEM_FORMAT_KEY		= "XML_INSERT_ITEM_FORMAT_KEY";

  /** 
   * The title of the dialog when inserting an item.
   */
  public static final String XML_INSERT_ITEM_KEY              = "XML_INSERT_ITEM_KEY";

  /** 
   * The message format to use for the title of the dialog when editing a node.
   */
  public static final String XML_CREATOR_EDIT_FORMAT_KEY              = "XML_CREATOR_EDIT_FORMAT_KEY";
  /**
   * From here the key strings have no dotted prefix. Each key string is the constant's own name.
   */
  public static final String COMMENT_CREATOR_TITLE                    = "COMMENT_CREATOR_TITLE";
  public static final String COMMENT_CREATOR_LABEL                    = "COMMENT_CREATOR_LABEL";
  public static final String TEXT_CREATOR_TITLE                       = "TEXT_CREATOR_TITLE";
  public static final String TEXT_CREATOR_LABEL                       = "TEXT_CREATOR_LABEL";
  /**
   * Shown when the text field is empty.
   */
  public static final String TEXT_CREATOR_ERROR	               = "TEXT_CREATOR_ERROR";
  public static final String CDATA_CREATOR_TITLE                      = "CDATA_CREATOR_TITLE";
  public static final String CDATA_CREATOR_LABEL                      = "CDATA_CREATOR_LABEL";
  public static final String PROCESSINGINSTRUCTION_CREATOR_TITLE      = "PROCESSINGINSTRUCTION_CREATOR_TITLE";
  public static final String PROCESSINGINSTRUCTION_CREATOR_TARGET_LABEL     = "PROCESSINGINSTRUCTION_CREATOR_TARGET_LABEL";
  public static final String PROCESSINGINSTRUCTION_CREATOR_DATA_LABEL       = "PROCESSINGINSTRUCTION_CREATOR_DATA_LABEL";
  /**
   * The three target errors are separate messages: empty target, reserved "xml" name, and a space
   * in the target.
   */
  public static final String PROCESSINGINSTRUCTION_CREATOR_ERROR_EMPTY      = "PROCESSINGINSTRUCTION_CREATOR_ERROR_EMPTY";
  /**
   * The English wording states the rule as any case-insensitive form of "xml". Keep the wording in
   * step with whatever check raises it.
   */
  public static final String PROCESSINGINSTRUCTION_CREATOR_ERROR_XML        = "PROCESSINGINSTRUCTION_CREATOR_ERROR_XML";
  public static final String PROCESSINGINSTRUCTION_CREATOR_ERROR_SPACE      = "PROCESSINGINSTRUCTION_CREATOR_ERROR_SPACE";

  /*-------------------------------------------------------------------
   * List Editor resource strings
   *-------------------------------------------------------------------
   */
  public static final String LIST_EDITOR_LABEL_KEY                    = "LIST_EDITOR_LABEL";
  /**
   * Unlike the XML_* keys above, these strings drop the "_KEY" suffix of the constant name. For
   * example, LIST_EDITOR_NEW_BUTTON_KEY maps to "LIST_EDITOR_NEW_BUTTON".
   */
  public static final String LIST_EDITOR_NEW_BUTTON_KEY               = "LIST_EDITOR_NEW_BUTTON";
  public static final String LIST_EDITOR_DELETE_BUTTON_KEY            = "LIST_EDITOR_DELETE_BUTTON";
  public static final String LIST_EDITOR_TOP_BUTTON_KEY               = "LIST_EDITOR_TOP_BUTTON";
  public static final String LIST_EDITOR_BOTTOM_BUTTON_KEY            = "LIST_EDITOR_BOTTOM_BUTTON";
  public static final String LIST_EDITOR_UP_BUTTON_KEY                = "LIST_EDITOR_UP_BUTTON";
  /**
   * Lookups match this string, not the constant name. Changing a value here without changing its
   * bundle row leaves the lookup unresolved.
   */
  public static final String LIST_EDITOR_DOWN_BUTTON_KEY              = "LIST_EDITOR_DOWN_BUTTON";

}
