// Stand-in for the IDE host (JDeveloper): told when the preferred layout of an editor is created or activated.
package oracle.ide.layout;

/**
 * Told when the preferred layout of an editor is first created and each
 * time an editor using it is activated.
 */
public interface PreferredLayoutListener
{
  /**
   * @param event names the new layout, to set its properties
   */
  void onInitializeLayout(PreferredLayoutEvent event);

  /**
   * @param event names the layout being activated
   */
  void onPreferredLayoutActivate(PreferredLayoutEvent event);
}
