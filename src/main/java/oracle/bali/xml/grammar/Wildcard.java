package oracle.bali.xml.grammar;

import java.util.Collections;
import java.util.List;

/**
 * An attribute or element wildcard ("any"): which namespaces it admits and
 * how strictly the admitted items are checked.
 */
public class Wildcard
{
  /** Variety: any namespace. */
  public static final int VARIETY_ANY = 0;
  /** Variety: any namespace but the target namespace (and no namespace). */
  public static final int VARIETY_OTHER = 1;
  /** Variety: the namespaces of the constraint list. */
  public static final int VARIETY_LIST = 2;

  /** Processing rule: admitted items must be declared. */
  public static final int PROCESS_STRICT = 0;
  /** Processing rule: admitted items are checked when declared. */
  public static final int PROCESS_LAX = 1;
  /** Processing rule: admitted items are not checked. */
  public static final int PROCESS_SKIP = 2;

  /**
   * @param variety VARIETY_ANY, VARIETY_OTHER or VARIETY_LIST
   * @param processingRule PROCESS_STRICT, PROCESS_LAX or PROCESS_SKIP
   * @param targetNamespace the namespace excluded by VARIETY_OTHER
   * @param namespaces the namespaces of VARIETY_LIST (null for none)
   */
  public Wildcard(int variety, int processingRule, String targetNamespace,
                  List namespaces)
  {
    _variety = variety;
    _rule = processingRule;
    _namespace = targetNamespace;
    _namespaces = (namespaces == null) ? Collections.EMPTY_LIST :
                  Collections.unmodifiableList(namespaces);
  }

  /**
   * @return 0 any namespace, 1 any other namespace, 2 namespace list
   */
  public int getVariety()
  {
    return _variety;
  }

  /**
   * @return 0 strict, 1 lax, 2 skip
   */
  public int getProcessingRule()
  {
    return _rule;
  }

  /**
   * @return the namespace excluded by the "other" variety
   */
  public String getTargetNamespace()
  {
    return _namespace;
  }

  /**
   * @return the namespaces (null for no namespace) of the list variety
   */
  public List getNamespaceConstraintList()
  {
    return _namespaces;
  }

  /**
   * @param namespace a namespace, null for none
   * @return whether the wildcard admits items of that namespace
   */
  public boolean allows(String namespace)
  {
    switch (_variety)
    {
      case VARIETY_ANY:
        return true;
      case VARIETY_OTHER:
        return namespace != null && !namespace.equals(_namespace);
      default:
        return _namespaces.contains(namespace);
    }
  }

  private final int _variety;
  private final int _rule;
  private final String _namespace;
  private final List _namespaces;
}
