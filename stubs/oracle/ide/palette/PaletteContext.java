// Stand-in for the IDE host (JDeveloper): decides whether a palette page shows in a context.
package oracle.ide.palette;

import oracle.ide.Context;

/**
 * Decides whether a palette page shows; a page names the class of its
 * palette context (see {@link PalettePage#setPaletteContext}).
 */
public abstract class PaletteContext
{
  /**
   * @param context the current context; its selection is the page
   * @return true if the page shows
   */
  public abstract boolean canShowPage(Context context);
}
