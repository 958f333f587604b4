/*
 * When the IDE initializes this addin, it installs a factory on XMLSourceNode that builds
 * Java-flavored JDev XML contexts, then registers the XML translator and the URL refactoring
 * handler.
 */
package oracle.bali.xml.addin;

import oracle.bali.xml.addin.translator.XmlTranslator;
import oracle.bali.xml.gui.jdev.JDevJavaXmlContext;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.refactoring.XmlURLRefactoringHandler;
import oracle.ide.Addin;
import oracle.ide.Context;

/**
 * We're running in JDev and the Java feature is installed.
 */
public class XmlefJavaAddin implements Addin
{
  public void initialize()
  {
    XMLSourceNode.setJDevXmlContextFactory(new JavaContextFactory());
    XmlTranslator.register();

    XmlURLRefactoringHandler.registerSelf();
  }

  private static class JavaContextFactory extends XMLSourceNode.JDevXmlContextFactory
  {
    public JDevXmlContext createJDevXmlContext(Context ideContext)
    {
      // Each call yields a new context bound to the given IDE context.
      return new JDevJavaXmlContext(ideContext);
    }
  }
}
