// Stand-in for the IDE host (JDeveloper): the registry of migrators.
package oracle.ide.migration;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.ide.config.IdeSettingsMigrator;

/**
 * Keeps the migrators by class; the IDE's own settings migrator is always
 * there.
 */
public class MigrationManager
{
  private MigrationManager()
  {
    addMigrator(new IdeSettingsMigrator());
  }

  /**
   * @return the migration manager
   */
  public static MigrationManager getMigrationManager()
  {
    return _sINSTANCE;
  }

  /**
   * @param migrator a migrator, as an extension's manifest registers it
   */
  public synchronized void addMigrator(Migrator migrator)
  {
    _migrators.put(migrator.getClass(), migrator);
  }

  /**
   * @param migratorClass a migrator class
   * @return the migrator of that class, or null
   */
  public synchronized Migrator getMigrator(Class migratorClass)
  {
    return (Migrator)_migrators.get(migratorClass);
  }

  private final Map _migrators = new LinkedHashMap();

  private static final MigrationManager _sINSTANCE = new MigrationManager();
}
