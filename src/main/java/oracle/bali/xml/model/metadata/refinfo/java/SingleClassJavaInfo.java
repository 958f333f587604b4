package oracle.bali.xml.model.metadata.refinfo.java;

import oracle.bali.xml.model.XmlContext;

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
   * @return whether the node names a class and the context has a resolver
   *   to look it up
   */
  public boolean canGoToDeclaration(XmlContext context, Node node)
  {
    String name = getFullyQualifiedClassName(node);
    return name != null && name.trim().length() > 0 &&
           context.getRefInfoResolver() != null;
  }

  /**
   * Shows the declaration of the class (for a method or property: of its
   * class) through the context's resolver.
   */
  public void goToDeclaration(XmlContext context, Node node)
  {
    goToJavaDeclaration(context, node, this);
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
