// Stand-in for the IDE host (JDeveloper): migrates an extension's settings from an earlier install.
package oracle.ide.migration;

/**
 * Migrates settings from an earlier install of the IDE, per category.
 */
public interface Migrator
{
  /**
   * @param category a migration category
   * @return true if the user chose to migrate that category
   */
  boolean isSelected(int category);
}
