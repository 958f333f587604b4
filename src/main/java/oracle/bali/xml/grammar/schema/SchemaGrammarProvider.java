package oracle.bali.xml.grammar.schema;

import java.net.URL;

import java.util.Set;

import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.GrammarProvider;

/**
 * A GrammarProvider of grammars read from XML Schemas.
 */
public class SchemaGrammarProvider
  extends GrammarProvider
{
  /**
   * Reads a schema (with its includes and imports) and adds a grammar per
   * target namespace it declares, replacing the grammars of the same
   * namespaces.
   * @param url the schema's location
   * @return the Grammars added
   * @throws GrammarException when the schema cannot be read or has errors
   */
  public Set addSchema(URL url)
    throws GrammarException
  {
    return addGrammars(OracleSchemaFactory.createGrammars(url));
  }

  /**
   * Removes all the grammars.
   */
  public void clearSchemas()
  {
    removeAllGrammars();
  }
}
