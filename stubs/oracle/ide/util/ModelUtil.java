// Stand-in for the IDE host (JDeveloper): null-safe comparisons.
package oracle.ide.util;

/**
 * Helpers for model objects.
 */
public class ModelUtil
{
  private ModelUtil()
  {
  }

  /**
   * @param a an object, or null
   * @param b an object, or null
   * @return true if both are null or they are equal
   */
  public static boolean areEqual(Object a, Object b)
  {
    return (a == null) ? b == null : a.equals(b);
  }
}
