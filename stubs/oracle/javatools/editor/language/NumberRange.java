// Replacement for the outside library oracle.javatools.editor.language: a range of text offsets.
package oracle.javatools.editor.language;

/**
 * A range of text offsets, start inclusive, end exclusive.
 */
public class NumberRange
{
  /**
   * @param start the first offset
   * @param end the offset just past the range
   */
  public NumberRange(int start, int end)
  {
  }
}
