// Stand-in for the IDE host (JDeveloper): identifies a view (e.g. a log page) by type and name.
package oracle.ide.layout;

/**
 * Identifies a view by its type and name; equal ids name the same view.
 */
public class ViewId
{
  /**
   * @param type the type of the view
   * @param name the name of the view
   */
  public ViewId(String type, String name)
  {
    _type = type;
    _name = name;
  }

  /**
   * @return the type of the view
   */
  public String getType()
  {
    return _type;
  }

  /**
   * @return the name of the view
   */
  public String getName()
  {
    return _name;
  }

  public boolean equals(Object other)
  {
    if (!(other instanceof ViewId))
    {
      return false;
    }
    ViewId id = (ViewId)other;
    return _type.equals(id._type) && _name.equals(id._name);
  }

  public int hashCode()
  {
    return _type.hashCode() * 31 + _name.hashCode();
  }

  public String toString()
  {
    return _type + ":" + _name;
  }

  private final String _type;
  private final String _name;
}
