// Replacement for the outside library oracle.bali.share: bean introspection through the JDK.
package oracle.bali.share.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;

/**
 * Bean introspection.
 */
public class JavaIntrospector
{
  /**
   * Returns the bean info (properties, events, methods) of a class.
   */
  public static BeanInfo getBeanInfo(Class beanClass)
    throws IntrospectionException
  {
    return Introspector.getBeanInfo(beanClass);
  }

  private JavaIntrospector()
  {
  }
}
