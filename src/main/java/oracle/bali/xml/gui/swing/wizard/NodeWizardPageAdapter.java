package oracle.bali.xml.gui.swing.wizard;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.bali.ewt.wizard.WelcomeWizardPage;
import oracle.bali.ewt.wizard.WizardEvent;
import oracle.bali.ewt.wizard.WizardListener;
import oracle.bali.ewt.wizard.WizardPage;
import oracle.bali.ewt.wizard.WizardValidateListener;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.share.FastMessageFormat;

import org.w3c.dom.Node;

/**
 * A base class for providing the necessary information to
 * the add node wizard.
 */
public class NodeWizardPageAdapter implements WizardValidateListener,
                                              WizardListener,
                                              NodeWizardPageProvider
{
  /**
   * Next starts enabled and Finish disabled; the setters fire only on a change, so listeners never
   * hear about these starting values.
   */
  private boolean _nextEnabled = true;
  private boolean _finishEnabled;
  
  private PropertyChangeSupport _support;
  private XmlContext _context;
  private Node _node;
  private XmlKey _key;
  private boolean _isCreation;
  
  /**
   * Returns 0; subclasses should override.
   *
   * @return A count of <code>WizardPage</code>s.
   */
  public int getWizardPageCount()
  {
    return 0;
  }
  
  /**
   * Returns null; subclasses should override.
   *
   * @param index a number indicating which <code>WizardPage</code> to return.
   * @return A <code>WizardPage</code>.
   */
  public WizardPage getWizardPage(int index)
  {
    return null;
  }
  
  /**
   * Returns this object as a <code>WizardListener</code>.
   *
   * @return A reference to this object.
   */
  public WizardListener getWizardListener()
  {
    return this;
  }
  
  /**
   * Returns this object as a <code>WizardValidateListener</code>.
   *
   * @return A reference to this object.
   */
  public WizardValidateListener getWizardValidateListener()
  {
    return this;
  }
  
  /**
   * Indicates whether the "Next" button is enabled.
   *
   * @return true if the button is enabled; false otherwise.
   */
  public boolean isNextEnabled()
  {
    return _nextEnabled;
  }
  
  /**
   * Indicates whether the "Finish" button is enabled.
   *
   * @return true if the button is enabled; false otherwise.
   */
  public boolean getCanFinish()
  {
    return _finishEnabled;
  }
  
  /**
   * Adds a <code>PropertyChangeListener</code>.
   *
   * @param l The <code>PropertyChangeListener</code> to be added.
   */
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    // The support is created on the first listener. Until then, firePropertyChange drops every
    // event.
    if (_support == null)
    {
      _support = new PropertyChangeSupport(this);
    }
    
    _support.addPropertyChangeListener(l);
  }
  
  /**
   * Removes a <code>PropertyChangeListener</code>.
   *
   * @param l The <code>PropertyChangeListener</code> to be removed.
   */
  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    if (_support != null)
    {
      _support.removePropertyChangeListener(l);
    }
  }
  
  /**
   * Returns a title for the wizard.
   *
   * @return The title.
   */
  public String getWizardTitle()
  {
    // This reads _context directly, so calling it before setContext or after dispose throws a
    // NullPointerException.
    String name = _context.getModel().getXmlMetadataResolver().getShortDisplayName(getXmlKey());
    String title;
    
    // The key picks which translated format to use; the key's short display name fills the
    // format's argument.
    String key = isCreation() ? 
                 "NODE_WIZARD.CREATE_TITLE_FORMAT" :
                 "NODE_WIZARD.TITLE_FORMAT";
    
    title = getContext().getTranslatedString(key);
    
    return FastMessageFormat.formatMessage(title, name);
  }
  
  /**
   * Returns null; subclasses should override.
   *
   * @return null.
   */
  public WelcomeWizardPage getWelcomePage()
  {
    return null;
  }
  
  /**
   * Indicates whether the finish page has been included in the set of pages.
   *
   * @return false.
   */
  public boolean isFinishPageIncluded()
  {
    return false;
  }
  
  /**
   * All four fields are assigned before initializePages, so overrides can already read getContext,
   * getXmlKey, getNode and isCreation.
   */
  public void setContext(XmlContext context,
                         XmlKey key,
                         Node node,
                         boolean isCreation)
  {
    _context = context;
    _key = key;
    _node = node;
    _isCreation = isCreation;
    
    initializePages();
  }
  
  /**
   * Releases the listeners, context, node and key held by this adapter.
   */
  public void dispose(boolean success)
  {
    // Dropping the support discards every registered listener; a later addPropertyChangeListener
    // starts a new, empty list. _isCreation and the button flags keep their values.
    _support = null;
    _context = null;
    _node = null;
    _key = null;
  }

  public void wizardApplyState(WizardEvent we)
  {
    // no-op
  }

  public void wizardCanceled(WizardEvent we)
  {
    // no-op
  }

  public void wizardFinished(WizardEvent we)
  {
    // no-op
  }

  public void wizardSelectionChanged(WizardEvent we)
  {
    // no-op
  }

  public void wizardValidatePage(WizardEvent we)
  {
    // no-op
  }
  
  /**
   * By default does nothing.  This method is invoked by the
   * <code>setContext()</code> method, so subclasses should 
   * override this method instead of the <code>setContext()</code> method.
   */
  protected void initializePages()
  {
    // no-op
  }
  
  /**
   * Returns the context.
   * 
   * @return The context.
   */
  protected XmlContext getContext()
  {
    return _context;
  }
  
  /**
   * Returns the key associated with this node wizard.
   * 
   * @return The key.
   */
  protected XmlKey getXmlKey()
  {
    return _key;
  }
  
  /**
   * Returns the node associated with this node wizard.
   * 
   * @return The node.
   */
    protected Node getNode()
    {
      return _node;
    }
    
    /**
     * Indicates if this is a creation wizard.
     * 
     * @return true if the wizard is for creating; false otherwise.
     */
    protected boolean isCreation()
    {
      return _isCreation;
    }

  /**
   * Sets whether the "Next" button is enabled.
   *
   * @param enabled true if the button should be enabled.
   */
  protected void setNextEnabled(boolean enabled)
  {
    // An event fires only on a real change, so the old value is always the negation of the new
    // one.
    if (_nextEnabled != enabled)
    {
      _nextEnabled = enabled;
      firePropertyChange("nextEnabled", !enabled, enabled);
    }
  }
  
  /**
   * Sets whether the "Finish" button is enabled.
   *
   * @param canFinish true if the button should be enabled.
   */
  protected void setCanFinish(boolean canFinish)
  {
    if (_finishEnabled != canFinish)
    {
      _finishEnabled = canFinish;
      firePropertyChange("canFinish", !canFinish, canFinish);
    }
  }
  
  /**
   * Fires a property change; done just for convenience.
   *
   * @param property The name of the property.
   * @param oldVal The old value.
   * @param newVal The new value.
   */
  protected void firePropertyChange(String property,
                                    boolean oldVal,
                                    boolean newVal)
  {
    // With no listener ever added, or after dispose, the event is discarded.
    if (_support != null)
    {
      _support.firePropertyChange(property, oldVal, newVal);
    }
  }
}
