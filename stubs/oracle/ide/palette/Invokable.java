// Stand-in for the IDE host (JDeveloper): the handler ("editor") a palette item names, invoked when the item is used.
package oracle.ide.palette;

import oracle.ide.Context;

/**
 * The handler a palette item names as its editor class; invoked when the
 * item is clicked or dragged.
 */
public interface Invokable
{
  /**
   * @param context the current context; its selection is the item
   * @param params the parameters of the use, e.g. "DND" as the third for
   *               a drag
   * @return true if the item was used
   */
  boolean invoke(Context context, String[] params);
}
