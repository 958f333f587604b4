// Stand-in for the IDE host (JDeveloper): the set of flags of an element (buildable, non-editable...).
package oracle.ide.model;

import java.util.HashSet;
import java.util.Set;

/**
 * The flags set on an element, e.g. {@link ElementAttributes#BUILDABLE}.
 */
public class Attributes
{
  /**
   * Creates attributes with no flag set.
   */
  public Attributes()
  {
  }

  /**
   * @param attribute a flag
   * @return true if the flag is set
   */
  public synchronized boolean isSet(Object attribute)
  {
    return _set.contains(attribute);
  }

  /**
   * Sets a flag.
   * @param attribute the flag
   */
  public synchronized void set(Object attribute)
  {
    _set.add(attribute);
  }

  private final Set _set = new HashSet();
}
