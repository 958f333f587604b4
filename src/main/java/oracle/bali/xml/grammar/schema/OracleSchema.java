package oracle.bali.xml.grammar.schema;

import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarIdentifier;

/**
 * The Grammar of one target namespace read from an XML Schema.
 */
public class OracleSchema
  extends Grammar
{
  OracleSchema(OracleSchemaFactory factory, GrammarIdentifier id,
               String namespace)
  {
    super(id, namespace);
    _factory = factory;
  }

  /**
   * @return the factory that read the schema
   */
  public OracleSchemaFactory getFactory()
  {
    return _factory;
  }

  void add(ElementDef def)
  {
    addElementDef(def);
  }

  void add(AttributeDef def)
  {
    addAttributeDef(def);
  }

  private final OracleSchemaFactory _factory;
}
