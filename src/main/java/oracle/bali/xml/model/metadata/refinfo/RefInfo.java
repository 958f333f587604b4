package oracle.bali.xml.model.metadata.refinfo;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.metadata.refinfo.java.SingleClassJavaInfo;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Describes what the value of a node refers to, e.g. a Java class.
 */
public abstract class RefInfo
{
  /**
   * Creates a description.
   */
  protected RefInfo()
  {
  }

  /**
   * @return whether the node's value names a declaration to go to; by
   *   default it names none
   */
  public boolean canGoToDeclaration(XmlContext context, Node node)
  {
    return false;
  }

  /**
   * Shows the declaration the node's value names; by default there is
   * none to show.
   */
  public void goToDeclaration(XmlContext context, Node node)
  {
  }

  /**
   * Has the context's resolver show the declaration of the Java class a
   * node names.
   */
  protected static void goToJavaDeclaration(XmlContext context, Node node,
                                            SingleClassJavaInfo refInfo)
  {
    context.getRefInfoResolver().goToJavaDeclaration(context, node, refInfo);
  }

  /**
   * @return the value of a node: an attribute's value, an element's
   *   trimmed text, another node's value
   */
  protected static String getValue(Node node)
  {
    if (node instanceof Attr)
      return ((Attr)node).getValue();
    return (node instanceof Element) ? node.getTextContent().trim() :
           node.getNodeValue();
  }

  /**
   * Sets the value of a node (see getValue).
   */
  protected static void setValue(Node node, String value)
  {
    if (node instanceof Element)
      node.setTextContent(value);
    else
      node.setNodeValue(value);
  }

  /**
   * Replaces the whole-name occurrences of a name in a node's value.
   */
  protected static void replaceName(Node node, String oldName,
                                    String newName)
  {
    String value = getValue(node);
    if (value != null)
      setValue(node, value.replaceAll(
        "(?<![\\w.$])" + java.util.regex.Pattern.quote(oldName) +
        "(?![\\w$])", java.util.regex.Matcher.quoteReplacement(newName)));
  }
}
