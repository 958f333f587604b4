/*
 * Migration hook for schema settings. It declares one category but reports it as not migratable
 * and never selected. migrate acts only when the IDE settings migrator has category 0 selected,
 * and then rewrites the stored schema map.
 */
package oracle.bali.xml.addin.schema;

import java.io.File;

import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.config.IdeSettingsMigrator;
import oracle.ide.migration.MigrationManager;
import oracle.ide.migration.Migrator;

public final class SchemaMigrator
  implements Migrator
{

  public static final int SCHEMA_SETTINGS = 0;
  private static final String _NOTSPECIFIED_EXT = ".notspecified"; 
 
  public SchemaMigrator()
  {
  }


  public int[] getMigrationCategories()
  {
    return new int[]{SCHEMA_SETTINGS};
  }

  public String getDescription(int category)
  {
    return null;
  }

  public boolean canMigrate(int category, File sourceDir)
  {
    return false;
  }

  public void setSelected(int category, boolean selected)
  {
  }

  public boolean isSelected(int category)
  {
    return false;
  }

  public String[] migrate(File sourceDir, File destDir)
  {
    MigrationManager mm       = MigrationManager.getMigrationManager();
    Migrator ideSettingsMigrator =
      mm.getMigrator(IdeSettingsMigrator.class);
    
     // Any exception from the update is swallowed, and migrate returns null either way.
     if (ideSettingsMigrator != null && ideSettingsMigrator.isSelected(0))
    {
      try
      {
        _updateSettings();
      }
      catch(Exception ex)
      {
        // a failed settings migration is ignored
      }
    }
     return null;
  }

  // Drops the schemas that are not user defined and moves user defined
  // schemas registered under ".notspecified" to ".xml".
 private void _updateSettings()
  {
    IdeSettings settings =
      Ide.getSettings();


    SchemaOptions options = 
      (SchemaOptions)settings.getData(SchemaOptions.KEY_SETTINGS);

    SchemaMap sm = options.getSchemas();
    // The array is a snapshot, so removing and putting inside the loop does not disturb the
    // iteration.
    MapSchema[] schemas = sm.getSchemas();

    int count         = schemas.length;
    
    for (int i = 0; i < count; i++) 
    {
      MapSchema toCheck = schemas[i];
      if ( !toCheck.isUserDefined() )
        sm.remove(toCheck.getURL(), toCheck.getExtension(), 
                  toCheck.isUserDefined());
      else if ( _NOTSPECIFIED_EXT.equals(toCheck.getExtension()) )
      {
        // Example: a user-defined entry under ".notspecified" is removed and put back under
        // ".xml"; if that URL is already under ".xml", put keeps the single existing entry.
        sm.remove(toCheck.getURL(), toCheck.getExtension(),
                  toCheck.isUserDefined());
        sm.put(toCheck.getURL(), ".xml", toCheck.isUserDefined() );
      }
    } 

    options.setSchemas(sm);
    // The options object, already held by the IDE settings, is also put into the client setting
    // found or created under that name.
    ClientSetting.findOrCreate("oracle.jdeveloper").putData(SchemaOptions.KEY_SETTINGS, options);
  }
}
