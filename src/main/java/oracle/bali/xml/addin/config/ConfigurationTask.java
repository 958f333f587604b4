package oracle.bali.xml.addin.config;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.ide.model.Project;

/**
 * Single task related to configuring a Project. ConfiuationTask objects
 * can be lumped together to create more complex tasks using the 
 * ConfigurationTaskList class.
 */
public abstract class ConfigurationTask
{
  /**
   * Configures the specified project.
   * 
   * @param project The Project to configure
   * @param parameters a map of arguments; an empty map is used if null
   * @throws ConfigurationException If an error occurs
   */
  public final void configureProject(Project project,
                                     Map parameters)
    throws ConfigurationException
  {
    // A null map becomes an empty HashMap, so subclasses can call get without a null check.
    // PickableConfigurationTask relies on this.
    if (parameters == null)
      parameters = new HashMap();
    try
    {
      // subclasses do their work in this call
      configureProjectImpl(project, parameters);
    }
    catch (ConfigurationException ce)
    {
      // it names the task that failed already
      throw ce;
    }
    catch (Throwable type)
    {
      // translate the error message
      String msg = 
        XMLEditorAddin.getTranslatedString("XMLADDIN.CONFIG_ERROR");
      // The translated pattern gets the task description as argument {0}. Every other Throwable,
      // Errors included, is wrapped with this task named as the failed one.
      MessageFormat mf = new MessageFormat(msg);
      msg = mf.format(new Object[] {getTaskDescription()});
                   
      // throw a ConfigurationException
      throw new ConfigurationException(this, msg, type);
    }
  }

  /**
   * Lists and log messages show the description rather than an object name.
   */
  public String toString()
  {
    return getTaskDescription();
  }

  /**
   * Returns a description of the action that this class performs.
   * @return A task description
   */
  public abstract String getTaskDescription();

  /**
   * Called by configureProject to do the work of configuration.
   * @param project The project to be configured
   * @param parameters a map of arguments
   * @throws Exception for any error that arises
   */
  protected abstract void configureProjectImpl(
    Project project,
    Map parameters) throws Exception;
}
