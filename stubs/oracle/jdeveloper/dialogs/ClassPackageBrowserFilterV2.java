// Stand-in for the IDE host (JDeveloper): decides which packages and classes the class browser offers.
package oracle.jdeveloper.dialogs;

/**
 * Decides which packages and classes the class and package browser
 * offers.
 */
public interface ClassPackageBrowserFilterV2
{
  /**
   * @param packageName a package name
   * @return true if the package may be chosen
   */
  public boolean acceptPackageName(String packageName);

  /**
   * @param packageName a package name, "" for the default package
   * @param className a class name without its package
   * @return true if the class may be chosen
   */
  public boolean acceptClassName(String packageName, String className);

  /**
   * @param packageName a package name
   * @return true if the package may be opened
   */
  public boolean acceptPackage(String packageName);
}
