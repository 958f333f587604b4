package oracle.bali.xml.model.metadata.refinfo.java;

import org.w3c.dom.Node;

/**
 * A reference to several Java classes: the node's value is a list of fully
 * qualified names separated by white space or commas.
 */
public class MultipleClassJavaInfo
  extends JavaInfo
{
  /**
   * @return the fully qualified names of the classes referred to
   */
  public String[] getFullyQualifiedClassNames(Node node)
  {
    String value = getValue(node).trim();
    return (value.length() == 0) ? new String[0] : value.split("[\\s,]+");
  }

  /**
   * Renames one of the classes in the node's value.
   */
  public void setFullyQualifiedClassName(Node node, String oldName,
                                         String newName)
  {
    replaceName(node, oldName, newName);
  }
}
