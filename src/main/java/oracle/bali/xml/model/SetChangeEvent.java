package oracle.bali.xml.model;

import java.util.EventObject;
import java.util.Set;

/**
 * Describes the objects added to and removed from a set.
 */
public class SetChangeEvent extends EventObject
{
  /**
   * Creates an event.
   * @param source the owner of the set
   * @param added the objects added
   * @param removed the objects removed
   */
  public SetChangeEvent(Object source, Set added, Set removed)
  {
    super(source);
    _added = added;
    _removed = removed;
  }

  /**
   * Returns the objects added to the set.
   */
  public Set getAddedObjects()
  {
    return _added;
  }

  public String toString()
  {
    return "SetChangeEvent(added=" + _added + ", removed=" + _removed + ")";
  }

  private final Set _added;
  private final Set _removed;
}
