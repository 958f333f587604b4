// Replacement for the outside library oracle.bali.ewt: an event of a wizard about one of its pages.
package oracle.bali.ewt.wizard;

import java.util.EventObject;

import oracle.bali.ewt.event.Cancelable;

/**
 * An event of a {@link BaseWizard} about a page. Its ID is one of
 * 2000 (apply state), 2001 (selection changed), 2002 (validate page),
 * 2003 (finished), 2004 (cancelled). Validation events may be cancelled.
 */
public class WizardEvent extends EventObject implements Cancelable
{
  /**
   * Returns the event ID.
   */
  public int getID()
  {
    return _id;
  }

  /**
   * Returns the page the event is about.
   */
  public WizardPage getPage()
  {
    return _page;
  }

  /**
   * Cancels the event: a validated page is not left.
   */
  public void cancel()
  {
    _canceled = true;
  }

  WizardEvent(BaseWizard wizard, int id, WizardPage page)
  {
    super(wizard);
    _id = id;
    _page = page;
  }

  boolean _isCanceled()
  {
    return _canceled;
  }

  static final int APPLY_STATE = 2000;
  static final int SELECTION_CHANGED = 2001;
  static final int VALIDATE_PAGE = 2002;
  static final int FINISHED = 2003;
  static final int CANCELED = 2004;

  private final int _id;
  private final WizardPage _page;
  private boolean _canceled;
}
