package oracle.bali.xml.addin.config;

/**
 * An exception that will be thrown when a ConfigurationTask fails to complete
 * successfully. The exception will include the ConfigurationTask that failed
 * as well as a reference to the original Exception that caused the task
 * to fail.
 */
public class ConfigurationException extends Exception
{
  /**
   * Creates a new ConfigurationException with the specified ConfigurationTask and 
   * exception message.
   * 
   * @param task the task that failed
   * @param message the exception message
   */
  public ConfigurationException(ConfigurationTask task, String message)
  {
    super(message);
    // initFields clears _task before the assignment, so the task passed in, which may be null, is
    // what getConfigurationTask returns.
    initFields();
    this._task = task;
  }
  
  /**
   * Creates a new ConfigurationException with the specified ConfigurationTask,
   * exception message, and Throwable.
   * 
   * @param task the task that failed
   * @param message the exception message
   * @param cause the Throwable that caused the ConfigurationTask to fail
   */
  public ConfigurationException(ConfigurationTask task, String message, Throwable cause)
  {
    super(message, cause);
    initFields();
    this._task = task;
  }
  
  /**
   * Returns The ConfigurationTask that failed and caused this ConfigurationException to be
   * thrown
   * 
   * @return the ConfigurationTask that failed
   */
  public ConfigurationTask getConfigurationTask()
  {
    // Null when the creator passed no task.
    return _task;
  }
  
  private void initFields()
  {
    this._task = null;
  }
  
  // The task that this exception is associated with
  private ConfigurationTask _task;
}
