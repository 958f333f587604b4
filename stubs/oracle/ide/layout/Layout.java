// Stand-in for the IDE host (JDeveloper): a named window layout, here just its properties.
package oracle.ide.layout;

import java.util.HashMap;
import java.util.Map;

/**
 * A window layout of the IDE (which tool windows show), kept as named
 * properties such as "Layout.ShowPalette".
 */
public class Layout
{
  /**
   * @param name the name of the layout
   */
  public Layout(String name)
  {
    _name = name;
  }

  /**
   * @return the name of the layout
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @param key the property name
   * @param value its value
   */
  public void setProperty(String key, String value)
  {
    _properties.put(key, value);
  }

  /**
   * @param key the property name
   * @return its value, or null
   */
  public String getProperty(String key)
  {
    return (String)_properties.get(key);
  }

  private final String _name;
  private final Map _properties = new HashMap();
}
