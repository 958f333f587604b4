// Stand-in for the IDE host (JDeveloper): offers menu items that depend on the current context.
package oracle.ide.controller;

import javax.swing.JComponent;

import oracle.ide.Context;

/**
 * Offers menu items for the current context (see
 * {@link oracle.ide.MainWindow#addDynamicMenuListener}).
 */
public interface DynamicMenuListener
{
  /**
   * @param context the current context
   * @return the items to show, or null
   */
  JComponent[] gatherDynamicActions(Context context);
}
