// Stand-in for the IDE host (JDeveloper): the launcher's example extension: XML files whose metadata lets one attribute be databound.
package oracle.ide;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;

import org.w3c.dom.Node;

/**
 * An XML file of an extension that hands in metadata beyond the grammar:
 * the attributes of one name may be bound to data (an EL expression).
 */
public class DataboundXmlNode extends XMLSourceNode
{
  /**
   * @param url the file
   * @param attribute the name of the attributes that may be databound
   */
  public DataboundXmlNode(URL url, String attribute)
  {
    super(url);
    _attribute = attribute;
  }

  /**
   * @return the grammar's metadata, with databinding for the attribute
   */
  protected MetadataProvider createMetadataProvider(JDevXmlContext context,
                                                    boolean source)
  {
    return new GrammarMetadataProvider(context.getGrammarResolver())
    {
      public boolean isDatabindingSupported()
      {
        return true;
      }

      public boolean getSupportsDatabinding(XmlKey key)
      {
        return key.getNodeType() == Node.ATTRIBUTE_NODE &&
               _attribute.equals(key.getLocalName());
      }
    };
  }

  private final String _attribute;
}
