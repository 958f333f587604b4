// Stand-in for the IDE host (JDeveloper): the event of a view being activated, deactivated or closed.
package oracle.ide.view;

import java.util.EventObject;

/**
 * Names the {@link View} a {@link ViewListener} is told about.
 */
public class ViewEvent extends EventObject
{
  /**
   * @param view the view
   */
  public ViewEvent(View view)
  {
    super(view);
  }

  /**
   * @return the view
   */
  public View getView()
  {
    return (View)getSource();
  }
}
