package oracle.bali.xml.util;

/**
 * An AttributeValueItem for a plain value, shown as itself.
 */
public class DefaultAttributeValueItem extends AttributeValueItem
{
  /**
   * Creates the item for the value.
   */
  public DefaultAttributeValueItem(String value)
  {
    _value = value;
  }

  public String getDisplayText()
  {
    return _value;
  }

  public Object selectValue()
  {
    return _value;
  }

  /**
   * Returns true if the value is the one this item selects (compared as
   * strings).
   */
  public boolean equalsSelectedValue(Object value)
  {
    return (value != null) && _value.equals(value.toString());
  }

  public boolean equals(Object o)
  {
    return (o instanceof DefaultAttributeValueItem) &&
           _value.equals(((DefaultAttributeValueItem)o)._value);
  }

  public int hashCode()
  {
    return _value.hashCode();
  }

  private final String _value;
}
