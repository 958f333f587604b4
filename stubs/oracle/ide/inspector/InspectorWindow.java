// Stand-in for the IDE host (JDeveloper): the property inspector window, a view holding a property inspector and a tool bar.
package oracle.ide.inspector;

import java.awt.Component;

import oracle.bali.inspector.PropertyInspector;
import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;

/**
 * The window of a property inspector: a view with the inspector and a
 * tool bar, which the subclass builds in its GUI.
 */
public abstract class InspectorWindow extends View
{
  /**
   * @param id the id of the window among the inspector windows, or null
   */
  public InspectorWindow(Object id)
  {
  }

  /**
   * @return the property inspector of the window
   */
  public abstract PropertyInspector getPropertyInspector();

  /**
   * @return the GUI of the window
   */
  public abstract Component getGUI();

  /**
   * @return the tool bar, or null while the GUI is not built
   */
  public Toolbar getToolbar()
  {
    return toolbar;
  }

  /**
   * @param visible true to show the tool bar
   */
  public void setToolbarVisible(boolean visible)
  {
    toolbar.setVisible(visible);
  }

  /**
   * Tells the window its state changed: shown (0) activates it, hidden (1)
   * deactivates it, closed (3) closes it.
   * @param state the new state
   */
  public void stateChange(int state)
  {
    switch (state)
    {
      case 0:
        activate();
        break;
      case 1:
        deactivate();
        break;
      case 3:
        close();
        break;
      default:
        break;
    }
  }

  /**
   * @param view a view whose selection changed
   * @return true if the window shows the properties of that view's
   *         selection; true by default
   */
  protected boolean isViewSupported(View view)
  {
    return true;
  }

  /**
   * The tool bar of the window; the subclass creates it with its GUI.
   */
  public Toolbar toolbar;
}
