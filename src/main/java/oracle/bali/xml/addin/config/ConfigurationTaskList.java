package oracle.bali.xml.addin.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.model.Project;

/**
 * Group of tasks that can be performed as a single action for configuring
 * a Project. 
 */
public abstract class ConfigurationTaskList extends ConfigurationTask
{
  /**
   * Creates a new ConfigurationTaskList.
   */
  public ConfigurationTaskList()
  {
    // _taskList must exist before initTaskList runs, because subclasses add their tasks from it.
    // It runs inside the superclass constructor, before any subclass field initializers.
    initFields();
    initTaskList();
  }

  /**
   * Gets a list of tasks that need to be performed by the list. This call
   * returns an unmodifiable List instance.
   * 
   * @return the task list
   */
  public final List getTasks()
  {
    return Collections.unmodifiableList(_taskList);
  }

  /**
   * Adds a task to the list.
   * 
   * @param task the task to add
   */
  public final void addTask(ConfigurationTask task)
  {
    // Null tasks and duplicates by equals are ignored, so each task runs at most once per list, in
    // insertion order.
    if ((task != null) && !_taskList.contains(task))
      _taskList.add(task);
  }

  /**
   * Removes a task from the list.
   * 
   * @param task the task to remove
   */
  public final void removeTask(ConfigurationTask task)
  {
    if (task != null)
      _taskList.remove(task);
  }

  /**
   * Initializes the task list. This is called by the default constructor
   * for the ConfigurationTaskList. The call must add the necessary 
   * ConfigurationTasks by calling addTask().
   */
  protected abstract void initTaskList();

  protected void configureProjectImpl(Project project,
      Map parameters) throws Exception
  {
    // Do not fail fast, but attempt to complete all registered tasks.
    // The first exception that is thrown is re-thrown.
    ConfigurationTask currentTask = null;
    // Tasks run in the order they were added. Only ConfigurationException is caught here, but
    // configureProject wraps every other Throwable in one, so a failing task does not stop the
    // ones after it.
    Iterator iter = _taskList.iterator();
    ConfigurationException firstException = null;
    while (iter.hasNext())
    {
      currentTask = (ConfigurationTask)iter.next();
      try
      {
        currentTask.configureProject(project, parameters);
      }
      catch (ConfigurationException ce)
      {
        // Later failures are dropped. Only the first reaches the caller.
        if (firstException == null)
          firstException = ce;
      }

    }

    // after processing each task, re-throw the first exception if necessary
    if (firstException != null)
      throw firstException;
  }
  
  private void initFields()
  {
    this._taskList = new ArrayList();
  }

  private ArrayList _taskList;
}
