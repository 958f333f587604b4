// Stand-in for the IDE host (JDeveloper): something the IDE can show and select (a node, a palette item...).
package oracle.ide.model;

/**
 * An object the IDE can show in its views and put in a selection.
 */
public interface Element
{
  /**
   * @return the short label shown for the element; its string form by
   *         default
   */
  default String getShortLabel()
  {
    return toString();
  }
}
