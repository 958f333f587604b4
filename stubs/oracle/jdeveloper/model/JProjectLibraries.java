// Stand-in for the IDE host (JDeveloper): the names of the libraries a project uses, kept in memory.
package oracle.jdeveloper.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Project;

/**
 * The libraries a project uses, by name, in the order added.
 */
public class JProjectLibraries
{
  /**
   * @param project a project
   * @return the project's libraries
   */
  public static synchronized JProjectLibraries getInstance(Project project)
  {
    JProjectLibraries libraries = (JProjectLibraries)_sLibraries.get(project);
    if (libraries == null)
    {
      libraries = new JProjectLibraries();
      _sLibraries.put(project, libraries);
    }
    return libraries;
  }

  /**
   * @return the names of the project's libraries
   */
  public synchronized String[] getLibraryList()
  {
    return (String[])_names.toArray(new String[_names.size()]);
  }

  /**
   * Adds a library unless the project uses it already.
   */
  synchronized void add(String name)
  {
    if (!_names.contains(name))
      _names.add(name);
  }

  /**
   * Removes a library.
   */
  synchronized void remove(String name)
  {
    _names.remove(name);
  }

  private JProjectLibraries()
  {
  }

  private final List _names = new ArrayList();

  private static final Map _sLibraries = new WeakHashMap();
}
