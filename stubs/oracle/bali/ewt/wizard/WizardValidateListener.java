// Replacement for the outside library oracle.bali.ewt: validates a wizard page before the user leaves it.
package oracle.bali.ewt.wizard;

import java.util.EventListener;

/**
 * Validates a {@link WizardPage} before the wizard leaves it (Next, Finish).
 */
public interface WizardValidateListener extends EventListener
{
  /**
   * Validates the event's page; to keep the user on the page, cancel the
   * event (it is an {@link oracle.bali.ewt.event.Cancelable}).
   */
  public void wizardValidatePage(WizardEvent e);
}
