package oracle.bali.xml.dom;

import java.util.List;

/**
 * Where a node is in the text, and the source text it came from, so that an
 * unchanged node is written back as it was.
 */
final class NodeInfo
{
  /** Offset of the node's first character. */
  int start;
  /** Offset after the node's last character. */
  int end;
  /** Element: offset after its start tag. */
  int startTagEnd;
  /** Element: offset of its end tag (of the "/>" of an empty tag). */
  int endTagStart;
  /**
   * Source text: of a text, PI or doctype node; of an attribute with its
   * leading whitespace; of an element, the text between its last attribute
   * and the end of its start tag ("/" excluded).
   */
  String raw;
  /** The node's value when raw was taken (text data, attribute value). */
  String value;
  /** Child of the document: the whitespace before it. */
  String lead;
  /** Element: its end tag as written, or null for an empty tag. */
  String endTag;
  /** Element: its attributes in text order. */
  List attributes;
}
