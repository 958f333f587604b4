package oracle.bali.xml.preference;

import java.beans.PropertyChangeListener;
import java.util.HashMap;

import oracle.bali.xml.share.SafePropertyChangeSupport;

/**
 * Values are stored under the preference name, not the Preference object, so two preferences with
 * the same name but different value classes share one slot.
 */
public class XmlPreferenceManager
{
    /**
     * Default constructor; constructs an XmlPreferenceManager with a <code>null</code>
     * name.
     */
    public XmlPreferenceManager()
    {
    }

    /**
     * Constructor; constructs an XmlPreferenceManager with the given name.
     *
     * @param name the name of this preference manager; must be unique with
     *          respect to other XmlPreferenceManager objects
     */
    public XmlPreferenceManager(String name)
    {
        this(name, null, null);
    }

    /**
     * Constructs an XmlPreferenceManager with the given attributes.
     */
    private XmlPreferenceManager(String name,
                                 HashMap prefs,
                                 SafePropertyChangeSupport pcs)
    {
        _preferenceManagerName = name;
        _preferenceMap = prefs;
        // Construction always leaves a support in place; the null checks elsewhere cover
        // setPropertyChangeSupport(null) and the field being transient.
        if( pcs == null ) pcs = new SafePropertyChangeSupport(this);
          _propSupport = pcs;
    }

    /**
     * Creates a copy of this XmlPreferenceManager.  This method is useful
     * if a user wants to perform in-memory  modifications and does not want
     * these to affect the current values.  The copy shares its listeners
     * with this manager, so the resulting copy should be kept private.
     *
     * @return a copy of this XmlPreferenceManager
     */
    public XmlPreferenceManager copy()
    {
        // The map is cloned shallowly, so the values themselves are shared. The support is shared
        // too, so changes made on the copy notify this manager's listeners.
        return new XmlPreferenceManager(getPreferenceManagerName(),
                                        (HashMap)getPreferences().clone(),
                                        _propSupport);
    }

    /*
     * Stores this XmlPreferenceManager into application memory.
     * Does nothing by default.
     */
    public void storePreferenceManagerToMemory()
    {
    }

    /**
     * Stores this XmlPreferenceManager; by default this only calls
     * <code>storePreferenceManagerToMemory()</code>.
     */
    public void storePreferenceManagerToDisk()
    {
        storePreferenceManagerToMemory();
    }

    /**
     * Returns the current value associated with the given Preference.
     *
     * @param pref a Preference
     * @return the current value associated with the given Preference
     */
    public Object getPreferenceValue(Preference pref)
    {
        // A missing entry and a stored null both read back as the default value.
        Object value = getPreferences().get(pref.getName());
        if( value == null ) value = pref.getDefaultValue();
        return value;
    }

    /**
     * Sets the current value associated with the given Preference.
     *
     * @param pref a Preference
     * @param value the value to associate with the given Preference
     */
    public void setPreferenceValue(Preference pref, Object value)
    {
        Object oldValue = getPreferenceValue(pref);
        // The comparison uses the effective value, default included. Example: with default 10 and
        // no entry, setting 10 stores nothing and fires no event.
        boolean changed = (oldValue == null) ? (value != null) : !oldValue.equals(value);
        if( changed )
        {
            getPreferences().put(pref.getName(), value);
            if( _propSupport != null )
            {
                PreferenceChangeEvent pce =
                    new PreferenceChangeEvent(pref, oldValue, value);
                // The event's old value is the effective value, so it can be the default rather
                // than anything that was stored.
                _propSupport.firePropertyChange(pce);
            }
        }
    }

    /**
     * Add a listener to the set of listeners for <i>all</i> of the Preferences
     * in this manager.
     *
     * @param pcl a PropertyChangeListener
     */
    public void addPreferenceChangeListener(PropertyChangeListener pcl)
    {
        if (_propSupport == null)
        {
            _propSupport = new SafePropertyChangeSupport(this);
        }
        _propSupport.addPropertyChangeListener(pcl);
        // Every listener change calls storePreferenceManagerToMemory, which does nothing here but
        // runs each time in subclasses that override it.
        storePreferenceManagerToMemory();
    }

    /**
     * Remove a listener from the set of listeners for <i>all</i> preferences
     * in this manager.
     *
     * @param pcl a PropertyChangeListener
     */
    public void removePreferenceChangeListener(PropertyChangeListener pcl)
    {
        if( _propSupport != null )
        {
            _propSupport.removePropertyChangeListener(pcl);
        }
        storePreferenceManagerToMemory();
    }

    /**
     * Get all the internal Preference values belonging to this
     * XmlPreferenceManager, keyed by preference name.
     * 
     * @return the internal <code>HashMap</code> of preference values.
     */
    public HashMap getPreferences()
    {
        // The live map is returned, so direct edits to it bypass change events.
        if( _preferenceMap == null ) _preferenceMap = new HashMap();
        return _preferenceMap;
    }

    /**
     * Set the entire set of Preferences.
     *
     * @param hm a HashMap of Preferences
     */
    public void setPreferences(HashMap hm)
    {
        // Replacing the map fires no events. A null map is allowed; the next getPreferences
        // creates an empty one.
        _preferenceMap = hm;
    }

    public String getPreferenceManagerName()
    {
        return _preferenceManagerName;
    }

    public void setPreferenceManagerName(String name)
    {
        _preferenceManagerName = name;
    }

    protected SafePropertyChangeSupport getPropertyChangeSupport()
    {
        return _propSupport;
    }

    protected void setPropertyChangeSupport(SafePropertyChangeSupport pcs)
    {
        _propSupport = pcs;
    }

    private transient SafePropertyChangeSupport _propSupport;
    private HashMap                             _preferenceMap;
    private String                              _preferenceManagerName;
}
