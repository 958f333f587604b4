package oracle.bali.xml.gui.swing.wizard;

import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.ewt.wizard.BaseWizard;
import oracle.bali.ewt.wizard.ReentrantWizard;
import oracle.bali.ewt.wizard.Wizard;
import oracle.bali.ewt.wizard.WizardDialog;
import oracle.bali.ewt.wizard.WizardPage;
import oracle.bali.ewt.wizard.WizardValidateListener;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.util.NodeCreator;
import oracle.bali.xml.util.NodeCustomizer;

import org.w3c.dom.Node;

/**
 * A wizard for creating and/or customizing an XML node.
 * One example is a "dialog wizard".
 *  
 */
public abstract class AbstractNodeWizard implements NodeCustomizer, NodeCreator
{ 
  /**
   * Whether or not a wizard dialog is running 
   * <p> 
   * NO_DIALOG_RUNNING indicates a wizard dialog is not running 
   * <p> 
   * CREATOR_DIALOG_RUNNING indicates a wizard dialog for node creation is running 
   * <p> 
   * CUSTOMIZER_DIALOG_RUNNING indicates a wizard dialog for node customization is running 
   * 
   */
  public static final int NO_DIALOG_RUNNING = 0;
  /**
   * The running state is kept in one static field, so it is shared by every instance of every
   * subclass. getDialogRunning() returns one of these three values.
   */
  public static final int CREATOR_DIALOG_RUNNING = 1;
  public static final int CUSTOMIZER_DIALOG_RUNNING = 2;
  
  /**
   * Returns the provider of the wizard pages.
   * 
   * @return the page provider
   */
  public abstract NodeWizardPageProvider getWizardPageProvider();

  /**
   * Creates (and customizes) an XML node
   * 
   * @param context the XML context
   * @param key the key
   * @param position the DOM position
   * @param node the prototype node
   * @return the node
   * @see oracle.bali.xml.util.NodeCreator#createNode(XmlContext, XmlKey, DomPosition, Node)
   */
  public Node createNode
    (
      XmlContext context, 
      XmlKey key, 
      DomPosition position, 
      Node node
    )
  {
    // The finally block resets the state to NO_DIALOG_RUNNING even when the provider or the dialog
    // throws.
    try
    {
      setDialogRunning(CREATOR_DIALOG_RUNNING);

      // The fields are reused on every call. Results from an earlier run are cleared before the
      // provider reads them through the getters.
      _node = null;
      _context = context;
      _key = key;
      _position = position;

      NodeWizardPageProvider provider;
  
      // The provider is fetched only after the fields are set, because DefaultNodeWizard passes
      // getDomPosition() on to it here. A null provider means nothing is shown and null is
      // returned.
      if ((provider = getWizardPageProvider()) != null)
      {
        if (node == null)
        {
          // With no prototype, a new element is created in the model's document from the key's
          // qualified name. It is not inserted anywhere here.
          QualifiedName qname = key.getElementQName();
          _node = context.getModel().getDocument().
            createElementNS(qname.getNamespace(), qname.getName());        
        }
        else
        {
          _node = node;
        }
        
        // true selects creation mode in the provider.
        provider.setContext(_context, _key, _node, true);
        
        // With no pages, no dialog is shown and null is returned, so creation counts as declined.
        if (provider.getWizardPageCount() == 0)
        {
          _node = null;
        }
        else
        {
          AbstractNodeWizard.Listener l = new Listener();
          BaseWizard wizard = createWizard(true);
          WizardDialog d = _initializeWizard(wizard, provider, l); 
          // runDialog() returns whether the user committed. A cancel discards the node.
          boolean commit = d.runDialog();
          if (!commit) { _node = null; }
          // Disposal runs on commit and on cancel alike, and the outcome is passed on to the
          // provider.
          _disposeWizard(d, wizard, provider, l, commit);
        }
      }
      
      return _node;
    }
    finally
    {
      setDialogRunning(NO_DIALOG_RUNNING);
    }
  }
  
  /**
   * Returns an int indicating whether or not a wizard dialog is running 
   * @return an int indicating whether or not a wizard dialog is running
   */
  public static int getDialogRunning()
  {
    // Holds NO_DIALOG_RUNNING, CREATOR_DIALOG_RUNNING or CUSTOMIZER_DIALOG_RUNNING.
    return _DialogRunning;
  }
  
  /**
   * Indicates whether or not the a wizard dialog is running 
   * @param dialogRunning an int indicating weather a wizard dialog is running 
   *        or not
   */ 
  protected static void setDialogRunning(int dialogRunning)
  {
    _DialogRunning = dialogRunning;
  }

  /**
   * Customizes an XML node.
   * 
   * @param context the XML context
   * @param n the node
   * @param key the key
   * @return whether the user accepted the customizations
   * @see oracle.bali.xml.util.NodeCustomizer#customizeNode(XmlContext, Node, XmlKey)
   */
  public boolean customizeNode(XmlContext context, Node n, XmlKey key)
  {
    try
    {
      setDialogRunning(CUSTOMIZER_DIALOG_RUNNING);
      boolean commit = false;
      _node = n;
      _context = context;
      _key = key;
      // Customization has no insertion position, so getDomPosition() returns null during it.
      _position = null;
  
      NodeWizardPageProvider provider;
  
      if ((provider = getWizardPageProvider()) != null)
      {
        provider.setContext(_context, _key, _node, false);
        
        // With no pages the node is left untouched and false is returned.
        if (provider.getWizardPageCount() > 0)
        {
          Listener l = new Listener();
          BaseWizard wizard = createWizard(false);
          WizardDialog d = _initializeWizard(wizard, provider, l); 
          commit = d.runDialog();
          _disposeWizard(d, wizard, provider, l, commit);
        }
      }
      
      // false when there is no provider, there are no pages, or the user cancelled.
      return commit;
    }
    finally
    {
      setDialogRunning(NO_DIALOG_RUNNING);
    }
  }
  
  /**
   * Tests whether the given node is customizable.
   * 
   * @param context the XML context
   * @param n the node
   * @param key the key
   * @return whether the node is customizable
   * @see #customizeNode
   */
  public boolean isNodeCustomizable(XmlContext context, Node n, XmlKey key)
  {
    return true;
  }

  /**
   * Invoked to create the wizard object.
   * 
   * @param creator whether the wizard dialog is used for creation.
   * @return A newly instantiated BaseWizard, not null
   */
  protected BaseWizard createWizard(boolean creator)
  { 
    // Creation uses a Wizard, the only type that _initializeWizard applies setMustFinish to.
    // Customization uses a ReentrantWizard.
    if (creator) 
      return new Wizard(); 
    else
      return new ReentrantWizard(); 
  }

  /**
   * Invoked to create the dialog.
   * 
   * @param wizard the wizard
   * @param parentFrame the parent frame
   * @return A newly instantiated WizardDialog, not null
   */
  protected WizardDialog createDialog(BaseWizard wizard, Frame parentFrame)
  { 
    return new WizardDialog(wizard, parentFrame); 
  }

  /**
   * Returns the node.  During creation, this method returns
   * the prototype node.
   * 
   * @return the node
   */
  protected Node getNode() 
    { return _node; }

  /**
   * Returns the context.
   * 
   * @return the context
   */
  protected XmlContext getContext()
    { return _context; }

  /**
   * Returns the key.
   * 
   * @return the key
   */
  protected XmlKey getXmlKey() 
    { return _key; }

  /**
   * Returns the DOM position.
   * 
   * @return the DOM position
   */
  protected DomPosition getDomPosition() 
    { return _position; }

  /**
   * Returns the parent frame.
   * 
   * @return the parent frame
   */
  protected Frame getParentFrame()
  {
    // Falls back to a new JFrame when the context is not a SwingXmlContext or its UI component has
    // no parent frame. The dialog therefore never gets a null owner.
    if (getContext() instanceof SwingXmlContext)
    {
      SwingXmlContext sxc = (SwingXmlContext) getContext();
      Component c = sxc.getRootDocumentUIComponent();
      if (c != null)
      {
        Frame f = WindowUtils.parentFrame(c);
        if (f != null)
          return f;
      }
    }
    return new JFrame();
  }

  /**
   * Adds the provider's pages and listeners to the wizard and builds the dialog. _disposeWizard
   * removes each of these registrations again.
   */
  private WizardDialog _initializeWizard
    (
      BaseWizard wizard, 
      NodeWizardPageProvider provider,
      Listener listener
    )
  {
    WizardValidateListener wvl = provider.getWizardValidateListener();
    boolean help = false;
    
    for (int i = 0; i < provider.getWizardPageCount(); i++)
    {
      WizardPage wp = provider.getWizardPage(i);
      // Help is offered if at least one page's content carries a help ID.
      help |= HelpUtils.getHelpID(wp.getContent()) != null;
      if (wvl != null) { wp.addWizardValidateListener(wvl); } 
      wizard.addPage(wp);
    }
  
    if (provider.getWizardListener() != null)
    {
      wizard.addWizardListener(provider.getWizardListener());
    }
    
    // Forwards the provider's "canFinish" and "nextEnabled" changes to the wizard while the dialog
    // runs.
    provider.addPropertyChangeListener(listener);
    WizardDialog d = createDialog(wizard, getParentFrame());
    wizard.setHelpAvailable(help);
    d.setWizardTitle(provider.getWizardTitle());
    d.setFinishPageIncluded(provider.isFinishPageIncluded());
    d.setWelcomeWizardPage(provider.getWelcomePage());
  
    // mustFinish is the inverse of the provider's canFinish flag.
    if (wizard instanceof Wizard)
    {
      ((Wizard) wizard).setMustFinish(!provider.getCanFinish());
    }

    // Listener acts on _wizard. It is set before the dialog runs and cleared in _disposeWizard.
    _wizard = wizard; 
    return d;
  }

  private void _disposeWizard
    (
      WizardDialog d, 
      BaseWizard wizard, 
      NodeWizardPageProvider provider, 
      Listener listener, 
      boolean success
    )
  {
    if (provider.getWizardListener() != null)
    {
      wizard.removeWizardListener(provider.getWizardListener());
    }
    
    WizardValidateListener wvl = provider.getWizardValidateListener();
    if (wvl != null)
    {
      // Pages are detached before provider.dispose(), because the default provider drops its pages
      // there and getWizardPage() would then return null.
      for (int i = 0; i < provider.getWizardPageCount(); i++)
      {
        WizardPage wp = provider.getWizardPage(i);
        if (wvl != null) { wp.removeWizardValidateListener(wvl); }
      }
    }
    
    provider.removePropertyChangeListener(listener); 
    provider.dispose(success);
    
    // dispose the dialog and the wizard later on the event thread
    Runnable r = new Runnable()
    {
      public void run()
      {
        d.dispose();
        wizard.dispose();
        wizard.removeAll();
      }
    };

    SwingUtilities.invokeLater(r);

    // Cleared at once, while the deferred task keeps its own references. The provider listener is
    // already removed, so Listener no longer reads this field.
    _wizard = null;
  }
  
  // private members
  
  private BaseWizard _wizard;
  private Node _node;
  private XmlContext _context;
  private XmlKey _key;
  private DomPosition _position;
  private static int _DialogRunning = NO_DIALOG_RUNNING;
  
  // private classes
  
  private class Listener implements PropertyChangeListener
  {
    /**
     * Only "canFinish" and "nextEnabled" are handled. "nextEnabled" affects only the currently
     * selected page, and any other property is ignored.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
      String name = e.getPropertyName();

      if ("canFinish".equals(name))
      {
        if (_wizard instanceof Wizard)
        {
          ((Wizard) _wizard).setMustFinish
            (!getWizardPageProvider().getCanFinish());
        }
      }
      else if ("nextEnabled".equals(name))
      {
        WizardPage selected = _wizard.getSelectedPage();
        if (selected != null)
        {
          selected.setCanAdvance(getWizardPageProvider().isNextEnabled());
        }
      }
    }
  }
  
}
