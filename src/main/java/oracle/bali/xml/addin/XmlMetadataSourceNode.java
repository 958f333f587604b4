package oracle.bali.xml.addin;

import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataSchemaRegistry;

/**
 * XmlSourceNode for XML files for which we use a different Catalog than the default;
 * this Catalog may know how to find "schemas" which are something other than normal
 * XML schemas or DTDs, though it also knows how to interpret XML Schemas and DTDs.
 */
public class XmlMetadataSourceNode extends XMLSourceNode
{
  /**
   * Creates a grammar provider which the XmlModel can use to locate
   * schema-level grammar files.
   * @param cxt the XML context to which the GrammarProvider will belong
   * @return a GrammarProvider that will be used to find grammar files
   */
  public GrammarProvider createGrammarProvider(JDevXmlContext cxt)
  {
    // The context argument is not used; every node of this kind gets the grammars held by the
    // single MetadataSchemaRegistry instance.
    return MetadataSchemaRegistry.getInstance().getMetadataGrammars();
  }
}
