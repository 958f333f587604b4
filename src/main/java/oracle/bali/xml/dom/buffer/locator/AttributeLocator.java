package oracle.bali.xml.dom.buffer.locator;

/**
 * The text range of an attribute (name to closing quote) and of its quoted
 * value (quotes included).
 */
public class AttributeLocator extends Locator
{
  /**
   * Creates a locator of an attribute.
   */
  public AttributeLocator(int start, int end, Locator valueLocator)
  {
    super(start, end);
    _valueLocator = valueLocator;
  }

  /**
   * Returns the range of the quoted value.
   */
  public Locator getValueLocator()
  {
    return _valueLocator;
  }

  private final Locator _valueLocator;
}
