package oracle.bali.xml.preference;

import java.util.Locale;

import javax.swing.JPanel;

public abstract class PreferencePanel extends JPanel
{
    public PreferencePanel()
    {
        // A null locale means no translation locale was supplied.
        this(null);
    }

    //
    // The subclass passes in the Locale that is used for translation
    // of UI elements.
    //
    public PreferencePanel(Locale l)
    {
        _locale = l;
        // init runs inside this constructor, before subclass field initializers have run. _locale
        // is assigned first so getTranslationLocale already works from init.
        init();
    }

    //
    // Save function; this method calls the abstract method synchPreferenceManager
    // to trigger the subclass to store it's values in the given pref mgr.
    //
    public final void save(XmlPreferenceManager prefMgr)
    {
        // Both save and load are final; subclasses take part only through the abstract synch
        // methods.
        synchPreferenceManager(prefMgr);
    }

    //
    // Load function; this method calls the abstract method synchUI
    // to trigger the subclass to load the panel's ui elements from
    // the given pref mgr.
    //
    public final void load(XmlPreferenceManager prefMgr)
    {
        synchUI(prefMgr);
    }

    //
    // Abstract methods subclasses must implement.
    //
    protected abstract void init();
    protected abstract void synchUI(XmlPreferenceManager prefManager);
    protected abstract void synchPreferenceManager(XmlPreferenceManager prefMgr);

    //
    // Access to the Locale passed in at construction.
    //
    protected Locale getTranslationLocale()
    {
        return _locale;
    }

    private Locale _locale;
}
