// Stand-in for the IDE host (JDeveloper): goes to places in editors (e.g. the line of a message).
package oracle.ide.navigation;

import oracle.ide.ceditor.LineNavigationPoint;

/**
 * Takes the user to places in editors.
 */
public class NavigationManager
{
  private NavigationManager()
  {
  }

  /**
   * @return the navigation manager
   */
  public static NavigationManager getNavigationManager()
  {
    return _sINSTANCE;
  }

  /**
   * Goes to a place.
   * @param point the place
   */
  public void navigateTo(LineNavigationPoint point)
  {
    point.navigate();
  }

  private static final NavigationManager _sINSTANCE = new NavigationManager();
}
