package oracle.bali.xml.dom.traversal;

/**
 * The traversal of the DOM tree exactly as it is.
 */
public class DocumentTreeTraversal extends TreeTraversal
{
  /**
   * The shared instance.
   */
  public static final DocumentTreeTraversal INSTANCE = new DocumentTreeTraversal();

  protected DocumentTreeTraversal()
  {
  }
}
