package oracle.bali.xml.gui.swing.wizard;

import java.beans.PropertyChangeListener;

import oracle.bali.ewt.wizard.WelcomeWizardPage;
import oracle.bali.ewt.wizard.WizardListener;
import oracle.bali.ewt.wizard.WizardPage;
import oracle.bali.ewt.wizard.WizardValidateListener;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * Supplies the pages and settings of a node creation or customization
 * wizard.  The wizard sets the context first, then builds its dialog from
 * the pages, listeners, title and options, and disposes the provider when
 * it closes.
 */
public interface NodeWizardPageProvider
{
  /**
   * Sets the node the wizard works on and initializes the pages.
   * @param context the context of the document
   * @param key the key of the node
   * @param node the node, detached while it is being created
   * @param isCreation true when the node is being created
   */
  public void setContext(XmlContext context, XmlKey key, Node node,
                         boolean isCreation);

  /**
   * Returns the number of pages.
   */
  public int getWizardPageCount();

  /**
   * Returns a page.
   * @param index the index of the page
   */
  public WizardPage getWizardPage(int index);

  /**
   * Returns the listener validating the pages, or null.
   */
  public WizardValidateListener getWizardValidateListener();

  /**
   * Returns the listener of the wizard's events, or null.
   */
  public WizardListener getWizardListener();

  /**
   * Returns true if the Next button is enabled.
   */
  public boolean isNextEnabled();

  /**
   * Returns true if the wizard may finish on any page.
   */
  public boolean getCanFinish();

  /**
   * Adds a listener of the provider's state (e.g. Next or Finish enabling).
   */
  public void addPropertyChangeListener(PropertyChangeListener l);

  /**
   * Removes a listener added with addPropertyChangeListener.
   */
  public void removePropertyChangeListener(PropertyChangeListener l);

  /**
   * Returns the title of the wizard dialog.
   */
  public String getWizardTitle();

  /**
   * Returns true if the wizard shows a finish page.
   */
  public boolean isFinishPageIncluded();

  /**
   * Returns the welcome page, or null.
   */
  public WelcomeWizardPage getWelcomePage();

  /**
   * Releases the provider when the wizard closes.
   * @param success true if the wizard finished
   */
  public void dispose(boolean success);
}
