package oracle.bali.xml.metadata;

import java.util.Collections;

import org.w3c.dom.Node;

/**
 * The keys of the node types that may appear anywhere: comments,
 * processing instructions, text and CDATA sections.
 */
public class GlobalNodeTypeKey
  extends XmlKey
{
  /** Key of comment nodes. */
  public static final XmlKey COMMENT_KEY =
    new GlobalNodeTypeKey(Node.COMMENT_NODE, "#comment");
  /** Key of processing instruction nodes. */
  public static final XmlKey PROCESSING_INSTRUCTION_KEY =
    new GlobalNodeTypeKey(Node.PROCESSING_INSTRUCTION_NODE,
                          "#processing-instruction");
  /** Key of text nodes. */
  public static final XmlKey TEXT_KEY =
    new GlobalNodeTypeKey(Node.TEXT_NODE, "#text");
  /** Key of CDATA section nodes. */
  public static final XmlKey CDATA_SECTION_KEY =
    new GlobalNodeTypeKey(Node.CDATA_SECTION_NODE, "#cdata-section");

  /**
   * @return the DOM name of the node type, e.g. "#text"
   */
  public String getLocalName()
  {
    return _name;
  }

  public String toString()
  {
    return _name;
  }

  private GlobalNodeTypeKey(short nodeType, String name)
  {
    super(nodeType, Collections.EMPTY_LIST, null, null);
    _name = name;
  }

  private final String _name;
}
