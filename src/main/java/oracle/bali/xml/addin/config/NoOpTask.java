package oracle.bali.xml.addin.config;

import java.util.Map;

import oracle.ide.model.Project;

/**
 * ConfigurationTask that does nothing. Can be used as a building block for
 * other conditional ConfigurationTasks.
 */
public class NoOpTask extends ConfigurationTask
{
  private static ConfigurationTask _sINSTANCE;

  /**
   * @return the singleton instance
   */
  public static ConfigurationTask getInstance()
  {
    // Created on first request. The private constructor makes this the only way to get an
    // instance.
    if (_sINSTANCE == null)
      _sINSTANCE = new NoOpTask();
    return _sINSTANCE;
  }


  public String getTaskDescription()
  {
    return "NoOpTask";
  }

  /**
   * Does nothing, so configuring with this task never fails.
   */
  protected void configureProjectImpl(Project project, Map parameters)
    throws Exception
  {
  }

  private NoOpTask()
  {
  }
}
