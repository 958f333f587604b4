package oracle.bali.xml.model.metadata.refinfo.java;

import org.w3c.dom.Node;

/**
 * A reference to one Java class: the node's value is its fully qualified
 * name.
 */
public abstract class SingleClassJavaInfo
  extends JavaInfo
{
  /**
   * Creates a description.
   */
  protected SingleClassJavaInfo()
  {
  }

  /**
   * @return the fully qualified name of the class referred to
   */
  public String getFullyQualifiedClassName(Node node)
  {
    return getValue(node);
  }

  /**
   * Renames the class in the node's value.
   */
  public void setFullyQualifiedClassName(Node node, String oldName,
                                         String newName)
  {
    replaceName(node, oldName, newName);
  }
}
