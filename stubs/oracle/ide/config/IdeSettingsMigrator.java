// Stand-in for the IDE host (JDeveloper): the migrator of the IDE's own settings from an earlier install.
package oracle.ide.config;

import oracle.ide.migration.Migrator;

/**
 * Migrates the IDE's own settings from an earlier install; other
 * migrators ask whether it was selected.  The stand-in has no earlier
 * install: no category is selected.
 */
public class IdeSettingsMigrator implements Migrator
{
  /**
   * @param category a migration category
   * @return true if the settings are to be migrated
   */
  public boolean isSelected(int category)
  {
    return false;
  }
}
