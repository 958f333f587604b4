// Stand-in for the IDE host (JDeveloper): the migrator of the IDE's own settings from an earlier install.
package oracle.ide.config;

import oracle.ide.migration.Migrator;

/**
 * Migrates the IDE's own settings from an earlier install; other
 * migrators ask whether it was selected.  The stand-in has no earlier
 * install: its categories are selected only when set so.
 */
public class IdeSettingsMigrator implements Migrator
{
  /**
   * @param category a migration category
   * @param selected true to migrate it
   */
  public void setSelected(int category, boolean selected)
  {
    _selected = selected;
  }

  /**
   * @param category a migration category
   * @return true if the settings are to be migrated
   */
  public boolean isSelected(int category)
  {
    return _selected;
  }

  private boolean _selected;
}
