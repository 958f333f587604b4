// Stand-in for the IDE host (JDeveloper): the technology scope setting of a project.
package oracle.ide.model;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The technology scope of a project: empty, the stand-in's projects set
 * none.
 */
public class TechnologyScopeConfiguration
{
  private TechnologyScopeConfiguration()
  {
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
      config = new TechnologyScopeConfiguration();
      _sConfigs.put(project, config);
    }
    return config;
  }

  /**
   * @return the project's technology scope
   */
  public TechnologyScope getTechnologyScope()
  {
    return _scope;
  }

  private final TechnologyScope _scope = new TechnologyScope(new String[0]);

  private static final Map _sConfigs = new WeakHashMap();
}
