package oracle.bali.xml.model.metadata.refinfo.java;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A reference to a method: the node's value is the method name, the class
 * is named by an attribute of the node's owner element.
 */
public class MethodJavaInfo
  extends SingleClassJavaInfo
{
  /**
   * @param classAttribute the owner element's attribute naming the class
   * @param parameterTypes the fully qualified parameter types
   */
  public MethodJavaInfo(String classAttribute, String[] parameterTypes)
  {
    _classAttribute = classAttribute;
    _parameterTypes = (String[])parameterTypes.clone();
  }

  /**
   * @return the class named by the owner element's class attribute
   */
  public String getFullyQualifiedClassName(Node node)
  {
    Element owner = JavaInfoUtils.getOwner(node);
    return (owner == null) ? null : owner.getAttribute(_classAttribute);
  }

  /**
   * Renames the class in the owner element's class attribute.
   */
  public void setFullyQualifiedClassName(Node node, String oldName,
                                         String newName)
  {
    Element owner = JavaInfoUtils.getOwner(node);
    if (owner != null && owner.hasAttribute(_classAttribute))
      replaceName(owner.getAttributeNode(_classAttribute), oldName, newName);
  }

  /**
   * @return the method name: the node's value
   */
  public String getMethodName(Node node)
  {
    return getValue(node);
  }

  /**
   * Renames the method in the node's value.
   */
  public void setMethodName(Node node, String oldName, String newName)
  {
    replaceName(node, oldName, newName);
  }

  /**
   * @return the fully qualified parameter types of the method
   */
  public String[] getMethodParameters(XmlContext context, Node node)
  {
    return (String[])_parameterTypes.clone();
  }

  private final String _classAttribute;
  private final String[] _parameterTypes;
}
