// Stand-in for the IDE host (JDeveloper): adds items to a context menu before it shows.
package oracle.ide.controller;

import oracle.ide.Context;

/**
 * Told before and after a {@link ContextMenu} shows; adds its items in
 * {@link #menuWillShow}.
 */
public interface ContextMenuListener
{
  /**
   * The menu is about to show for {@link ContextMenu#getContext}.
   * @param popup the menu
   */
  void menuWillShow(ContextMenu popup);

  /**
   * The menu was hidden.
   * @param popup the menu
   */
  void menuWillHide(ContextMenu popup);

  /**
   * The user double-clicked or pressed Enter on the selection.
   * @param context the context
   * @return true if the listener ran a default action
   */
  boolean handleDefaultAction(Context context);
}
