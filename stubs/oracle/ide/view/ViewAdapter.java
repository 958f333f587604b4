// Stand-in for the IDE host (JDeveloper): a view listener that ignores every event.
package oracle.ide.view;

/**
 * A {@link ViewListener} doing nothing; subclasses override what they need.
 */
public abstract class ViewAdapter implements ViewListener
{
  public void viewActivated(ViewEvent event)
  {
  }

  public void viewDeactivated(ViewEvent event)
  {
  }

  public void viewClosed(ViewEvent event)
  {
  }
}
