package oracle.bali.xml.grammar.schema;

import java.net.URL;

import java.util.Collection;
import java.util.Set;

import oracle.bali.xml.grammar.Grammar;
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
    _reloadIfCleared();
    return addGrammars(OracleSchemaFactory.createGrammars(url));
  }

  /**
   * Removes all the grammars; the next read of the grammars loads the
   * schemas again through {@link #reloadSchemas}.
   */
  public void clearSchemas()
  {
    synchronized (this)
    {
      _cleared = true;
    }
    removeAllGrammars();
  }

  /**
   * @return the Grammars held, loaded again first if they were cleared
   */
  public Collection getGrammars()
  {
    _reloadIfCleared();
    return super.getGrammars();
  }

  /**
   * @param namespace a target namespace, null or "" for none
   * @return the grammar of that namespace (the grammars loaded again first
   *         if they were cleared), or null
   */
  public Grammar getGrammarForNamespace(String namespace)
  {
    _reloadIfCleared();
    return super.getGrammarForNamespace(namespace);
  }

  /**
   * Loads the schemas again after {@link #clearSchemas}, on the first read
   * that follows it.  A provider that does not know where its schemas come
   * from loads none.
   */
  protected void reloadSchemas()
  {
  }

  private void _reloadIfCleared()
  {
    synchronized (this)
    {
      if (!_cleared)
        return;
      _cleared = false;
    }
    reloadSchemas();
  }

  private boolean _cleared;
}
