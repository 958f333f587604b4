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
    _start = start;
    _end = end;
  }

  /**
   * @return the first offset
   */
  public int getStart()
  {
    return _start;
  }

  /**
   * @return the offset just past the range
   */
  public int getEnd()
  {
    return _end;
  }

  private final int _start;
  private final int _end;
}
