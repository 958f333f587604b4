package oracle.bali.xml.gui.resource;

import oracle.bali.xml.model.resource.XmlModelBundleConstants;

/**
 * Constants used to reference properly translated resource bundle strings.
 */
public interface GuiBundleConstants extends XmlModelBundleConstants
{
  /**
   * Palette Header text when no display name exists. {0} is replaced with the
   * "internal" value.
   */
  String PALETTE_NO_DISPLAY_NAME_TITLE_FORMAT_KEY =
    "PALETTE.NO_DISPLAY_NAME_TITLE_FORMAT";

  /**
   * Palette Header text when display name exists. {0} is replaced with the
   * display name. 
   */
  String PALETTE_HAS_DISPLAY_NAME_TITLE_FORMAT_KEY =
    "PALETTE.HAS_DISPLAY_NAME_TITLE_FORMAT";

  /**
   * Status bar "Selected: " prefix.
   */
  String STATUS_BAR_SELECTED_PREFIX_KEY =
    "STATUS_BAR.SELECTED_PREFIX";

  /**
   * Status bar text when dragging something "before" something else. {0} is
   * replaced with the display name of the node being dragged, and {1} is
   * replaced with the display name of teh node before which the first node is
   * being dragged.
   */
  String STATUS_BAR_DRAG_BEFORE_FORMAT_KEY =
    "STATUS_BAR.DRAG_BEFORE_FORMAT";

  /**
   * Status bar text when dragging something "after" something else. {0} is
   * replaced with the display name of the node being dragged, and {1} is
   * replaced with the display name of teh node after which the first node is
   * being dragged.
   */
  String STATUS_BAR_DRAG_AFTER_FORMAT_KEY =
    "STATUS_BAR.DRAG_AFTER_FORMAT";

  /**
   * Status bar text when dragging something "inside" something else. {0} is
   * replaced with the display name of the node being dragged, and {1} is
   * replaced with the display name of teh node inside which the first node is
   * being dragged.
   */
  String STATUS_BAR_DRAG_INSIDE_FORMAT_KEY =
    "STATUS_BAR.DRAG_INSIDE_FORMAT";

  /**
   * Status bar text when inserting something "before" something else. {0} is
   * replaced with the display name of the node before which something is being
   * inserted.
   */
  String STATUS_BAR_INSERT_BEFORE_FORMAT_KEY =
    "STATUS_BAR.INSERT_BEFORE_FORMAT";

  /**
   * Status bar text when inserting something "after" something else. {0} is
   * replaced with the display name of the node after which something is being
   * inserted.
   */
  String STATUS_BAR_INSERT_AFTER_FORMAT_KEY =
    "STATUS_BAR.INSERT_AFTER_FORMAT";

  /**
   * Status bar text when inserting something "inside" something else. {0} is
   * replaced with the display name of the node inside of which something is
   * being inserted.
   */
  String STATUS_BAR_INSERT_INSIDE_FORMAT_KEY =
    "STATUS_BAR.INSERT_INSIDE_FORMAT";

  /**
   * Explorer folder label for errors, with {0} shown in parentheses after the word.
   */
  String EXPLORER_ERRORS_FOLDER_FORMAT =
    "EXPLORER.ERRORS_FOLDER_FORMAT";

  /**
   * Explorer folder label for warnings, with {0} shown in parentheses after the word.
   */
  String EXPLORER_WARNINGS_FOLDER_FORMAT =
    "EXPLORER.WARNINGS_FOLDER_FORMAT";
  
  /**
   * Unlike the other keys, this key's string ends in _KEY, so look it up only through this
   * constant.
   */
  String INSPECTOR_CHANGE_ATTRIBUTE_KEY =
    "INSPECTOR.CHANGE_ATTRIBUTE_KEY";

  /**
   * Message with no arguments for processing-instruction text containing "?>" or "<?".
   */
  String PROCESSINGINSTRUCTION_ERROR_NESTED = 
    "PROCESSINGINSTRUCTION_ERROR_NESTED";

  /**
   * The key string drops the _KEY suffix that the constant name carries.
   */
  String CDATA_ERROR_NESTED_KEY =
    "CDATA_ERROR_NESTED";
}
