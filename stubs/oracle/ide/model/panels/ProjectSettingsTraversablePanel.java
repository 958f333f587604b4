// Stand-in for the IDE host (JDeveloper): a page of the project properties dialog.
package oracle.ide.model.panels;

import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.PropertyStorage;

/**
 * A page of the project properties dialog.  The dialog's traversable
 * context holds the project being edited under {@link #PROJECT_KEY};
 * entering the page calls {@link #onProjectPanelEntry}.
 */
public abstract class ProjectSettingsTraversablePanel
  extends DefaultTraversablePanel
{
  /**
   * The key of the edited project in the traversable context.
   */
  public static final String PROJECT_KEY = "oracle.ide.model.Project";

  /**
   * Calls {@link #onProjectPanelEntry}.
   * @param context the dialog's context
   */
  public void onEntry(TraversableContext context)
  {
    onProjectPanelEntry(context);
  }

  /**
   * Loads the page from the edited project.
   * @param context the dialog's context
   */
  public abstract void onProjectPanelEntry(TraversableContext context);

  /**
   * @param context the dialog's context
   * @return the properties of the edited project
   */
  public static PropertyStorage getPropertyData(TraversableContext context)
  {
    return (PropertyStorage)context.find(PROJECT_KEY);
  }

  /**
   * @param context the dialog's context
   * @return true if the edited project is the IDE's default project
   */
  public boolean isDefaultProject(TraversableContext context)
  {
    return getPropertyData(context) == Ide.getDefaultProject();
  }
}
