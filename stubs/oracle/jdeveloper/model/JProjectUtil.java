// Stand-in for the IDE host (JDeveloper): adds and removes libraries of a project.
package oracle.jdeveloper.model;

import oracle.ide.model.Project;

/**
 * Helpers on a project's settings.
 */
public class JProjectUtil
{
  /**
   * Adds libraries to a project; those it uses already are skipped.
   * @param project the project
   * @param names the library names
   */
  public static void addLibraries(Project project, String[] names)
  {
    JProjectLibraries libraries = JProjectLibraries.getInstance(project);
    for (int i = 0; i < names.length; i++)
      libraries.add(names[i]);
  }

  /**
   * Removes libraries from a project.
   * @param project the project
   * @param names the library names
   */
  public static void removeLibraries(Project project, String[] names)
  {
    JProjectLibraries libraries = JProjectLibraries.getInstance(project);
    for (int i = 0; i < names.length; i++)
      libraries.remove(names[i]);
  }

  private JProjectUtil()
  {
  }
}
