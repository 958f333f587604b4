// Replacement for the outside library oracle.bali.inspector: a named category of properties.
package oracle.bali.inspector;

import java.util.Locale;

/**
 * A category of properties.  A PropertyModel gives each row's group in its
 * COLUMN_GROUP column; a categorized PropertyInspector shows the rows of
 * each group under a header with the group's name.
 */
public interface PropertyGroup
{
  /**
   * Returns the name of the group, translated for the locale.
   * @param locale the locale of the display
   * @return the group's name
   */
  public String getName(Locale locale);
}
