// Stand-in for the IDE host (JDeveloper): the modal dialog running a wizard, with an optional welcome page.
package oracle.ide.wizard;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.wizard.BaseWizard;
import oracle.bali.ewt.wizard.WizardDialog;

/**
 * The modal dialog running a wizard; its title shows the wizard title and
 * the step.
 */
public class TitledWizardDialog extends WizardDialog
{
  /**
   * @param wizard the wizard
   * @param parent a component of the frame the dialog belongs to, or null
   */
  public TitledWizardDialog(BaseWizard wizard, Component parent)
  {
    super(wizard, (parent instanceof Frame) ? (Frame)parent :
          (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent));
  }

  /**
   * @param page the welcome page shown before the wizard's pages
   */
  public void setWelcomePage(WizardWelcomePage page)
  {
    setWelcomeWizardPage(page.getWizardPage());
  }
}
