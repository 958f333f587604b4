/*
 * Supplies the English display strings for the XML element palette through the standard
 * ListResourceBundle mechanism. getContents hands back a fixed table of key/value pairs, and the
 * String constants below give callers compile-checked names for those same keys. Lookup is by key
 * only, so the table and the constants must stay in step, and a locale variant found by
 * ResourceBundle.getBundle falls back to this class for any key it omits.
 */
package oracle.bali.xml.addin.resource;

import java.util.ListResourceBundle;

public class PaletteBundle extends ListResourceBundle
{
  /**
   * Returns the shared static table rather than building a new one; ListResourceBundle calls this
   * when a value is first requested and caches the map it builds from the rows.
   */
  public Object[][] getContents() {
    return contents;
  }
  
  /**
   * Each row is a {key, value} pair; keys must be Strings and values non-null, or
   * ListResourceBundle throws NullPointerException while building its lookup. Values holding {0},
   * {1} or {2} are positional patterns, so for PALETTE.MAYBE_INVALID_LOCATION the arguments ("a",
   * "b", "a") give "If you insert <a> into element <b> your xml may be invalid." followed by the
   * question on a new line. Row order carries no meaning.
   */
  static final Object[][] contents = {
     {"PALETTE.ADD_ELEMENT_TITLE", "XML Elements"},
     {"PALETTE.ADD_ELEMENT", "Select an &element to add:"},
     {"PALETTE.NAMESPACE_ERROR", "Namespace {0} not found"},
     {"PALETTE.MAYBE_INVALID_LOCATION_NO_PARENT", "If you insert <{0}> at the current location your xml may be invalid.\nWould you like to insert <{1}> anyway?"},
     {"PALETTE.NO_SCHEMAS_ERROR", "There are no registered schemas for file extension {0}"},
     {"PALETTE.MAYBE_INVALID_LOCATION", "If you insert <{0}> into element <{1}> your xml may be invalid.\nWould you like to insert <{2}> anyway?"},
     {"PALETTE.TABLE_HEADER_VALUE", "Value"},
     {"PALETTE.WIZARD_TITLE", "Enter Attributes"},
     {"PALETTE.PREVIEW_LABEL", "Preview:"},
     {"PALETTE.UNDO_MENU", "Insert <{0}>"}, 
     {"PALETTE.CHOOSE_TITLE", "Choose Icon"},
     {"PALETTE.INVALID_LOCATION_NO_PARENT", "If you insert <{0}> at the current location your xml will be invalid.\nWould you like to insert <{1}> anyway?"},
     {"PALETTE.ERROR_TITLE", "Error"},
     {"PALETTE.ICON_LABEL", "&Icon:"},
     {"PALETTE.WIZARD_LABEL", "&Enter values for attributes:"},
     {"PALETTE.NO_NAMESPACE", "<No Namespace>"},
     {"PALETTE.REGISTERED_SCHEMAS", "Registered Schemas"},
     {"PALETTE.ELEMENT_ERROR", "Element {0} not found"},
     {"PALETTE.USE_DEFAULT_LABEL", "&Use Default Icon"},
     {"PALETTE.REQUIRED_ERROR", "Please enter value for required attribute: {0}"},
     {"PALETTE.INVALID_LOCATION", "If you insert <{0}> into element <{1}> your xml will be invalid.\nWould you like to insert <{2}> anyway?"},
     {"PALETTE.CREATE_TITLE", "Create {0}"},
     {"PALETTE.IMAGE_FILTER", "Images"},
     {"PALETTE.SELECT_ICON_LABEL", "&Select Icon"},
     {"PALETTE.TABLE_HEADER_ATTRIBUTE", "Attribute"}
     
  };
  
  /**
   * Each constant repeats its key text exactly; a mismatch on either side makes getString throw
   * MissingResourceException instead of returning the text.
   */
  public static final String PALETTE_ADD_ELEMENT_TITLE = "PALETTE.ADD_ELEMENT_TITLE";
  public static final String PALETTE_ADD_ELEMENT = "PALETTE.ADD_ELEMENT";
  public static final String PALETTE_NAMESPACE_ERROR = "PALETTE.NAMESPACE_ERROR";
  public static final String PALETTE_MAYBE_INVALID_LOCATION_NO_PARENT = "PALETTE.MAYBE_INVALID_LOCATION_NO_PARENT";
  public static final String PALETTE_NO_SCHEMAS_ERROR = "PALETTE.NO_SCHEMAS_ERROR";
  public static final String PALETTE_MAYBE_INVALID_LOCATION = "PALETTE.MAYBE_INVALID_LOCATION";
  public static final String PALETTE_TABLE_HEADER_VALUE = "PALETTE.TABLE_HEADER_VALUE";
  public static final String PALETTE_WIZARD_TITLE = "PALETTE.WIZARD_TITLE";
  public static final String PALETTE_PREVIEW_LABEL = "PALETTE.PREVIEW_LABEL";
  /**
   * The value takes a single argument, the element name, shown inside angle brackets, so "x"
   * yields "Insert <x>".
   */
  public static final String PALETTE_UNDO_MENU = "PALETTE.UNDO_MENU"; 
  public static final String PALETTE_CHOOSE_TITLE = "PALETTE.CHOOSE_TITLE";
  public static final String PALETTE_INVALID_LOCATION_NO_PARENT = "PALETTE.INVALID_LOCATION_NO_PARENT";
  public static final String PALETTE_ERROR_TITLE = "PALETTE.ERROR_TITLE";
  public static final String PALETTE_ICON_LABEL = "PALETTE.ICON_LABEL";
  public static final String PALETTE_WIZARD_LABEL = "PALETTE.WIZARD_LABEL";
  public static final String PALETTE_NO_NAMESPACE = "PALETTE.NO_NAMESPACE";
  public static final String PALETTE_REGISTERED_SCHEMAS = "PALETTE.REGISTERED_SCHEMAS";
  public static final String PALETTE_ELEMENT_ERROR = "PALETTE.ELEMENT_ERROR";
  public static final String PALETTE_USE_DEFAULT_LABEL = "PALETTE.USE_DEFAULT_LABEL";
  public static final String PALETTE_REQUIRED_ERROR = "PALETTE.REQUIRED_ERROR";
  /**
   * Unlike PALETTE_MAYBE_INVALID_LOCATION, its text says the xml will be invalid, but it takes the
   * same three arguments in the same order.
   */
  public static final String PALETTE_INVALID_LOCATION = "PALETTE.INVALID_LOCATION";
  public static final String PALETTE_CREATE_TITLE = "PALETTE.CREATE_TITLE";
  public static final String PALETTE_IMAGE_FILTER = "PALETTE.IMAGE_FILTER";
  public static final String PALETTE_SELECT_ICON_LABEL = "PALETTE.SELECT_ICON_LABEL";
  public static final String PALETTE_TABLE_HEADER_ATTRIBUTE = "PALETTE.TABLE_HEADER_ATTRIBUTE";
}
