// Stand-in for the IDE host (JDeveloper): attributes, and the shared empty set of attributes.
package oracle.ide.model;

/**
 * Attributes of an element.
 */
public class DefaultAttributes extends Attributes
{
  /**
   * Attributes with no flag set, for elements that have none.
   */
  public static final Attributes EMPTY_ATTRIBUTES = new DefaultAttributes();
}
