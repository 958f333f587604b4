package oracle.bali.xml.model.metadata.refinfo;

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
}
