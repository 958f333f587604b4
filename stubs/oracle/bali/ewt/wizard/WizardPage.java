// Replacement for the outside library oracle.bali.ewt: one page of a wizard.
package oracle.bali.ewt.wizard;

import java.awt.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a {@link BaseWizard}: a content component, a label for the
 * page list, whether Next may leave it, and the listeners validating it.
 */
public class WizardPage
{
  /**
   * Creates a page showing <code>content</code>, labelled <code>label</code>.
   */
  public WizardPage(Component content, String label)
  {
    _content = content;
    _label = label;
  }

  /**
   * Creates a page whose subclass sets the content.
   */
  protected WizardPage()
  {
  }

  /**
   * Returns the component the page shows.
   */
  public Component getContent()
  {
    return _content;
  }

  /**
   * Sets the label shown in the wizard's page list.
   */
  public void setLabel(String label)
  {
    _label = label;
    if (_wizard != null)
      _wizard._pageChanged(this);
  }

  /**
   * Sets the component that gets the focus when the page is shown.
   */
  public void setInitialFocus(Component c)
  {
    _initialFocus = c;
  }

  /**
   * Sets whether the user may advance past this page (enables Next).
   */
  public void setCanAdvance(boolean canAdvance)
  {
    _canAdvance = canAdvance;
    if (_wizard != null)
      _wizard._pageChanged(this);
  }

  /**
   * Adds a listener validating this page before it is left.
   */
  public void addWizardValidateListener(WizardValidateListener l)
  {
    _validateListeners.add(l);
  }

  /**
   * Removes a validate listener.
   */
  public void removeWizardValidateListener(WizardValidateListener l)
  {
    _validateListeners.remove(l);
  }

  /**
   * Called when the page is about to be left forward, before the validate
   * listeners; a subclass checks its state (and may store it) here.
   * @return false to keep the user on the page; true by default
   */
  protected boolean validatePage()
  {
    return true;
  }

  void _setContent(Component content)
  {
    _content = content;
  }

  void _setWizard(BaseWizard wizard)
  {
    _wizard = wizard;
  }

  String _getLabel()
  {
    return _label;
  }

  boolean _canAdvance()
  {
    return _canAdvance;
  }

  Component _getInitialFocus()
  {
    return _initialFocus;
  }

  /**
   * Asks {@link #validatePage} and then the validate listeners; false as
   * soon as one refuses.
   */
  boolean _validate(BaseWizard wizard)
  {
    if (!validatePage())
      return false;

    WizardEvent e = new WizardEvent(wizard, WizardEvent.VALIDATE_PAGE, this);
    Object[] listeners = _validateListeners.toArray();
    for (int i = 0; (i < listeners.length) && !e._isCanceled(); i++)
      ((WizardValidateListener) listeners[i]).wizardValidatePage(e);

    return !e._isCanceled();
  }

  private Component _content;
  private String _label;
  private Component _initialFocus;
  private boolean _canAdvance = true;
  private BaseWizard _wizard;
  private final List _validateListeners = new ArrayList();
}
