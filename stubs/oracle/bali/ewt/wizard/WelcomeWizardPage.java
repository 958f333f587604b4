// Replacement for the outside library oracle.bali.ewt: the welcome page a wizard dialog shows first.
package oracle.bali.ewt.wizard;

/**
 * A titled page introducing a wizard; {@link WizardDialog#setWelcomeWizardPage}
 * shows it before the wizard's own pages.
 */
public class WelcomeWizardPage extends TitledWizardPage
{
}
