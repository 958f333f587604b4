package oracle.bali.xml.addin.wizard;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.bali.ewt.wizard.TitledWizardPage;
import oracle.ide.help.HelpSystem;

/**
 *  Creates a wizard page that displays a title and a message.
 */
public class GenericFinishPage extends TitledWizardPage
{
    /**
     * Sets the help topic ID for the context-sensitive help.
     * 
     * @param helpID help topic ID
     */
    public void setHelpID(String helpID)
    {
        HelpSystem.getHelpSystem().registerTopic((JComponent)getInteractiveArea(), helpID);
        HelpSystem.getHelpSystem().registerTopic((JComponent)getContent(), helpID);
    }

    public GenericFinishPage(String title, String message)
    {
        super();
        JPanel pane = new JPanel(new BorderLayout());
        MultiLineLabel l = new MultiLineLabel();       
        // Long messages wrap at word boundaries instead of being cut off.
        l.setTextWrapper(WordWrapper.getTextWrapper());
        l.setText(message);
        pane.add(l, BorderLayout.NORTH);
        // The interactive area is a JPanel, so the cast in setHelpID succeeds. Call setHelpID only
        // after construction, once the area is set.
        setInteractiveArea(pane);             
        setTitle(title);          
        setImage(XMLSchemaBasedCreationWizard.getWizardImage());
    }
    
   
}
