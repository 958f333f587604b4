// Stand-in for the IDE host (JDeveloper): the technology scope setting of a project.
package oracle.ide.model;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The technology scope of a project.  Setting it tells the project's
 * observers (a {@link UpdateMessage#PROPERTY_SET} message with the
 * property "technologyScope").
 */
public class TechnologyScopeConfiguration
{
  private TechnologyScopeConfiguration(Project project)
  {
    _project = project;
  }

  /**
   * @param project a project
   * @return its configuration
   */
  public static synchronized TechnologyScopeConfiguration getInstance(
    Project project)
  {
    TechnologyScopeConfiguration config =
      (TechnologyScopeConfiguration)_sConfigs.get(project);
    if (config == null)
    {
      config = new TechnologyScopeConfiguration(project);
      _sConfigs.put(project, config);
    }
    return config;
  }

  /**
   * @return the project's technology scope; empty until set
   */
  public TechnologyScope getTechnologyScope()
  {
    return _scope;
  }

  /**
   * Sets the project's technology scope and tells its observers.
   * @param scope the new scope
   */
  public void setTechnologyScope(TechnologyScope scope)
  {
    _scope = scope;
    UpdateMessage message = new UpdateMessage(UpdateMessage.PROPERTY_SET,
                                              _project);
    message.setProperty(_PROPERTY, scope);
    _project.notifyObservers(_project, message);
  }

  private final Project _project;
  private TechnologyScope _scope = new TechnologyScope(new String[0]);

  private static final String _PROPERTY = "technologyScope";
  private static final Map _sConfigs = new WeakHashMap();
}
