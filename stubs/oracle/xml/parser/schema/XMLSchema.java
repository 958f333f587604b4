// Replacement for the outside library oracle.xml.parser (Oracle XDK): a compiled XML Schema to validate documents against.
package oracle.xml.parser.schema;

import javax.xml.validation.Schema;

/**
 * A compiled XML Schema (one or more schema documents), as the
 * {@link oracle.xml.parser.v2.DOMParser} validates against it.
 */
public class XMLSchema
{
  /**
   * @param schema the schema compiled by javax.xml.validation
   */
  public XMLSchema(Schema schema)
  {
    _schema = schema;
  }

  /**
   * @return the schema compiled by javax.xml.validation
   */
  public Schema getSchema()
  {
    return _schema;
  }

  private final Schema _schema;
}
