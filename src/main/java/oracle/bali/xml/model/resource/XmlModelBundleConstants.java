package oracle.bali.xml.model.resource;

/**
 * Keys of the strings of the XML model layer's bundle.
 * @see XmlModelBundle
 */
public interface XmlModelBundleConstants
{
  /** Text shown while the document is not well-formed. */
  String DOCUMENT_INVALID_KEY = "DocumentInvalid";

  /** Name of the default property group. */
  String GENERAL_KEY = "General";

  /** Short description of a parse error: {0} line, {1} column, {2} text. */
  String PARSE_ERROR_FORMAT_KEY = "PARSE_ERROR_FORMAT";

  /** Name of the cut action. */
  String CUT_ACTION_KEY = "CUT_ACTION";

  /** Name of the copy action. */
  String COPY_ACTION_KEY = "COPY_ACTION";

  /** Name of the paste action. */
  String PASTE_ACTION_KEY = "PASTE_ACTION";

  /** Name of the transaction moving dragged nodes. */
  String MOVE_ACTION_KEY = "MOVE_ACTION";

  /** Name of the clear (delete) action. */
  String CLEAR_ACTION_KEY = "CLEAR_ACTION";

  /** Name of the action customizing the selected node. */
  String CUSTOMIZE_ACTION_KEY = "CUSTOMIZE_ACTION";

  /** Name of the insertion of a new node: {0} the node's name. */
  String INSERT_NODE_FORMAT_KEY = "INSERT_NODE_FORMAT";

  /** Name of the change of the document by an edit of its source text. */
  String EDIT_SOURCE_KEY = "EDIT_SOURCE";

  /** Menu text of the convert action. */
  String CONVERT_KEY = "Convert";

  /** Title of the convert dialog. */
  String CONVERT_ELEMENT_KEY = "ConvertElement";

  /** Menu text of the convert action for a node: {0} its name. */
  String CONVERT_ELEMENT_MENU_KEY = "ConvertElementMenu";

  /** Title of the dialog listing the nodes a conversion made invalid. */
  String CONVERSION_RESULTS_KEY = "ConversionResults";

  /** Label of the invalid elements list. */
  String ELEMENTS_KEY = "Elements";

  /** Label of the invalid attributes list. */
  String ATTRIBUTES_KEY = "Attributes";

  /** Explanation of the invalid nodes lists. */
  String BELOW_ARE_INVALID_KEY = "BelowAreInvalid";

  /** Drop menu entry converting the target node. */
  String DRAG_CONVERT_KEY = "DragConvert";

  /** Drop menu entry converting the target node: {0} the new node's name. */
  String DRAG_CONVERT_DATA_KEY = "DragConvert_Data";

  /** Drop menu entry cancelling the drop. */
  String DROP_CANCEL_ACTION_KEY = "DropCancelAction";

  /** Name of the surround transaction. */
  String SURROUND_ACTION_NAME_KEY = "SURROUND.ACTION_NAME";

  /** Menu text of the surround action. */
  String SURROUND_MENU_ITEM_KEY = "SURROUND.MENU_ITEM";

  /** Message of a failed paste special. */
  String ERROR_DURING_PASTE_SPECIAL_KEY = "ErrorDuringPasteSpecial";

  /** Title of a failed paste special. */
  String ERROR_DURING_PASTE_SPECIAL_TITLE_KEY = "ErrorDuringPasteSpecialTitle";

  /** Message of a failed insertion: {0} the node's name. */
  String ERROR_DURING_INSERTION_KEY = "ErrorDuringInsertion";

  /** Title of a failed insertion. */
  String ERROR_DURING_INSERTION_TITLE_KEY = "ErrorDuringInsertionTitle";

  /** Title shown when no view is active for an insertion. */
  String NO_ACTIVE_VIEW_KEY = "NoActiveView";

  /** Message shown when no view is active for an insertion: {0} name. */
  String CANNOT_INSERT_ACTIVE_VIEW_KEY = "CannotInsertActiveView";

  /** Title shown when there is no insertion position. */
  String NO_INSERTION_POSITION_KEY = "NoInsertionPosition";

  /** Message shown when there is no insertion position: {0} name. */
  String CANNOT_INSERT_NO_POS_KEY = "CannotInsertNoPos";

  /** Message shown when the insertion position is invalid: {0} name. */
  String CANNOT_INSERT_INVALID_POS_KEY = "CannotInsertInvalidPos";

  /** Palette page of the preferred components. */
  String PREFERRED_COMPONENTS_KEY = "PreferredComponents";

  /** Name of the go to source action. */
  String GO_TO_SOURCE_ACTION_KEY = "GO_TO_SOURCE_ACTION";

  /** Name of the go to declaration action. */
  String GO_TO_DECLARATION_ACTION_KEY = "GO_TO_DECLARATION_ACTION";

  /** Description of the select next node action. */
  String NEXT_DESCRIPTION_KEY = "NEXT_DESCRIPTION";

  /** Description of the select previous node action. */
  String PREVIOUS_DESCRIPTION_KEY = "PREVIOUS_DESCRIPTION";
}
