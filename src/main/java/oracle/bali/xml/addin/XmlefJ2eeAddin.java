package oracle.bali.xml.addin;

import oracle.bali.xml.gui.jdev.JDevJ2eeXmlContext;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Addin;
import oracle.ide.Context;

/**
 * If we're running in JDev and the J2EE feature is installed, we
 * come here to set up our XmlContext factory.
 */
public class XmlefJ2eeAddin implements Addin
{
  /**
   * Installs the factory XMLSourceNode uses to build contexts, so nodes get J2EE-aware XML
   * contexts.
   */
  public void initialize()
  {
    XMLSourceNode.setJDevXmlContextFactory(new J2eeContextFactory());
  }

  private static class J2eeContextFactory extends XMLSourceNode.JDevXmlContextFactory
  {
    public JDevXmlContext createJDevXmlContext(Context ideContext)
    {
      return new JDevJ2eeXmlContext(ideContext);
    }
  } 
}
