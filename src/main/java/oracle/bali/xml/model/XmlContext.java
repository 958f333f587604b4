package oracle.bali.xml.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.parser.TextSynchronizer;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.instance.XmlInstanceGrammarProvider;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.action.ClipboardAction;
import oracle.bali.xml.model.action.ModelAction;
import oracle.bali.xml.model.action.PasteAction;
import oracle.bali.xml.model.datatransfer.operation.OperationManager;
import oracle.bali.xml.model.event.XmlContextLifecycleListener;
import oracle.bali.xml.model.metadata.refinfo.RefInfoResolver;
import oracle.bali.xml.model.resource.XmlModelBundleConstants;
import oracle.bali.xml.preference.Preference;
import oracle.bali.xml.preference.XmlPreferenceManager;
import oracle.bali.xml.share.TransactionToken;
import oracle.bali.xml.share.clipboard.ClipboardManager;
import oracle.bali.xml.util.NodeCreator;
import oracle.bali.xml.util.XmlCustomizeAction;

/**
 * The context of the editing of one XML document: it owns the model (over
 * the source DomModel it creates), one view per usage (made by the
 * registered view factories), the actions, the grammars, the bundle of
 * translated strings, the preferences, and the listeners of its properties,
 * life-cycle and undoable edits.
 * <p>
 * Set-up: create the context, call {@link #finishInitialization}, then
 * {@link #setModel}, then register the view factories.
 */
public abstract class XmlContext
{
  /**
   * Action property: Boolean.TRUE if the action changes the document.
   */
  public static final String MUTATES_MODEL = "XmlContext.MUTATES_MODEL";

  /**
   * Action property: Boolean.TRUE if the action is hidden while disabled.
   */
  public static final String HIDE_WHEN_DISABLED =
    "XmlContext._HIDE_WHEN_DISABLED";

  /**
   * Client property of a context menu component naming its menu section.
   */
  public static final String CONTEXT_SECTION_ID_ACTION_PROPERTY =
    "XmlContext.CONTEXT_SECTION_ID_ACTION_PROPERTY";

  /**
   * Value of CONTEXT_SECTION_ID_ACTION_PROPERTY for the insertion section.
   */
  public static final Object INSERTION_SECTION_ID_VALUE = "insertion";

  /**
   * Property name of the active view.
   */
  public static final String ACTIVE_VIEW_PROPERTY = "activeView";

  /**
   * Property name of the model.
   */
  public static final String MODEL_PROPERTY = "model";

  /**
   * Creates a context; call finishInitialization, then setModel.
   */
  public XmlContext()
  {
  }

  /**
   * Registers a hook run on every context once its model is attached.
   */
  public static void registerSetupHook(XmlContextSetupHook hook)
  {
    synchronized (_sSetupHooks)
    {
      _sSetupHooks.add(hook);
    }
  }

  /**
   * Finishes the set-up of a created context: its actions and operations.
   */
  public void finishInitialization()
  {
    initActions();
    initOperations();
  }

  // Model and views --------------------------------------------------------

  /**
   * Attaches the model: it gets the DomModel made by
   * {@link #createSourceDomModel}; then the setup hooks run.
   */
  public void setModel(XmlModel model)
  {
    if (_model != null)
      throw new IllegalStateException("The model is already set");
    _model = model;
    model.__attach(this, createSourceDomModel(model));
    if (getGrammarProvider() instanceof XmlInstanceGrammarProvider)
      ((XmlInstanceGrammarProvider) getGrammarProvider()).setContext(this);
    modelAttachmentComplete();
    List hooks;
    synchronized (_sSetupHooks)
    {
      hooks = new ArrayList(_sSetupHooks);
    }
    for (Iterator itor = hooks.iterator(); itor.hasNext();)
      ((XmlContextSetupHook) itor.next()).setup(this);
    _bindActiveViewActions(null);
    firePropertyChange(MODEL_PROPERTY, null, model);
  }

  /**
   * Returns the model, or null before it is set.
   */
  public XmlModel getModel()
  {
    return _model;
  }

  /**
   * Returns the model over the document source: the model.
   */
  public XmlModel getSourceModel()
  {
    return _model;
  }

  /**
   * Registers a factory of views; factories are asked in registration order.
   */
  public void registerViewFactory(XmlViewFactory factory)
  {
    synchronized (_viewFactories)
    {
      if (factory != null && !_viewFactories.contains(factory))
        _viewFactories.add(factory);
    }
  }

  /**
   * Returns the view of a usage, made by the first registered factory that
   * makes one, else by a plain {@link XmlViewFactory}; null without a model.
   */
  public XmlView getView(XmlUsage usage)
  {
    synchronized (_viewFactories)
    {
      XmlView view = (XmlView) _views.get(usage);
      if (view == null && _model != null)
      {
        for (Iterator itor = _viewFactories.iterator();
             view == null && itor.hasNext();)
          view = ((XmlViewFactory) itor.next()).createView(this, usage);
        if (view == null)
          view = _DEFAULT_VIEW_FACTORY.createView(this, usage);
        if (view != null)
          _views.put(usage, view);
      }
      return view;
    }
  }

  /**
   * Makes a view the active one (null for none); the actions that follow
   * the active view are bound to it.
   */
  public void setActiveView(XmlView view)
  {
    AbstractModel oldModel = getActiveAbstractModel();
    XmlView old = _activeView;
    _activeView = view;
    if (old != view)
    {
      _bindActiveViewActions(oldModel);
      firePropertyChange(ACTIVE_VIEW_PROPERTY, old, view);
    }
  }

  /**
   * Returns the active view, or null.
   */
  public XmlView getActiveView()
  {
    return _activeView;
  }

  /**
   * Returns the active view, or the model when no view is active.
   */
  public AbstractModel getActiveAbstractModel()
  {
    return _activeView != null ? (AbstractModel) _activeView : _model;
  }

  /**
   * Parses the document text again if it changed since the last parse.
   * When that replaces the DOM, the text change is fired to the undoable
   * edit listeners (the DOM edits before it no longer apply to the new
   * nodes; undoing it puts the previous text back).
   */
  public void revalidateIfNeeded()
  {
    DomModel dom = _model == null ? null : _model.getDomModel();
    if (dom != null && dom.needsReparse())
    {
      UndoableEdit edit = dom.reparseUndoably(
        getTranslatedString(XmlModelBundleConstants.EDIT_SOURCE_KEY));
      if (edit != null)
        __fireUndoableEditHappened(edit);
    }
  }

  /**
   * Returns the token of the running transaction of the model, or null.
   */
  public TransactionToken getTransactionToken()
  {
    return _model == null ? null : _model.getTransactionToken();
  }

  /**
   * Creates the token of a new transaction, or null if transactions are not
   * tracked across documents (the default).
   */
  public TransactionToken createTransactionToken()
  {
    return null;
  }

  /**
   * Disposes of this context: the life-cycle listeners are told first.
   */
  public void dispose()
  {
    deliverLifecycleEvent(new LifecycleEventDeliverer()
    {
      public void deliverToListener(XmlContextLifecycleListener l)
      {
        l.preContextDisposal(XmlContext.this);
      }
    });
    disposeImpl();
  }

  // Grammars ---------------------------------------------------------------

  /**
   * Returns the provider of the grammars of the document.
   */
  public GrammarProvider getGrammarProvider()
  {
    synchronized (this)
    {
      if (_grammarProvider == null)
        _grammarProvider = createGrammarProvider();
      return _grammarProvider;
    }
  }

  /**
   * Returns the resolver of the grammars of the document's namespaces.
   */
  public GrammarResolver getGrammarResolver()
  {
    synchronized (this)
    {
      if (_grammarResolver == null)
        _grammarResolver = createGrammarResolver();
      return _grammarResolver;
    }
  }

  /**
   * Translates a path relative to the document into a URL; null if it
   * cannot be resolved.  A context that does not know the document's
   * location resolves absolute URLs only.
   */
  public URL getURLForRelativePath(String relativePath)
  {
    try
    {
      return new URL(relativePath);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  // Actions ----------------------------------------------------------------

  /**
   * Returns the context action of a command, or null.
   */
  public Action getAction(String command)
  {
    synchronized (_actions)
    {
      return (Action) _actions.get(command);
    }
  }

  /**
   * Creates the action of a command bound to a model (a view): cut, copy,
   * clear and paste get their own action; another context action that is
   * a ModelAction with a public no-argument constructor gets a fresh
   * instance; other actions are shared.
   * @return the action, or null if the context has none for the command
   */
  public Action createModelAction(String command, AbstractModel model)
  {
    if (ClipboardAction.CUT.equals(command) ||
        ClipboardAction.COPY.equals(command) ||
        ClipboardAction.CLEAR.equals(command))
      return new ClipboardAction(command, getTranslatedString(
        (String) _CLIPBOARD_ACTION_KEYS.get(command)), model, false);
    if (PasteAction.PASTE.equals(command))
      return new PasteAction(
        getTranslatedString(XmlModelBundleConstants.PASTE_ACTION_KEY), model,
        false);

    Action action = getAction(command);
    if (action instanceof ModelAction)
    {
      try
      {
        Constructor constructor = action.getClass().getConstructor();
        ModelAction copy = (ModelAction) constructor.newInstance();
        copy.setModel(model);
        return (Action) copy;
      }
      catch (NoSuchMethodException e)
      {
        // shared below
      }
      catch (Exception e)
      {
        getLogger().log(Level.WARNING, "Cannot copy action " + command, e);
      }
    }
    return action;
  }

  /**
   * Returns the command keys of the context actions, in order.
   */
  List __getActionCommands()
  {
    synchronized (_actions)
    {
      return new ArrayList(_actions.keySet());
    }
  }

  /**
   * Returns the manager of the data transfer operations.
   */
  public OperationManager getOperationManager()
  {
    return _operationManager;
  }

  // Bundle and messages ----------------------------------------------------

  /**
   * Returns the translation of a key of the context's bundle, or "??key??".
   */
  public String getTranslatedString(String key)
  {
    try
    {
      return getBundle().getString(key);
    }
    catch (MissingResourceException mre)
    {
      getLogger().log(Level.SEVERE, "Could not find resource key: " + key);
      return "??" + key + "??";
    }
  }

  /**
   * Loads a resource bundle for this context's locale.
   */
  public ResourceBundle createBundle(String baseName)
  {
    return ResourceBundle.getBundle(baseName, getLocale());
  }

  /**
   * Returns the locale of this context: the default locale.
   */
  public Locale getLocale()
  {
    return Locale.getDefault();
  }

  /**
   * Returns the logger of this context.
   */
  public Logger getLogger()
  {
    return Logger.getLogger(getClass().getName());
  }

  /**
   * Shows an error message to the user; by default it is logged.
   */
  public void showErrorMessage(String message)
  {
    showErrorMessage(message, null, null);
  }

  /**
   * Shows an error message with a title and the exception causing it
   * (or null); by default it is logged.
   */
  public void showErrorMessage(String message, String title, Throwable exc)
  {
    getLogger().log(Level.SEVERE, (title == null ? "" : title + ": ") +
                    message, exc);
  }

  /**
   * Returns the resolver of the references the document makes (e.g. to
   * Java classes), made by createRefInfoResolver on first use.
   * @return the resolver, or null if the host supplies none
   */
  public RefInfoResolver getRefInfoResolver()
  {
    if (_refInfoResolver == null)
      _refInfoResolver = createRefInfoResolver();
    return _refInfoResolver;
  }

  /**
   * Creates the resolver of the document's references; the host supplies
   * it.
   * @return null: no resolver
   */
  protected RefInfoResolver createRefInfoResolver()
  {
    return null;
  }

  /**
   * Returns the clipboard of this context.
   */
  public ClipboardManager getClipboardManager()
  {
    return getUnderlyingClipboardManager();
  }

  // Listeners --------------------------------------------------------------

  /**
   * Adds a listener of the properties of this context.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _propertySupport.addPropertyChangeListener(listener);
  }

  /**
   * Removes a listener of the properties of this context.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _propertySupport.removePropertyChangeListener(listener);
  }

  /**
   * Fires a change of a property of this context.
   */
  public void firePropertyChange(String name, Object oldValue,
                                 Object newValue)
  {
    _propertySupport.firePropertyChange(name, oldValue, newValue);
  }

  /**
   * Adds a listener of the undoable edits of committed transactions.
   */
  public void addUndoableEditListener(UndoableEditListener listener)
  {
    _undoListeners.add(UndoableEditListener.class, listener);
  }

  /**
   * Adds a listener of the life-cycle of this context.
   */
  public void addLifecycleListener(XmlContextLifecycleListener listener)
  {
    synchronized (_lifecycleListeners)
    {
      _lifecycleListeners.add(listener);
    }
  }

  /**
   * Removes a listener of the life-cycle of this context.
   */
  public void removeLifecycleListener(XmlContextLifecycleListener listener)
  {
    synchronized (_lifecycleListeners)
    {
      _lifecycleListeners.remove(listener);
    }
  }

  /**
   * Hands each life-cycle listener to the deliverer.
   */
  public void deliverLifecycleEvent(LifecycleEventDeliverer deliverer)
  {
    List listeners;
    synchronized (_lifecycleListeners)
    {
      listeners = new ArrayList(_lifecycleListeners);
    }
    for (Iterator itor = listeners.iterator(); itor.hasNext();)
    {
      XmlContextLifecycleListener l =
        (XmlContextLifecycleListener) itor.next();
      try
      {
        deliverer.deliverToListener(l);
      }
      catch (RuntimeException e)
      {
        getLogger().log(Level.SEVERE, "Exception in lifecycle listener " + l,
                        e);
      }
    }
  }

  // Preferences ------------------------------------------------------------

  /**
   * Returns the manager of the preferences of this context.
   */
  public XmlPreferenceManager getPreferenceManager()
  {
    synchronized (this)
    {
      if (_preferenceManager == null)
        _preferenceManager = createPreferenceManager(_PREFERENCE_MANAGER_NAME);
      return _preferenceManager;
    }
  }

  /**
   * Returns the value of a preference.
   */
  public Object getPreferenceValue(Preference preference)
  {
    return getPreferenceManager().getPreferenceValue(preference);
  }

  /**
   * Sets the value of a preference.
   */
  public void setPreferenceValue(Preference preference, Object value)
  {
    getPreferenceManager().setPreferenceValue(preference, value);
  }

  /**
   * Adds a listener of the preferences (PreferenceChangeEvents).
   */
  public void addPreferenceChangeListener(PropertyChangeListener listener)
  {
    getPreferenceManager().addPreferenceChangeListener(listener);
  }

  /**
   * Removes a listener of the preferences.
   */
  public void removePreferenceChangeListener(PropertyChangeListener listener)
  {
    getPreferenceManager().removePreferenceChangeListener(listener);
  }

  // Overridables -----------------------------------------------------------

  /**
   * Creates the DomModel of the document source for the model: by default
   * a DomModel over {@link #createTextSynchronizer}.
   */
  protected DomModel createSourceDomModel(XmlModel model)
  {
    TextSynchronizer text = createTextSynchronizer();
    if (text == null)
      throw new IllegalStateException(
        "No document text: override createTextSynchronizer");
    return new DomModel(this, text);
  }

  /**
   * Creates the synchronizer with the text of the document; subclasses
   * that do not override createSourceDomModel must return one.
   */
  protected TextSynchronizer createTextSynchronizer()
  {
    return null;
  }

  /**
   * Creates the provider of the grammars: one without grammars.
   */
  protected GrammarProvider createGrammarProvider()
  {
    return new GrammarProvider();
  }

  /**
   * Creates the resolver of the grammars over the grammar provider.
   */
  protected GrammarResolver createGrammarResolver()
  {
    return new GrammarResolver(getGrammarProvider());
  }

  /**
   * Creates the manager of the preferences of the given name.
   */
  protected XmlPreferenceManager createPreferenceManager(String name)
  {
    return new XmlPreferenceManager(name);
  }

  /**
   * Returns the bundle of the translated strings, created on first use.
   */
  protected ResourceBundle getBundle()
  {
    synchronized (this)
    {
      if (_bundle == null)
        _bundle = createBundle();
      return _bundle;
    }
  }

  /**
   * Creates the bundle of this context: the model bundle.  Subclasses put
   * their bundles before it.
   */
  protected ResourceBundle createBundle()
  {
    return createBundle("oracle.bali.xml.model.resource.XmlModelBundle");
  }

  /**
   * Creates the context actions: cut, copy, clear, paste and customizeNode.
   */
  protected void initActions()
  {
    for (Iterator itor = _CLIPBOARD_ACTION_KEYS.keySet().iterator();
         itor.hasNext();)
    {
      String command = (String) itor.next();
      addAction(new ClipboardAction(command, getTranslatedString(
        (String) _CLIPBOARD_ACTION_KEYS.get(command)), null, true));
    }
    addAction(new PasteAction(
      getTranslatedString(XmlModelBundleConstants.PASTE_ACTION_KEY), null,
      true));
    addAction(new XmlCustomizeAction(
      getTranslatedString(XmlModelBundleConstants.CUSTOMIZE_ACTION_KEY)));
  }

  /**
   * Returns the NodeCreator that makes new nodes of a key for
   * {@link XmlView#insertXmlKey}: none here, the view then makes the node
   * itself; gui contexts return their creator (a wizard or a dialog).
   * @return the creator, or null
   */
  public NodeCreator getDefaultNodeCreator(XmlKey key)
  {
    return null;
  }

  /**
   * Adds a context action, under its ACTION_COMMAND_KEY.  A ModelAction that
   * follows the active view is bound to it.
   */
  protected void addAction(Action action)
  {
    synchronized (_actions)
    {
      _actions.put(action.getValue(Action.ACTION_COMMAND_KEY), action);
    }
    if (action instanceof ModelAction &&
        ((ModelAction) action).isActiveViewAction())
      _bind((ModelAction) action, null, getActiveAbstractModel());
  }

  /**
   * Creates the manager of the data transfer operations.
   */
  protected void initOperations()
  {
    _operationManager = new OperationManager(this);
  }

  /**
   * Called once the model is attached.
   */
  protected void modelAttachmentComplete()
  {
  }

  /**
   * Returns the clipboard manager this context uses: none by default.
   */
  protected ClipboardManager getUnderlyingClipboardManager()
  {
    return null;
  }

  /**
   * Releases what the context holds; subclasses call super.
   */
  protected void disposeImpl()
  {
    synchronized (_viewFactories)
    {
      _views.clear();
    }
    _activeView = null;
    if (_refInfoResolver != null)
      _refInfoResolver.dispose(this);
    if (_grammarProvider instanceof XmlInstanceGrammarProvider)
      ((XmlInstanceGrammarProvider) _grammarProvider).dispose();
  }

  /**
   * Fires the undoable edit of a committed transaction.
   */
  void __fireUndoableEditHappened(UndoableEdit edit)
  {
    UndoableEditEvent event = new UndoableEditEvent(this, edit);
    Object[] listeners = _undoListeners.getListenerList();
    for (int i = 1; i < listeners.length; i += 2)
      ((UndoableEditListener) listeners[i]).undoableEditHappened(event);
  }

  private void _bindActiveViewActions(AbstractModel oldModel)
  {
    List actions;
    synchronized (_actions)
    {
      actions = new ArrayList(_actions.values());
    }
    AbstractModel newModel = getActiveAbstractModel();
    for (Iterator itor = actions.iterator(); itor.hasNext();)
    {
      Object action = itor.next();
      if (action instanceof ModelAction &&
          ((ModelAction) action).isActiveViewAction())
        _bind((ModelAction) action, oldModel, newModel);
    }
  }

  private static void _bind(ModelAction action, AbstractModel oldModel,
                            AbstractModel newModel)
  {
    XmlModelListener listener = action.getModelListener();
    if (oldModel != null && listener != null)
      oldModel.removeModelListener(listener);
    action.setModel(newModel);
    if (newModel != null && listener != null)
      newModel.addModelListener(listener);
  }

  /**
   * Delivers a life-cycle event to each life-cycle listener.
   */
  public abstract static class LifecycleEventDeliverer
  {
    /**
     * Delivers the event to one listener.
     */
    public abstract void deliverToListener(XmlContextLifecycleListener l);
  }

  private XmlModel _model;
  private XmlView _activeView;
  private final List _viewFactories = new ArrayList();
  private final Map _views = new HashMap();
  private final Map _actions = new LinkedHashMap();
  private OperationManager _operationManager;
  private GrammarProvider _grammarProvider;
  private GrammarResolver _grammarResolver;
  private ResourceBundle _bundle;
  private XmlPreferenceManager _preferenceManager;
  private RefInfoResolver _refInfoResolver;

  // makes the views no registered factory makes
  private static final XmlViewFactory _DEFAULT_VIEW_FACTORY =
    new XmlViewFactory();
  private final PropertyChangeSupport _propertySupport =
    new PropertyChangeSupport(this);
  private final EventListenerList _undoListeners = new EventListenerList();
  private final List _lifecycleListeners = new ArrayList();

  private static final List _sSetupHooks = new ArrayList();

  private static final String _PREFERENCE_MANAGER_NAME =
    "oracle.bali.xml.model.XmlPreferences";

  private static final Map _CLIPBOARD_ACTION_KEYS = new LinkedHashMap();
  static
  {
    _CLIPBOARD_ACTION_KEYS.put(ClipboardAction.CUT,
                               XmlModelBundleConstants.CUT_ACTION_KEY);
    _CLIPBOARD_ACTION_KEYS.put(ClipboardAction.COPY,
                               XmlModelBundleConstants.COPY_ACTION_KEY);
    _CLIPBOARD_ACTION_KEYS.put(ClipboardAction.CLEAR,
                               XmlModelBundleConstants.CLEAR_ACTION_KEY);
  }
}
