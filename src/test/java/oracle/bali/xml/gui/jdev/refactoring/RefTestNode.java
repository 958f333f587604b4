/*
 * Takes an attribute name and a RefInfo, and builds an XML source node whose model asks a grammar
 * metadata provider, built on the context's grammar resolver, for reference info; only getRefInfo
 * is overridden, so every other answer stays the grammar's.
 */
package oracle.bali.xml.gui.jdev.refactoring;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.model.metadata.refinfo.java.SimpleClassJavaInfo;

import org.w3c.dom.Node;

/**
 * An extension's node for the refactoring tests: its metadata makes the
 * attribute "class" name a class and one more attribute the given reference.
 */
class RefTestNode extends XMLSourceNode
{
  RefTestNode(String name, RefInfo info)
  {
    _name = name;
    _info = info;
  }

  protected MetadataProvider createMetadataProvider(JDevXmlContext context,
                                                    boolean source)
  {
    return new GrammarMetadataProvider(context.getGrammarResolver())
    {
      public RefInfo getRefInfo(XmlKey key)
      {
        if (key.getNodeType() != Node.ATTRIBUTE_NODE)
          return null;
        // "class" is tested first, so a subclass passing "class" as its name would still get
        // _CLASS; for ListNode, "types" gets its MultipleClassJavaInfo and "name" gets null.
        return "class".equals(key.getLocalName()) ? _CLASS :
               _name.equals(key.getLocalName()) ? _info : null;
      }
    };
  }

  private final String _name;
  private final RefInfo _info;

  private static final RefInfo _CLASS = new SimpleClassJavaInfo(null);
}
