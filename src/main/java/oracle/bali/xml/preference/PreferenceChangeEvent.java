package oracle.bali.xml.preference;

import java.beans.PropertyChangeEvent;

/**
 * The source is the preference itself and the property name is its name, so listeners can filter
 * on getPropertyName.
 */
public class PreferenceChangeEvent extends PropertyChangeEvent
{
   /**
     * Constructs a PreferenceChangeEvent with:
     *
     * @param preference the preference that is the source of the event.
     * @param oldValue the old value of the preference
     * @param newValue the new value of the preference
     *
     */

  public PreferenceChangeEvent(Preference preference, Object oldValue, Object newValue)
  {
    // the property name is the preference name
    super(preference, preference.getName(), oldValue, newValue);
  }

  public Preference getPreference()
  {
      // The constructor always passes a Preference as the source, so this cast holds.
      return (Preference)getSource();
  }
}
