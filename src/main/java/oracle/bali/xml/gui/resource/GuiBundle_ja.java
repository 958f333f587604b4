/*
 * Japanese resource bundle for the same GuiBundleConstants keys, written as Unicode escapes so the
 * source stays ASCII.
 */
package oracle.bali.xml.gui.resource;

import java.util.ListResourceBundle;

public class GuiBundle_ja extends ListResourceBundle 
{
  /**
   * Returns the shared static array directly, as the base bundle does.
   */
  public Object[][] getContents() 
  {
    return contents;
  }

  /**
   * Every key of the English bundle appears here exactly once, so for a Japanese locale none of
   * these keys falls back to English; a row dropped from this table would show the English text
   * instead. Each translation keeps the same placeholders as its English counterpart, either {0}
   * alone or {0} and {1}, so one set of format arguments suits either bundle. The nesting messages
   * also keep the literal markers ?>, <? and ]]> as quoted text.
   */
  static final Object[][] contents = 
  {
    {
      GuiBundleConstants.PALETTE_NO_DISPLAY_NAME_TITLE_FORMAT_KEY,
      "\u3059\u3079\u3066\u306e{0}\u8981\u7d20"
    },
    {
      GuiBundleConstants.PALETTE_HAS_DISPLAY_NAME_TITLE_FORMAT_KEY,
      "\u3059\u3079\u3066\u306e{0}"
    },
    {
      GuiBundleConstants.STATUS_BAR_SELECTED_PREFIX_KEY,
      "\u9078\u629e\u6e08: "
    },
    {
      GuiBundleConstants.STATUS_BAR_DRAG_BEFORE_FORMAT_KEY,
      "[{0}]\u3092[{1}]\u306e\u524d\u306b\u30c9\u30e9\u30c3\u30b0"
    },
    {
      GuiBundleConstants.STATUS_BAR_DRAG_AFTER_FORMAT_KEY,
      "[{0}]\u3092[{1}]\u306e\u5f8c\u308d\u306b\u30c9\u30e9\u30c3\u30b0"
    },
    {
      GuiBundleConstants.STATUS_BAR_DRAG_INSIDE_FORMAT_KEY,
      "[{0}]\u3092[{1}]\u306e\u4e2d\u306b\u30c9\u30e9\u30c3\u30b0"
    },
    {
      GuiBundleConstants.STATUS_BAR_INSERT_BEFORE_FORMAT_KEY,
      "{0}\u306e\u524d\u306b\u633f\u5165"
    },
    {
      GuiBundleConstants.STATUS_BAR_INSERT_AFTER_FORMAT_KEY,
      "{0}\u306e\u5f8c\u308d\u306b\u633f\u5165"
    },
    {
      GuiBundleConstants.STATUS_BAR_INSERT_INSIDE_FORMAT_KEY,
      "{0}\u306e\u4e2d\u306b\u633f\u5165"
    },
    {
      GuiBundleConstants.EXPLORER_ERRORS_FOLDER_FORMAT,
      "\u30a8\u30e9\u30fc({0})"
    },
    {
      GuiBundleConstants.EXPLORER_WARNINGS_FOLDER_FORMAT,
      "\u8b66\u544a({0})"
    },
    {
      GuiBundleConstants.INSPECTOR_CHANGE_ATTRIBUTE_KEY,
      "\u5c5e\u6027\u3092\u5909\u66f4"
    },
    {
      GuiBundleConstants.PROCESSINGINSTRUCTION_ERROR_NESTED,
      "\u51e6\u7406\u306e\u6307\u793a\u306f\u30cd\u30b9\u30c8\u3067\u304d\u306a\u3044\u305f\u3081\u3001\"?>\"\u3084\"<?\"\u3092\u542b\u3080\u3053\u3068\u304c\u3067\u304d\u307e\u305b\u3093\u3002"
    },
    {
      GuiBundleConstants.CDATA_ERROR_NESTED_KEY,
      "CDATA\u8981\u7d20\u306f\u30cd\u30b9\u30c8\u3067\u304d\u306a\u3044\u305f\u3081\u3001\"]]>\"\u3092\u542b\u3080\u3053\u3068\u304c\u3067\u304d\u307e\u305b\u3093\u3002"
    }
  };
}
