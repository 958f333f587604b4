package oracle.bali.xml.preference;

import java.io.Serializable;

/**
 * Identity is name plus value class; the default value and display name take no part in equals or
 * hashCode.
 */
public class Preference implements Serializable
{
  /*
   * Default constructor.
   */
  public Preference()
  {
  }
  
  /*
   * Constructor.
   *
   * @param valueClass   the class of the preference value
   * @param defaultValue the default (initial) value of the preference
   * @param name         an internal name associated with this preference
   */  
  public Preference(Class valueClass, Object defaultValue, String name)
  {
    this(valueClass, defaultValue, name, null);
  }

  /*
   * Constructor.
   *
   * @param valueClass   the class of the preference value
   * @param defaultValue the default (initial) value of the preference
   * @param name         an internal name associated with this preference
   * @param displayName  a nice, human-readable name associated with this pref.
   */

  public Preference(Class valueClass, Object defaultValue, String name, String displayName)
  {
    _valueClass = valueClass;
    _defaultValue = defaultValue;
    _name = name;
    _displayName = displayName;
  }

  public Class getValueClass()
  {
    return _valueClass;
  }

  public Object getDefaultValue()
  {
    return _defaultValue;
  }

  public String getName()
  {
    return _name;
  }

  public String getDisplayName()
  {
    // Without a display name, the internal name is shown instead.
    if (_displayName != null)
        return _displayName;
    else
        return getName();
  }

  public void setValueClass(Class valueClass)
  {
    _valueClass = valueClass;
  }

  public void setDefaultValue(Object defaultValue)
  {
    _defaultValue = defaultValue;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public void setDisplayName(String displayName)
  {
    _displayName = displayName;
  }

  public int hashCode()
  {
    // Equal preferences always share a name, so hashing on the name alone agrees with equals. A
    // preference made with the default constructor has a null name and throws here.
    return getName().hashCode();
  }

  public boolean equals(Object other)
  {
    // The other preference must have both a name and a value class set, or the comparison throws a
    // NullPointerException.
    if(!(other instanceof Preference)) return false;
    Preference otherPref = (Preference)other;
    return otherPref.getName().equals(getName()) &&
           otherPref.getValueClass().equals(getValueClass());
  }

  public String toString()
  {
    return _name;
  }

  private Class  _valueClass;
  private Object _defaultValue;
  private String _name;
  private String _displayName;
}
