// Replacement for the outside library oracle.bali.ewt: a wizard whose pages are visited in order.
package oracle.bali.ewt.wizard;

/**
 * A wizard listing its pages, which the user visits in order; going back
 * does not validate. Finish is enabled on every page unless the user must
 * go through to the last one.
 */
public class Wizard extends BaseWizard
{
  /**
   * Creates an empty wizard.
   */
  public Wizard()
  {
    super(false);
  }

  /**
   * Sets whether Finish is enabled only on the last page.
   */
  public void setMustFinish(boolean mustFinish)
  {
    _setMustFinish(mustFinish);
  }
}
