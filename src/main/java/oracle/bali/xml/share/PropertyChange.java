package oracle.bali.xml.share;

/**
 * An old/new pair of values of a property that changed, as reported by
 * model events.
 */
public class PropertyChange
{
  /**
   * Creates a PropertyChange.
   * @param oldValue the value before the change
   * @param newValue the value after the change
   */
  public PropertyChange(Object oldValue, Object newValue)
  {
    _oldValue = oldValue;
    _newValue = newValue;
  }

  /**
   * Returns the value before the change.
   */
  public Object getOldValue()
  {
    return _oldValue;
  }

  /**
   * Returns the value after the change.
   */
  public Object getNewValue()
  {
    return _newValue;
  }

  /**
   * Returns true if the new value is Boolean.TRUE.
   */
  public boolean getNewBooleanValue()
  {
    return Boolean.TRUE.equals(_newValue);
  }

  public String toString()
  {
    return "PropertyChange(" + _oldValue + " -> " + _newValue + ")";
  }

  private final Object _oldValue;
  private final Object _newValue;
}
