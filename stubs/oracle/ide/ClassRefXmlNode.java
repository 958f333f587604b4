// Stand-in for the IDE host (JDeveloper): the launcher's example extension: XML files whose "class" attributes name Java classes.
package oracle.ide;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.model.metadata.refinfo.java.SimpleClassJavaInfo;

import org.w3c.dom.Node;

/**
 * An XML file of an extension that hands in metadata beyond the grammar:
 * every attribute named "class" refers to a Java class.
 */
public class ClassRefXmlNode extends XMLSourceNode
{
  /**
   * @return the grammar's metadata, plus the class references
   */
  protected MetadataProvider createMetadataProvider(JDevXmlContext context,
                                                    boolean source)
  {
    return new GrammarMetadataProvider(context.getGrammarResolver())
    {
      public RefInfo getRefInfo(XmlKey key)
      {
        return (key.getNodeType() == Node.ATTRIBUTE_NODE &&
                "class".equals(key.getLocalName())) ? _CLASS_REF : null;
      }
    };
  }

  private static final RefInfo _CLASS_REF = new SimpleClassJavaInfo(null);
}
