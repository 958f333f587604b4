package oracle.bali.xml.dom.buffer.locator;

/**
 * A range of text: start offset and end offset (exclusive).
 */
public class Locator
{
  /**
   * Creates a locator of the range [start, end).
   */
  public Locator(int start, int end)
  {
    _start = start;
    _end = end;
  }

  /**
   * Returns the offset of the first character.
   */
  public int getStartOffset()
  {
    return _start;
  }

  /**
   * Returns the offset after the last character.
   */
  public int getEndOffset()
  {
    return _end;
  }

  private final int _start;
  private final int _end;
}
