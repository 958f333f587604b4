package oracle.bali.xml.addin.config;

import java.util.Map;

import javax.swing.Icon;

import oracle.ide.model.Project;

/**
 * A ConfigurationTask that allows the user to either perform or not perform
 * the enclosed ConfigurationTask. A list of PickableConfigurationTask objects
 * will be passed to the UI, and the UI will allow the user to decide which
 * tasks should be performed.
 */
public abstract class PickableConfigurationTask extends ConfigurationTask
{
  /**
   * Indicates whether or not the specified task is appropriate to the
   * specified project. This method will be called by the UI in order to
   * determined whether to display the task, grey it out, or do nothing at
   * all.
   * 
   * @param project The Project
   * @param parameters Configuration parameters
   * @return true if the task is relevant
   */
  public boolean isRelevant(Project project, Map parameters)
  {
    return true;
  }
  
  /**
   * Returns true if this configuration task is enabled by default.
   * 
   * @return true if enabled by default
   */
  public boolean isEnabledByDefault(Project project, Map parameters)
  {
    return true;
  }

  /**
   * Gets the Icon that will be used to represent this configuration task.
   * Returning null means that no Icon will be used.
   * 
   * @return the task Icon
   */
  public Icon getIcon()
  {
    return null;
  }
  
  /**
   * Gets tool tip that will be displayed when the user hovers their mouse
   * over this PickableConfigurationTask.
   * 
   * @return the tool tip text
   */
  public String getToolTipText()
  {
    return null;
  }
  
  /**
   * Gets the alternative ConfigurationTask associated with this
   * PickableConfigurationTask. This call is used for situations where the
   * user in the UI does not enable the PickableConfigurationTask. The default
   * implementation returns the NoOpTask, which does nothing. In cases
   * where we want to add a newer version to a library for example if the
   * configuration task is enabled, or remove an older version if the
   * configuration task is not enabled, then we could put those actions
   * here.
   * 
   * @return the alternative task
   */
  protected ConfigurationTask getAlternativeTask()
  {
    return NoOpTask.getInstance();
  }
  
  /**
   * Implementation from the superclass that gets called when a task has been
   * picked. If the task has not been picked, then the 
   * getAlternativeTask() method will be called.
   * 
   * @param project the Project
   * @param parameters Configuration parameters
   * @throws Exception for any error
   */
  protected abstract void configureProjectWhenPicked(Project project, Map parameters)
    throws Exception;
  
  /*
   * Calls either the configureProjectWhenPicked() or getAlternativeTask()
   * implementation.
   * 
   * @param project the Project
   * @param parameters Configuration parameters
   * @throws Exception for any error
   */
  protected final void configureProjectImpl(Project project, Map parameters)
    throws Exception
  {
    // The map is keyed by the task object itself, and the value is the UI's pick for this task.
    // With no entry, isEnabledByDefault decides.
    Object obj = parameters.get(this);
    if (obj == null)
      obj = Boolean.valueOf(isEnabledByDefault(project, parameters));
    // Values are compared by identity with Boolean.TRUE and Boolean.FALSE, so any other object,
    // including a separately constructed Boolean, runs neither branch. The alternative runs
    // through its own configureProject, so its failure names the alternative task.
    if (obj == Boolean.TRUE)
      configureProjectWhenPicked(project, parameters);
    else if (obj == Boolean.FALSE)
      getAlternativeTask().configureProject(project, parameters);
  }
}
