// Replacement for the outside library oracle.bali.ewt: receives the events of a wizard.
package oracle.bali.ewt.wizard;

import java.util.EventListener;

/**
 * Listens to a {@link BaseWizard}.
 */
public interface WizardListener extends EventListener
{
  /**
   * The user left a page after it was validated.
   */
  public void wizardApplyState(WizardEvent e);

  /**
   * The wizard was cancelled.
   */
  public void wizardCanceled(WizardEvent e);

  /**
   * The wizard finished.
   */
  public void wizardFinished(WizardEvent e);

  /**
   * Another page was selected.
   */
  public void wizardSelectionChanged(WizardEvent e);
}
