package oracle.bali.xml.model.metadata.refinfo;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.metadata.refinfo.java.SingleClassJavaInfo;

import org.w3c.dom.Node;

/**
 * Finds the declarations that RefInfos point to (e.g. Java classes) in the
 * environment of a document. The host supplies it.
 */
public abstract class RefInfoResolver
{
  /**
   * Creates a resolver.
   */
  protected RefInfoResolver()
  {
  }

  /**
   * Releases what the resolver holds; called when its context is disposed.
   * @param context the context of the document
   */
  public void dispose(XmlContext context)
  {
  }

  /**
   * Shows the declaration of the Java class a node names.  A resolver
   * that knows no Java finds none and goes nowhere.
   * @param context the context of the document
   * @param node the referring node
   * @param refInfo what the node's value refers to
   */
  protected void goToJavaDeclaration(XmlContext context, Node node,
                                     SingleClassJavaInfo refInfo)
  {
  }
}
