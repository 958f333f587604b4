// Stand-in for the IDE host (JDeveloper): the sections and weights that order the IDE's menus.
package oracle.ide.controller;

/**
 * Sections and weights of menu items: items are ordered by section, then
 * by weight, smallest first.
 */
public class MenuConstants
{
  private MenuConstants()
  {
  }

  /**
   * @param f a section or weight
   * @return the next larger one, still smaller than any larger constant
   */
  public static float increment(float f)
  {
    return Math.nextUp(f);
  }

  /**
   * @param f a section or weight
   * @return the next smaller one, still larger than any smaller constant
   */
  public static float decrement(float f)
  {
    return Math.nextDown(f);
  }

  /** Section of the cut, copy and paste items of the Edit menu. */
  public static final float SECTION_EDIT_CUT_COPY_PASTE = 1.0f;

  /** Section of the edit items of a context menu. */
  public static final float SECTION_EDIT_CTXT_MENU = 1.0f;
  /** Section of the properties item of a context menu. */
  public static final float SECTION_EDIT_PROPERTIES_CTXT_MENU = 2.0f;
  /** Section of the view items of a context menu. */
  public static final float SECTION_VIEW_CTXT_MENU = 3.0f;
  /** Section of the navigation items of a context menu. */
  public static final float SECTION_NAVIGATE_CTXT_MENU = 4.0f;
  /** Section of the items extensions add to a context menu. */
  public static final float SECTION_DYNAMIC_CTXT_MENU = 5.0f;

  /** Weight of Cut. */
  public static final float WEIGHT_EDIT_CUT = 1.0f;
  /** Weight of Copy. */
  public static final float WEIGHT_EDIT_COPY = 2.0f;
  /** Weight of Paste. */
  public static final float WEIGHT_EDIT_PASTE = 3.0f;
  /** Weight of Delete. */
  public static final float WEIGHT_EDIT_DELETE = 4.0f;
  /** Weight of Properties. */
  public static final float WEIGHT_EDIT_PROPERTIES = 1.0f;
  /** Weight of Refresh. */
  public static final float WEIGHT_VIEW_REFRESH = 1.0f;
  /** Weight of Go to Class. */
  public static final float WEIGHT_NAVIGATE_GO_TO_CLASS = 1.0f;
}
