package oracle.bali.xml.gui.jdev.inspector;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.base.BaseContextualActionsGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.swing.inspector.XmlInspectorCellRenderer;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlPreferences;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.event.XmlContextLifecycleListener;
import oracle.bali.xml.preference.Preference;
import oracle.bali.xml.preference.PreferenceChangeEvent;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.bali.xml.util.CollectionUtils;
import oracle.bali.xml.util.XmlCustomizeAction;
import oracle.ide.Context;
import oracle.ide.inspector.Inspectable2;
import oracle.ide.inspector.InspectorWindow;
import oracle.ide.view.View;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;

import org.w3c.dom.Node;

/*
 * Inspectable for the Property Inspector, which tracks selected nodes
 * in an XmlContext.
 */
public class XmlInspectable
    extends XmlContextLifecycleListener
    implements PropertyChangeListener,
               ViewListener,
               ViewSelectionListener,
               Inspectable2
{

//////////////////////////////////////////////////////////////////////
//
// Inspectable2 methods
//
//////////////////////////////////////////////////////////////////////

  public XmlInspectable(Context context)
  {
    setContext(context);
  }
  
  public void setContext(Context newIdeContext)
  {
    // check if we need to update the inspector "categorization" property
    if ((_xmlContext != null) && (_inspectorWindow != null))
    {
      PropertyInspector pi = _inspectorWindow.getPropertyInspector();
      if (pi != null)
        _setIsCategorized(pi.isCategorized());
    }    

    JDevXmlContext oldXmlContext = _xmlContext;
    JDevXmlContext newXmlContext = JDevXmlContext.getXmlContext(newIdeContext);
    _xmlContext = newXmlContext;
    
    JDevInspectorGui oldGui = _currentGui;
    JDevInspectorGui newGui = _getGui(newXmlContext);
    _currentGui = newGui;
    boolean updateGui = oldGui != newGui;
          
    // update the model
    if (oldXmlContext != newXmlContext)
    {
      updateGui = true;

      if (oldXmlContext != null)
      {
        if (_LOGGER.isLoggable(Level.FINE))
          _LOGGER.log(
            Level.FINE,
            "DETACH: Inspectable {0} detached from context {1}",
            new Object[]{this, oldXmlContext});

        oldXmlContext.removePreferenceChangeListener(this);
        oldXmlContext.removeLifecycleListener(this);

        _LOGGER.fine("DETACH complete.");
      }

      if (newXmlContext != null)
      {
        if (_LOGGER.isLoggable(Level.FINE))
          _LOGGER.log(
            Level.FINE,
            "ATTACH: Inspectable {0} attached to context {1}",
            new Object[]{this, newXmlContext});

        newXmlContext.addPreferenceChangeListener(this);
        newXmlContext.addLifecycleListener(this);

        _LOGGER.fine("ATTACH complete.");
      }
    }

    // if we have no IDE context, discard inspectorWindow
    if (newIdeContext == null)
      _disposeInspectorWindow(oldGui);

    // update the gui
    if (updateGui && (oldGui != null))
    {
      oldGui.hidden();
      if (_propertyModel != null)
      {
        oldGui.disposePropertyModel(_propertyModel);
        _propertyModel = null;
      }
    }

    if (newGui != null)
    {
      if (_propertyModel != null)
        newGui.updatePropertyModel(_propertyModel);

      newGui.shown();
    }

    // update the inspector window
    if (newIdeContext != null)
      _updateInspectorWindow(newIdeContext.getView());
  }
  
  public Object getTarget()
  {
    return (_xmlContext == null) ? null : _xmlContext.getIdeDocument();
  }

  public PropertyModel getPropertyModel()
  {
    if (_propertyModel == null)
    {
      JDevInspectorGui gui = _getCurrentGui();
      if (gui != null)
        _propertyModel = gui.createPropertyModel(false);
    }
    return _propertyModel;
  }
  
  public Customizer getCustomizer()
  {
    return null;
  }
  
  public Component[] getAdditionalTabPages()
  {
    JDevInspectorGui gui = _getCurrentGui();
    if (gui == null)
      return null;
    
    Node n = _getOnlySelectedNode();
    if (n == null)
      return null;
    
    gui.getView().acquireReadLock();
    try
    {
      PropertyModel model = gui.getView().getXmlMetadataResolver().getExtraPropertyModel(n);
      if (model == null)
        return null;

      return new Component[]{ new XmlInspectorPage(gui, model) };
      
    }
    finally
    {
      gui.getView().releaseReadLock();
    }
  }
  
  public boolean hasCustomDialog()
  {
    Node n = _getOnlySelectedNode();
    XmlGui gui = _getCurrentGui();
    if (n == null || gui == null)
      return false;
    
    XmlView view = gui.getView();
    view.acquireReadLock();
    try
    {
      return XmlCustomizeAction.isNodeCustomizable(view, n);
    }
    finally
    {
      view.releaseReadLock();
    }
  }

  public Icon getCustomDialogIcon()
  {
    if (_sCustomizerIcon == null)
    {
      Image i = ImageUtils.getImageResource(XmlInspectable.class, "images/customizer.gif");
      _sCustomizerIcon = new ImageIcon(i);
    }

    return _sCustomizerIcon;
  }

  public String getCustomDialogToolTipText()
  {
    Node n = _getOnlySelectedNode();
    if (n == null)
      return "";
    
    String format =
      _getCurrentGui().getTranslatedString(
        "INSPECTOR.CUSTOM_DIALOG_TOOLTIP_FORMAT");
    
    return FastMessageFormat.formatMessage(format, n.getNodeName());
  }

  public void showCustomDialog(Component parent)
  {
    Node n = _getOnlySelectedNode();
    if (n == null)
      return;
    
    JDevInspectorGui gui = _getCurrentGui();
    if (gui == null)
      return;

    Action a = gui.getGuiContext().getAction("customizeNode");
    a.actionPerformed(new ActionEvent(n, 0, "customizeNode"));
  }

  public Action[] getLinkActions()
  {
    BaseContextualActionsGui contextualActionsGui =
      (BaseContextualActionsGui)
        GuiXmlContextUtils.getGui(_xmlContext, XmlUsage.CONTEXTUAL_ACTIONS);
    if (contextualActionsGui != null)
    {
      List contextualActions = contextualActionsGui.getContextualActions();
      if (!contextualActions.isEmpty())
      {
        return (Action[])
          CollectionUtils.toArray(
            contextualActions,
            _EMPTY_ACTIONS,
            new CollectionUtils.Predicate()
            {
              public boolean accept(Object o)
              {
                Action a = (Action)o;
                return !Boolean.FALSE.equals(a.getValue("show-in-pi"));
              }
            });
      }
    }
    
    return _EMPTY_ACTIONS;
  }

  public void dispose()
  {
    setContext(null);
  }
  
//////////////////////////////////////////////////////////////////////
//
// ViewListener methods
//
//////////////////////////////////////////////////////////////////////

  public void viewActivated(ViewEvent e)
  {
    JDevInspectorGui gui = _getCurrentGui();
    if (gui != null)
    {
      gui.shown();
      gui.activate();
    }
  }
  
  public void viewDeactivated(ViewEvent e)
  {
    JDevInspectorGui gui = _getCurrentGui();
    if (gui != null)
      gui.deactivate();
  }

  public void viewClosed(ViewEvent e)
  {
    JDevInspectorGui gui = _getCurrentGui();
    if (gui != null)
      gui.hidden();
  }

//////////////////////////////////////////////////////////////////////
//
// ViewSelectionListener method
//
//////////////////////////////////////////////////////////////////////

  public void viewSelectionChanged(ViewSelectionEvent e)
  {
    // discard the inspector window; it is set up again
    // on the next call to setContext
    _disposeInspectorWindow(_currentGui);
  }

//////////////////////////////////////////////////////////////////////
//
// PropertyChangeListener method
//
//////////////////////////////////////////////////////////////////////

  public void propertyChange(PropertyChangeEvent e)
  {
    if (e instanceof PreferenceChangeEvent)
    {
      Preference p = ((PreferenceChangeEvent)e).getPreference();
      if (XmlPreferences.SHOW_EXPERT_ITEMS == p)
      {
        if (_inspectorWindow != null)
        {
          PropertyInspector pi = _inspectorWindow.getPropertyInspector();
          Object filter =
            Boolean.TRUE.equals(e.getNewValue()) ?
              PropertyModel.DOES_NOT_EXIST :
              Boolean.TRUE;
          pi.setColumnFilter(
            PropertyModel.COLUMN_IS_EXPERT,
            filter,
            Boolean.FALSE);
        }
      }
    }
  }
  
//////////////////////////////////////////////////////////////////////
//
// XmlContextLifecycleListener method
//
//////////////////////////////////////////////////////////////////////
  
  public void preContextDisposal(XmlContext context)
  {
    // Tell inspector we've shut down
    setContext(null);
  }
  
//////////////////////////////////////////////////////////////////////
//
// private methods
//
//////////////////////////////////////////////////////////////////////

  // Initializes the current inspector window: installs our proxying
  // cell renderer and registers us as a view listener.
  private void _initInspectorWindow()
  {
    if (_inspectorWindow == null)
      return;

    PropertyInspector pi = _inspectorWindow.getPropertyInspector();
    
    TableCellRenderer oldRenderer =
      pi.getColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME);
    TableCellRenderer proxyingRenderer =
      new ProxyingXmlInspectorCellRenderer(pi, oldRenderer);
    pi.setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME, proxyingRenderer);

    _inspectorWindow.addViewSelectionListener(this);
    _inspectorWindow.addViewListener(this);

    // remember the states of a window not set up yet, to restore them
    if (!_statesSaved)
    {
      _wasAlphabetized = pi.isAlphabetizeGroupProperties();
      _wasReadOnly = pi.isReadOnlyIncluded();
      _wasCategorized = pi.isCategorized();
      _statesSaved = true;
    }

    // turn off alphabetized group properties if necessary, and remember
    // the old value so it can be restored
    boolean isAlphabetized = pi.isAlphabetizeGroupProperties();
    if (isAlphabetized)
    {
      pi.setAlphabetizeGroupProperties(false);
      _wasAlphabetized = isAlphabetized;
    }

    // force readonly properties to be included
    boolean isReadOnly = pi.isReadOnlyIncluded();
    if (!isReadOnly)
    {
      pi.setReadOnlyIncluded(true);
      _wasReadOnly = isReadOnly;
    }

    // by default we are categorized: check if our last value
    // doesn't match this, and if so switch (and remember our switch
    // to keep the PI consistent across views)
    boolean isCategorized = pi.isCategorized();
    Boolean isSet = _isCategorizedSet();
    if (isSet == null)
      isSet = Boolean.TRUE;
    if (isSet.booleanValue() != isCategorized)
    {
      pi.setCategorized(isSet);
      _wasCategorized = isCategorized;
    }

    // filter expert items
    JDevInspectorGui gui = _getCurrentGui();
    if (gui != null)
    {
      boolean showExpert =
        Boolean.TRUE.equals(
          gui.getGuiContext().getPreferenceValue(
            XmlPreferences.SHOW_EXPERT_ITEMS));
      Object filter =
        showExpert ? PropertyModel.DOES_NOT_EXIST : Boolean.TRUE;
      pi.setColumnFilter(
        PropertyModel.COLUMN_IS_EXPERT,
        filter,
        Boolean.FALSE);
        

      // let our gui install its toolbar buttons on the PI,
      // later on the EDT
      Runnable r = new Runnable()
      {
        public void run()
        {
          if (_inspectorWindow != null)
          {
            JDevInspectorGui nowGui = _getCurrentGui();
            if (nowGui != null)
              nowGui.attachToolbarButtons(pi, _inspectorWindow.getToolbar());
          }
        }
      };

      SwingUtilities.invokeLater(r);
    }
  }

  // disposes the inspector (if necessary) and resets all local variables
  private void _disposeInspectorWindow(JDevInspectorGui oldGui)
  {
    if (_inspectorWindow != null)
    {
      InspectorWindow iw = _inspectorWindow;
      // set it null before we start firing events
      _inspectorWindow = null;

      PropertyInspector pi = iw.getPropertyInspector();
      TableCellRenderer currentRenderer =
        pi.getColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME);
      if (currentRenderer instanceof ProxyingXmlInspectorCellRenderer)
      {
        ProxyingXmlInspectorCellRenderer proxyingRenderer =
          (ProxyingXmlInspectorCellRenderer)currentRenderer;
        TableCellRenderer oldRenderer = proxyingRenderer.getProxiedRenderer();
        pi.setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME, oldRenderer);
      }

      // remove toolbar buttons, if necessary
      if (oldGui != null)
      {
        oldGui.detachToolbarButtons(pi, iw.getToolbar());
      }

      // restore states: check if the user switched
      // categorized properties while we were active
      // and pass down if so
      boolean newCategorized = pi.isCategorized();
      pi.setAlphabetizeGroupProperties(_wasAlphabetized);
      pi.setCategorized(_wasCategorized);
      pi.setReadOnlyIncluded(_wasReadOnly);
      pi.setColumnFilter(
        PropertyModel.COLUMN_IS_EXPERT,
        PropertyModel.DOES_NOT_EXIST,
        Boolean.FALSE);
      _setIsCategorized(newCategorized);
      _statesSaved = false;

      iw.removeViewSelectionListener(this);
      iw.removeViewListener(this);
    }
  }

  // returns the single selected node, or (if no selection or
  // multiple selection) then null;
  private Node _getOnlySelectedNode()
  {
    JDevInspectorGui gui = _getCurrentGui();
    return gui != null ? gui.getOnlySelectedNode(getPropertyModel()) : null;
  }

  // returns the "correct" inspector gui for a given context
  // i.e. if the active gui in the context is a source-mode view,
  // returns the source-mode inspector
  private JDevInspectorGui _getGui(JDevXmlContext xmlContext)
  {
    if (xmlContext == null)
      return null;
    
    XmlGui activeGui = xmlContext.getActiveGui();
    if (activeGui != null)
    {
      XmlUsage inspectorUsage =
        activeGui.getUsage().useSourceModel() ?
          XmlUsage.XML_CODE_PROPERTY_INSPECTOR :
          XmlUsage.PROPERTY_INSPECTOR;
      XmlGui gui = xmlContext.getGui(inspectorUsage);
      if (gui instanceof JDevInspectorGui)
      {
        return (JDevInspectorGui)gui;
      }
    }

    return null;
  }

  // returns the current gui, if not already set, gets
  // the "correct" gui and returns that
  private JDevInspectorGui _getCurrentGui()
  {
    if (_currentGui == null)
    {
      JDevInspectorGui gui = _getGui(_xmlContext);
      _currentGui = gui;
    }

    return _currentGui;
  }

  // key for remembering "categorization" per-file: the URL
  // of the target document
  private Object _getTargetKey()
  {
    Object target = getTarget();

    if (target != null)
    {
      // assume the target is an XMLSourceNode
      URL u = ((XMLSourceNode)target).getURL();
      if (u != null)
        return u.toString();
    }

    return null;
  }

  // update the "current" inspector window
  private void _updateInspectorWindow(View view)
  {
    _inspectorWindow = (InspectorWindow)view;
    _initInspectorWindow();
  }

  private void _setIsCategorized(boolean newCategorized)
  {
    // remember the "categorization" property for per-url
    // categorized behavior
    Object key = _getTargetKey();
    if (key != null)
      _sIsCategorizedSet.put(key, newCategorized);
  }

  private Boolean _isCategorizedSet()
  {
    // the remembered "categorized" property of the current
    // document, or null if none
    Object key = _getTargetKey();
    return (key != null) ? (Boolean)_sIsCategorizedSet.get(key) : null;
  }


  private JDevXmlContext _xmlContext;
  private JDevInspectorGui _currentGui;
  private PropertyModel _propertyModel;
  private InspectorWindow _inspectorWindow;

  private boolean _wasAlphabetized;
  private boolean _wasCategorized;
  private boolean _wasReadOnly;
  private boolean _statesSaved;


  
  // proxying TableCellRenderer: does extra formatting through the base
  // XmlInspectorCellRenderer and takes the icon from the "proxied"
  // TableCellRenderer.
  static class ProxyingXmlInspectorCellRenderer
    extends XmlInspectorCellRenderer
  {
    public ProxyingXmlInspectorCellRenderer(
      PropertyInspector pi,
      TableCellRenderer proxy)
    {
      _pi = pi;

      // prevent possible infinite recursion: we can be constructed multiple
      // times as we recreate the Inspector, but we should never have
      // an instance as our proxy ...
      if (proxy instanceof ProxyingXmlInspectorCellRenderer)
        proxy = ((ProxyingXmlInspectorCellRenderer)proxy).getProxiedRenderer();
      _proxy = proxy;
    }

    // TableCellRenderer implementation
    public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column)
    {
      setDeprecatedStatus(row, _pi.getPropertyModel());
      setToolTip(row, _pi.getPropertyModel());

      Component copiedComp =
        _proxy.getTableCellRendererComponent(
          table,
          value,
          isSelected,
          hasFocus,
          row,
          column);
      
      // hand the icon off
      setIcon(((JLabel)copiedComp).getIcon());

      Component comp =
        super.getTableCellRendererComponent(
          table,
          value,
          isSelected,
          hasFocus,
          row,
          column);

      // we don't need the base renderer border
      ((JComponent)comp).setBorder(null);
      return comp;
    }

    protected TableCellRenderer getProxiedRenderer()
    {
      return _proxy;
    }

    private final PropertyInspector _pi;
    private final TableCellRenderer _proxy;
  }

  private static final Action[] _EMPTY_ACTIONS = new Action[]{ };
  private static Icon _sCustomizerIcon;

  // global hashmap from URLs -> Boolean, so the "categorization"
  // property is per-document
  private static final Map _sIsCategorizedSet;
  static
  {
    _sIsCategorizedSet = new HashMap();
  }
  
  private static final Logger _LOGGER =
    Logger.getLogger(XmlInspectable.class.getName());
  

}
