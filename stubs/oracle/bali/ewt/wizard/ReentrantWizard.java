// Replacement for the outside library oracle.bali.ewt: a wizard whose pages, shown as tabs, are visited in any order.
package oracle.bali.ewt.wizard;

/**
 * A wizard for revisiting settings: its pages are tabs the user may select
 * in any order, each validated when left, and Finish is always enabled.
 */
public class ReentrantWizard extends BaseWizard
{
  /**
   * Creates an empty wizard.
   */
  public ReentrantWizard()
  {
    super(true);
  }
}
