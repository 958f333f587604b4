// Stand-in for the IDE host (JDeveloper): the flags an element's attributes may hold.
package oracle.ide.model;

/**
 * The flags of {@link Attributes}.
 */
public class ElementAttributes
{
  private ElementAttributes()
  {
  }

  /**
   * The element can be built (compiled) by the IDE's make.
   */
  public static final Object BUILDABLE = "BUILDABLE";

  /**
   * The element's text may not be edited by the user.
   */
  public static final Object NON_EDITABLE = "NON_EDITABLE";
}
