package oracle.bali.xml.model;

import oracle.bali.xml.preference.Preference;

/**
 * The preferences of the XML model layer, read through
 * {@link XmlContext#getPreferenceValue}.
 */
public final class XmlPreferences
{
  /**
   * Whether items marked as expert (properties, palette items) are shown.
   */
  public static final Preference SHOW_EXPERT_ITEMS =
    new Preference(Boolean.class, Boolean.FALSE, "showExpertItems",
                   "Show expert items");

  private XmlPreferences()
  {
  }
}
