package oracle.bali.xml.metadata;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;

/**
 * The schemas of metadata files: documents that describe other XML
 * vocabularies for the editor.
 */
public class MetadataSchemaRegistry
{
  /**
   * @return the registry
   */
  public static MetadataSchemaRegistry getInstance()
  {
    return _sInstance;
  }

  /**
   * Adds a metadata schema. A schema that cannot be read is logged.
   * @param schema the schema's location
   * @param fileNamePattern the metadata file names it describes ("*" for
   *   all)
   */
  public void registerSchema(URL schema, String fileNamePattern)
  {
    try
    {
      _grammars.addSchema(schema);
    }
    catch (GrammarException e)
    {
      Logger.getLogger(MetadataSchemaRegistry.class.getName()).log(
        Level.WARNING, "Cannot read metadata schema " + schema, e);
    }
  }

  /**
   * @return the provider of the registered metadata schemas
   */
  public GrammarProvider getMetadataGrammars()
  {
    return _grammars;
  }

  private MetadataSchemaRegistry()
  {
  }

  private final SchemaGrammarProvider _grammars = new SchemaGrammarProvider();

  private static final MetadataSchemaRegistry _sInstance =
    new MetadataSchemaRegistry();
}
