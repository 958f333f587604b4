package oracle.bali.xml.gui.swing.wizard;

import java.awt.Component;
import java.awt.SystemColor;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.wizard.BaseWizard;
import oracle.bali.ewt.wizard.WizardEvent;
import oracle.bali.ewt.wizard.WizardPage;
import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.gui.swing.nodeComponent.PropertyInspectorDomNodeComponent;
import oracle.bali.xml.gui.swing.nodeComponent.SwingDomNodeComponentGui;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;

/**
 * The wizard page provider for the <code>DefaultNodeWizard</code> dialog. 
 * 
 */
public class DefaultNodeWizardPageProvider extends NodeWizardPageAdapter
{
  /**
   * Returns the length of the wizard page array.
   * 
   * @return the length of the wizard page array
   * @see oracle.bali.ewt.wizard.WizardPageProvider#getWizardPageCount 
   */
  public int getWizardPageCount() 
  { 
    // The count is 0, 1 or 2.
    int wizardPageCount = 0;
    if (_commonPage != null) { wizardPageCount++; }
    if (_optionalPage != null) { wizardPageCount++; }
    return wizardPageCount;
  }

  /**
   * Obtains the WizardPage at the specified index.
   * 
   * @param index the index of the wizard page
   * @return the wizard page
   * @see oracle.bali.ewt.wizard.WizardPageProvider#getWizardPage 
   */
  public WizardPage getWizardPage(int index) 
  { 
    // Pages are packed, so with no common page the optional page moves to index 0. Indexes outside
    // the present pages return null.
    if (index == 0) 
    {
      return (_commonPage != null) ? _commonPage : _optionalPage; 
    }
    else if (index == 1) 
    {
      return (_commonPage != null) ? _optionalPage : null; 
    }
    else { return null; }
  }

  /**
   * Disposes the DefaultNodeWizardPageProvider.
   * 
   * @param success whether the dialog completed successfully
   * @see oracle.bali.ewt.wizard.WizardPageProvider#dispose 
   */
  public void dispose(boolean success)
  {
    _commonPage = null;
    _optionalPage = null;
    
    if (_commonInspector != null)
    {
      _commonInspector.dispose();
    }

    if (_advancedInspector != null)
    {    
      _advancedInspector.dispose();
    }
    
    // The listener is removed using the same event types and capture flag it was added with in
    // _registerEventListener.
    EventListener listener = _eventListener;

    if ((listener != null) && (getNode() instanceof EventTarget))
    {
      EventTarget target = (EventTarget) getNode(); 
      target.removeEventListener("DOMAttrModified", listener, false);
      target.removeEventListener("DOMCharacterDataModified", listener, false);
      _eventListener = null;
    }
    
    _commonInspector = null;
    _advancedInspector = null;
    _nodeGui = null;
    
    super.dispose(success);
  }

  /**
   * Invoked when the finish button is pressed.
   * 
   * @param wizard the wizard base object
   * @return whether the dialog finished successfully
   */
  public boolean doFinish(BaseWizard wizard)
  { 
    // The advanced page is checked first, then the common one. The first failure selects the
    // failing page or shows an error, and returning false keeps the wizard open.
    // _advancedInspector is set whenever _optionalPage is, because _createPage stores the
    // inspector before returning a page.
    if (_optionalPage != null)
    {
      if (!_advancedInspector.validate())
      {
        wizard.selectPage(_optionalPage);
        return false;
      }

      PropertyInspector advanced = _advancedInspector.getInspector();

      try
        { validateAdvancedPage(advanced); }
      catch (Exception ex)
      {
        // The exception's localized message becomes the error text, shown over the property table.
        _getSwingContext().showErrorMessage
          (ex.getLocalizedMessage(), 
           _getSwingContext().getTranslatedString("ERROR_DIALOG_TITLE"), 
           null, advanced.getPropertyTable());
        return false;
      }
    }

    // The common page may be the no-properties page, which has no inspector.
    if ((_commonPage != null) && (_commonInspector != null))
    {
      if (!_commonInspector.validate())
      {
        wizard.selectPage(_commonPage);
        return false;
      }

      PropertyInspector commonInspector = _commonInspector.getInspector();
      
      try
        { validateCommonPage(commonInspector); }
      catch (Exception ex)
      { 
        _getSwingContext().showErrorMessage
          (ex.getLocalizedMessage(), 
           _getSwingContext().getTranslatedString("ERROR_DIALOG_TITLE"), 
           null, commonInspector.getPropertyTable());
        return false;
      }
    }
    
    return true;
  }

  /**
   * Invoked after validation of the wizard page.
   * 
   * @param e the wizard event
   * @see oracle.bali.ewt.wizard.WizardValidateListener#wizardValidatePage 
   */
  public void wizardValidatePage(WizardEvent e)
  {
    // Commits the pending edits of the inspector behind the page being validated.
    if (e.getPage() == _optionalPage)
    {
      _advancedInspector.commit();
    }
    else if (e.getPage() == _commonPage)
    {
      if (_commonInspector != null)
      {
        _commonInspector.commit();
      }
    }
  }

  /**
   * Whether the common property page should be shown.
   * Defaults to true.
   * Override this method to change the default behavior.
   * 
   * @return whether the common property page should be shown
   */
  protected boolean showCommonPage()
  { 
    return true; 
  }

  /**
   * Whether the advanced property page should be shown.
   * Defaults to true.
   * Override this method to change the default behavior.
   * 
   * @return whether the advanced property page should be shown
   */
  protected boolean showAdvancedPage()
  { 
    return true; 
  }

  /**
   * Validates the common page. 
   * <p>
   * The string of the generated exception is used as error message text. 
   * The default implementation does nothing.
   * 
   * @param inspector the property inspector
   * @throws Exception if the common property values are incompatible
   */
  protected void validateCommonPage(PropertyInspector inspector) 
    throws Exception
  { }

  /**
   * Validates the advanced page. 
   * <p>
   * The string of the generated exception is used as error message text. 
   * The default implementation does nothing.
   * 
   * @param inspector the property inspector
   * @throws Exception if the advanced property values are incompatible
   */
  protected void validateAdvancedPage(PropertyInspector inspector) 
    throws Exception
  { }

  /**
   * Creates the pages of the wizard.
   * <p>
   * The default implementation performs the following tasks
   * to customize the document.
   * <ul>
   * <li>Creates the appropriate properties using the
   *     DOM node component GUI.
   * <li>Sets up a wizard page for the common properties and one
   *     for the advanced properties.
   * <li>If no properties are created, sets up a page describing
   *     that there are no properties.
   * </ul>
   * <p>
   * When a node without attributes is being created, the default
   * implementation also invokes the model's <code>initializeNewNode()</code>.
   * 
   */
  protected void initializePages()
  {
    XmlContext c = getContext();

    // initializeNewNode() runs only in creation mode and only when the node has no attributes. A
    // prototype that already has attributes is left as given.
    if (isCreation() && (!getNode().hasAttributes()))
    {
      c.getModel().initializeNewNode(getNode(), getXmlKey());
    }

    // Without a GuiXmlContext no pages are created, so the wizard shows nothing and creation
    // returns null.
    if (c instanceof GuiXmlContext)
    {
      GuiXmlContext context = (GuiXmlContext) c;
      XmlGui nodeGui = context.
        getGui(XmlUsage.DOM_NODE_COMPONENT);

      if (nodeGui instanceof SwingDomNodeComponentGui)
      {
        _nodeGui = (SwingDomNodeComponentGui) nodeGui;
      }
    
      String commonTitleKey; 
      String optionalTitleKey; 
      
      if (isCreation())
      {
        commonTitleKey = "NODE_WIZARD.ENTER_COMMON_PROPERTIES_TITLE";
        optionalTitleKey = "NODE_WIZARD.ENTER_ADVANCED_PROPERTIES_TITLE";
      }
      else
      {
        commonTitleKey = "NODE_WIZARD.COMMON_PROPERTIES_TITLE";
        optionalTitleKey = "NODE_WIZARD.ADVANCED_PROPERTIES_TITLE";
      }
      
      String commonTitle = context.getTranslatedString(commonTitleKey);
      // _createPage returns null when there are no properties of that kind.
      _commonPage = showCommonPage() ? _createPage(context, commonTitle, true) : null;

      if (_commonPage != null)
      {
        setCanFinish(true);
        _commonPage.setCanAdvance(true);
      }
      else
      {
        setCanFinish(true);
      }
      
      String  optionalTitle = context.getTranslatedString(optionalTitleKey);
      _optionalPage = showAdvancedPage() ? _createPage(context, optionalTitle, false) : null;

      // When neither kind has properties, a read-only page describing that takes the common slot,
      // so at least one page is always shown.
      if ((_commonPage == null) && (_optionalPage == null) &&
          (getWizardPageCount() == 0))
      {
        _commonPage = _createNoPropertiesPage();
      }        
    }
  }

  /**
   * Returns the help topic ID for a given page.
   * 
   * @param commonPage whether the page is the common page
   * @return the help topic ID
   */
  protected String getHelpID(boolean commonPage)
  {
    // Assumes the context is a GuiXmlContext. The help topic is looked up under the model's read
    // lock, and null is returned when there is no context.
    XmlContext context = getContext();

    if (context != null)
    {
      XmlUsage usage = isCreation() ? XmlUsage.NODE_CREATOR : XmlUsage.NODE_CUSTOMIZER;
      XmlGui gui = ((GuiXmlContext) context).getGui(usage);

      context.getModel().acquireReadLock();
      try
        { return gui.getHelpTopic(getNode(), getXmlKey()); }
      finally
        { context.getModel().releaseReadLock(); }
    }
    
    return null;
  }

  /**
   * Returns the DOM position.
   * 
   * @return the DOM position
   * @see AbstractNodeWizard#getDomPosition 
   */
  protected final DomPosition getDomPosition()
  {
    return _position;
  }

  // called by DefaultNodeWizard
  void _setDomPosition(DomPosition position)
    { _position = position; }  

  // private members

  private SwingXmlContext _getSwingContext()
  {
    return (SwingXmlContext) getContext();
  }
  
  private WizardPage _createNoPropertiesPage()
  {
    XmlContext context = getContext();
    
    String title = context.getTranslatedString
      ("NODE_WIZARD.NONE_PROPERTIES_TITLE");
  
    JTextArea area = new JTextArea();
    area.setEditable(false);
    
    String text = context.getTranslatedString
      ("NODE_WIZARD.NONE_PROPERTIES_DESCRIPTION_FORMAT");
    MessageFormat mf = new MessageFormat(text);
    
    // The key's local name fills the {0} placeholder of the translated format.
    text = mf.format(new Object [] { getXmlKey().getLocalName() });  
    area.setText(text);
    area.setColumns(25);
    area.setRows(10);
    area.setBackground(SystemColor.control);
    HelpUtils.setHelpID(area, getHelpID(true));
  
    WizardPage page = new WizardPage(area, title);
    page.setInitialFocus(area);
    return page;
  }

  private WizardPage _createPage
    (
      GuiXmlContext context, 
      String title, 
      boolean common
    )
  {
    // The hint selects either the common or the non-common properties for this inspector.
    Map hints = new HashMap();
    Object type = (common ? SwingDomNodeComponentGui.SHOW_COMMON_PROPERTIES :
                            SwingDomNodeComponentGui.SHOW_NON_COMMON_PROPERTIES);
    hints.put(SwingDomNodeComponentGui.HINT_PROPERTY_TYPES, type);
    PropertyInspectorDomNodeComponent pidnc = _nodeGui.
      createPropertyComponent(getNode(), getXmlKey(), hints);

    // A page with no property rows or no component is dropped, so it is never counted.
    if ((pidnc.getInspector().getPropertyModel().getRowCount() == 0) ||
        (pidnc.getComponent() == null))
    {
      return null;
    }

    // The inspector is stored only when its page is kept. doFinish and wizardValidatePage rely on
    // this.
    if (common) 
      _commonInspector = pidnc;
    else 
      _advancedInspector = pidnc;

    // Only the first page created registers the listener, and both inspectors share it.
    _registerEventListener();

    Component c = pidnc.getComponent();

    if (c instanceof JComponent)
    {
      HelpUtils.setHelpID((JComponent) c, getHelpID(common));
    }

    WizardPage page = new WizardPage(c, title);
    page.setInitialFocus(pidnc.getInitialFocus());
    return page;
  }
    
  private void _registerEventListener()
  {
    if (_eventListener == null)
    {
      EventListener listener = new EventListener()
      {
        public void handleEvent(Event evt)
        {
          // The models are recomputed for each event, so only those that are currently relevant
          // are invalidated.
          final PropertyModel[] models = _getModelsToInvalidate();
          
          if (models != null)
          {
            if ((!(evt instanceof MutationEvent)) || 
                (((MutationEvent)evt).getAttrChange() != 
                 MutationEvent.REMOVAL))
            {
              for (int i = 0; i < models.length; i++)
              {
                models[i].invalidateValueData();
              }
            }   
            else
            {
              // the problem was invoking invalidateValueData while removing
              // the attribute, because then the attribute value getters
              // may try to retrieve the old value instead of returning a null
              // pointer.
              //
              // if the event is an attribute removal, we need to invalidate
              // the value data after the appropriate data structures are
              // updated.
              
              SwingUtilities.invokeLater(new Runnable()
              {
                public void run()
                {
                  for (int i = 0; i < models.length; i++)
                  {
                    models[i].invalidateValueData();
                  }
                }
              });
            }
          }
        }
      };
      
      // The listener is attached only to an EventTarget node, but it is stored either way, so it
      // is not rebuilt for the second page.
      if (getNode() instanceof EventTarget)
      {
        EventTarget target = (EventTarget) getNode();
        target.addEventListener("DOMAttrModified", listener, false);
        target.addEventListener("DOMCharacterDataModified", listener, false);
      }
      
      _eventListener = listener;
    }
  }

  /**
   * Returns the model of the visible inspector, checking common before advanced. When neither is
   * showing, all existing models are returned only if the page count differs from the inspector
   * count. Otherwise it returns null and nothing is invalidated. Example: two inspectors, two
   * pages, neither showing gives null.
   */
  private PropertyModel[] _getModelsToInvalidate()
  {
    if ((_commonInspector != null) && 
        _commonInspector.getComponent().isShowing())
    {
      return new PropertyModel[]
        { _commonInspector.getInspector().getPropertyModel() };
    }

    if ((_advancedInspector != null) &&
        _advancedInspector.getComponent().isShowing())
    {
      return new PropertyModel[]
        { _advancedInspector.getInspector().getPropertyModel() };
    }

    int count = 0;
    if (_commonInspector != null) count++;
    if (_advancedInspector != null) count++;
    
    if (getWizardPageCount() != count)
    {
      PropertyModel[] models = new PropertyModel[count];
      int index = 0;
      
      if (_commonInspector != null)
      {
        models[index++] = 
          _commonInspector.getInspector().getPropertyModel();
      }
      
      if (_advancedInspector != null)
      {
        models[index++] = 
          _advancedInspector.getInspector().getPropertyModel();
      }

      return models;
    }
    
    return null;
  }

  private WizardPage _commonPage;
  private WizardPage _optionalPage;
  private DomPosition _position;
  private EventListener _eventListener;
  private PropertyInspectorDomNodeComponent _advancedInspector;
  private PropertyInspectorDomNodeComponent _commonInspector;
  private SwingDomNodeComponentGui  _nodeGui;
}
