/*
 * Base for wizard pages. The constructor stores the context, the model and an optional message,
 * then asks the subclass for its component and title and sets the shared wizard image. setHelpID
 * registers one help topic on both the interactive area and the page content.
 */
package oracle.bali.xml.addin.wizard;

import java.awt.Component;

import javax.swing.JComponent;

import oracle.bali.ewt.wizard.ImageWizardPage;
import oracle.ide.Context;
import oracle.ide.help.HelpSystem;

/**
 * A base class of convenience methods shared by the wizard pages.
 */
public abstract class BaseWizardPage extends ImageWizardPage
{

    /**
     * Sets the help topic ID for the context-sensitive help.
     *
     * @param helpID help topic ID
     */
    public void setHelpID(String helpID)
    {
        // Both casts assume the areas are JComponents; otherwise they throw ClassCastException.
        HelpSystem.getHelpSystem().registerTopic((JComponent)getInteractiveArea(), helpID);
        HelpSystem.getHelpSystem().registerTopic((JComponent)getContent(), helpID);
    }


    protected BaseWizardPage(Context ctx, Object model)
    {
        // The message defaults to null.
        this(ctx, model, null);
    }
    
    protected BaseWizardPage(Context ctx, Object model, String message)
    {
        super();
        _message = message;
        _ctx = ctx;
        _model = model;
        // getPageComponent and getPageTitle run inside the superclass constructor, before subclass
        // fields are set, so overrides must not rely on their own instance fields.
        setInteractiveArea(getPageComponent());
        setImage(XMLSchemaBasedCreationWizard.getWizardImage());
        setLabel(getPageTitle());
    }

    protected Context getContext()
    {
        return _ctx;
    }

    protected Object getModel()
    {
        return _model;
    }
    
    protected String getMessage()
    {
        return _message;
    }
    
    protected abstract Component getPageComponent();
    protected abstract String getPageTitle();

    // === private === //
    private final Context _ctx;
    private final Object _model;
    private final String _message;
}
