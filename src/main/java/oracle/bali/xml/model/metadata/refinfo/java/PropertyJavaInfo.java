package oracle.bali.xml.model.metadata.refinfo.java;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A reference to a bean property: the node's value is the property name,
 * the class is named by an attribute of the node's owner element.
 */
public class PropertyJavaInfo
  extends SingleClassJavaInfo
{
  /**
   * @param classAttribute the owner element's attribute naming the class
   */
  public PropertyJavaInfo(String classAttribute)
  {
    _classAttribute = classAttribute;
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
   * @return the property name: the node's value
   */
  public String getPropertyName(Node node)
  {
    return getValue(node);
  }

  private final String _classAttribute;
}
