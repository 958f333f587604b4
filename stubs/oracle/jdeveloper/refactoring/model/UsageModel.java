// Stand-in for the IDE host (JDeveloper): the usages a search found.
package oracle.jdeveloper.refactoring.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The usages a search found, in the order found.
 */
public class UsageModel
{
  /**
   * Adds a usage.
   * @param entry the usage
   */
  public void addUsageEntry(UsageEntry entry)
  {
    _entries.add(entry);
  }

  /**
   * @return the usages (UsageEntry)
   */
  public Collection getUsageEntries()
  {
    return Collections.unmodifiableList(_entries);
  }

  private final List _entries = new ArrayList();
}
