// Stand-in for the IDE host (JDeveloper): the event of a view's selection changing.
package oracle.ide.view;

import java.util.EventObject;

/**
 * Names the {@link View} whose selection changed.
 */
public class ViewSelectionEvent extends EventObject
{
  /**
   * @param view the view
   */
  public ViewSelectionEvent(View view)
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
