package oracle.bali.xml.gui.jdev;

import oracle.ide.Context;

/**
 * The JDeveloper's version of the wrapper for context to control a generic
 * XmlPanel.
 */
public class JDevJavaXmlContext extends JDevXmlContext
{
  

  public JDevJavaXmlContext(Context context)
  {
    super(context);
  }

 /**
  * Get resolver corresponding to this context that resolves the Java
  * references in a given XML file.
  * @return the ref resolver
  */
  protected IdeRefInfoResolver createIdeRefInfoResolver()
  {
    // Each Java context gets its own resolver, bound to this context and its project.
    return new JDevJavaRefInfoResolver(this);
  }
}
