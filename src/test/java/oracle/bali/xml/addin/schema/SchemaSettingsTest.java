package oracle.bali.xml.addin.schema;

import java.io.File;
import java.net.URL;

import oracle.bali.xml.addin.XMLEditorOptions;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The XML preferences stored and read back (issue J, J10/J13): the user's
 * schema rows and the XML editor options survive, the IDE's own schema rows
 * are not stored, and the read map answers by extension again.
 */
public class SchemaSettingsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void userSchemasAndEditorOptionsRoundTrip() throws Exception
  {
    File file = new File(tmp.getRoot(), "settings.xml");
    URL user = new URL("file:/data/order.xsd");
    URL ide = new URL("jar:file:/ide/jlib/schemas.zip!/xsd/XMLSchema.xsd");

    SchemaOptions schemas = new SchemaOptions();
    schemas.getSchemas().put(user, ".ord", true);
    schemas.getSchemas().put(ide, ".xsd", false);
    XMLEditorOptions options = new XMLEditorOptions();
    options.setEndTagCompletion(true);
    options.setRequiredAttributeInsertion(false);
    IdeSettings settings = new IdeSettings(file);
    ClientSetting client = settings.findOrCreate("oracle.jdeveloper");
    client.putData(SchemaOptions.KEY_SETTINGS, schemas);
    client.putData(XMLEditorOptions.KEY_SETTINGS, options);
    settings.save();

    IdeSettings read = new IdeSettings(file);
    SchemaMap map = ((SchemaOptions)read.getData(SchemaOptions.KEY_SETTINGS)).getSchemas();
    MapSchema[] rows = map.getSchemas();
    assertEquals(1, rows.length);
    assertTrue(rows[0].isUserDefined());
    assertEquals(".ord", rows[0].getExtension());
    assertEquals(user, map.get(".ord").get(0));
    assertTrue(map.get(".xsd").isEmpty());

    XMLEditorOptions readOptions =
      (XMLEditorOptions)read.getData(XMLEditorOptions.KEY_SETTINGS);
    assertTrue(readOptions.getEndTagCompletion());
    assertFalse(readOptions.getRequiredAttributeInsertion());
    assertTrue(readOptions.getShowErrors());
  }
}
