package oracle.bali.xml.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.model.resource.PaternalResourceBundle;
import oracle.bali.xml.share.ActionProxy;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.bali.xml.share.SafeListenerManager;
import oracle.javatools.logging.LogUtils;

import org.w3c.dom.Node;

/**
 * The <code>XmlGui</code> class is the base class for a gui presenting an
 * <code>XmlView</code>.
 * <p>
 * Sub classes have the following offered to them:
 * <ul><li>Receiving <code>XmlModel</code> events for the view</li>
 * <li>Rebroadcasting those events to registered
 * <code>XmlModelListener</code>s</li>
 * <li>String resolution from a <code>ResourceBundle</code></li>
 * <li>Translation of view actions into gui actions</li>
 * <li>The logging pipeline</li>
 * </ul>
 * <p>
 * After a gui has been created, postCreationHook is called by the context.
 */
public abstract class XmlGui {
  /**
   * <p>Ctor.</p>
   * @param view view with which this gui should participate, not null
   */
  public XmlGui(XmlView view) {
    super();
    initFields();

    // createBundle below is a virtual call made from this constructor, so an override runs before
    // the subclass's own fields are initialized.
    if (view == null)
      throw new IllegalArgumentException("No view specified");

    _view = view;

    ResourceBundle guiBundle = createBundle();
    // The view's context must be a GuiXmlContext; otherwise this cast throws ClassCastException.
    ResourceBundle contextBundle = ((GuiXmlContext) view.getContext()).getBundle();

    // Without a gui bundle, the context bundle is used directly.
    _bundle = guiBundle != null ?
              new PaternalResourceBundle(new ResourceBundle[]{guiBundle, contextBundle}) :
              contextBundle;
  }

  /**
   * <p>Registers the specified <code>XmlModelListener</code> to receive
   * <code>XmlModelEvent</code>s from our model.
   * <p>
   *
   * <code>XmlGui</code> internals also attach themselves to
   * the view as an <code>XmlModelListener</code> to receive events
   * first.
   *
   * @param listener the <code>XmlModelListener</code> to add
   * @see XmlModelEvent
   * @see #handleModelInvalidateEvent(XmlModelEvent)
   * @see #handleModelChangeEvent(XmlModelEvent)
   */
  public void addModelListener(XmlModelListener listener) {
    // The hello event goes out before registration, and the goodbye after removal, so a listener
    // never gets a model event before attach or after detach.
    _deliverHelloGoodbye(listener, true);
    _listeners.addListener(listener);
  }

  /**
   * <p>Removes the specified <code>XmlModelListener</code> so that it no longer
   * receives events from our model.
   *
   * @param listener the <code>XmlModelListener</code> to remove
   * @see XmlModelEvent
   * @see #handleModelInvalidateEvent(XmlModelEvent)
   * @see #handleModelChangeEvent(XmlModelEvent)
   */
  public void removeModelListener(XmlModelListener listener) {
    _listeners.removeListener(listener);
    _deliverHelloGoodbye(listener, false);
  }

  /**
   * Mark as the speaking gui. The default implementation is a no-op.
   */
  public void activate() {
  }

  /**
   * Deactivate as speaking GUI.  The default implementation is a no-op.
   */
  public void deactivate() {
  }

  /**
   * Broadcast to self that we are now shown on-screen.
   * Does nothing if the gui is already shown.
   */
  final public void shown() {
    // shown() is idempotent. The context is notified before handleShown runs.
    if (!_shown) {
      _shown = true;
      getGuiContext().__guiShown(this);
      handleShown();
    }
  }

  /**
   * Not shown means isShown returns false.
   * Does nothing if the gui is already hidden.
   */
  final public void hidden() {
    if (_shown) {
      _shown = false;
      handleHidden();
    }
  }

  /**
   * Get rid of all resources used by this gui.  Will be called
   * when the <code>XmlContext</code> is cleaning up its guis.
   * Subclass implementations must relinquish references to any
   * agents.
   */
  public void dispose() {
    // The null check skips detaching when postCreationHook never ran.
    if (_guiListener != null) {
      getView().removeModelListener(_guiListener);
      _guiListener = null;
    }
    getGuiContext().__destroyGuiReference(this);
  }

  /**
   * Returns true if the gui is activatable.  This is used by the
   * GuiXmlContext to determine if the gui may become the active gui.
   * The default is true.  Subclasses should return
   * false if the shown part of the gui does not contain typable
   * components.
   */
  public boolean isGuiActivatable() {
    return true;
  }

  /**
   * Get context-sensitive actions of the view, translated for this gui.
   * Actions requiring mutation are left out if the gui is not user-editable.
   *
   * @return List of available actions for the <code>XmlGui</code> type
   */
  final public List getContextActions() {
    List viewList = getView().getContextActions();
    // An empty view list is returned as is. A non-empty one always yields a new list.
    if (viewList.isEmpty()) {
      return viewList;
    }

    ArrayList guiList = new ArrayList(viewList.size());

    Iterator itor = viewList.iterator();
    while (itor.hasNext()) {
      Action viewAction = (Action) itor.next();
      Action guiAction = translateViewAction(viewAction);
      // Null translations are dropped. Mutating actions are dropped when the gui is not editable,
      // and hide-when-disabled actions are dropped while disabled.
      if (guiAction != null &&
           (!_actionRequiresMutation(guiAction) || isUserEditable()) &&
           _showIfEnabled(guiAction)) {
        guiList.add(guiAction);
      }
    }

    return guiList;
  }

  /**
   * Returns the action registered for the specified key, translated for
   * this gui.
   *
   * @param key action by which a consuming view will query for the action
   */
  public Action getAction(String key) {
    return translateViewAction(getView().getAction(key));
  }

  // Utility methods --------------------------------------------------------

  /**
   * Convenience method to obtain a typed reference to the subject context
   * of this gui.
   */
  final public GuiXmlContext getGuiContext() {
    return (GuiXmlContext) getView().getContext();
  }

  /**
   * Convenience method to obtain the XmlView for this gui.
   */
  final public XmlView getView() {
    return _view;
  }

  /**
   * Test if this gui is currently shown
   */
  final public boolean isShown() {
    return _shown;
  }

  /**
   * Test if we can edit
   */
  public boolean isUserEditable() {
    XmlView view = getView();
    // Both checks run under one read lock so they give a consistent answer.
    view.acquireReadLock();
    try {
      return getGuiContext().isUserEditable() && !view.isReadOnly();
    } finally {
      view.releaseReadLock();
    }
  }

  /**
   * Translate the given string into the user's language, using the
   * gui's bundle (which falls back to the context's bundle).
   * If the key cannot be found, "??key??" is returned.
   */
  public String getTranslatedString(String key) {
    ResourceBundle bundle = getBundle();
    String translation = null;
    if (bundle != null) {
      try {
        // A missing key is logged at SEVERE and falls back to ??key??; for example, key "save"
        // gives "??save??". A null bundle falls back without logging.
        translation = bundle.getString(key);
      } catch (MissingResourceException mre) {
        getLogger().log(Level.SEVERE, "Could not find resource key:" +
                key + " in bundle:" + bundle);
      }
    }

    return translation == null ? "??" + key + "??" : translation;
  }

  /**
   * Returns the XmlUsage to which the gui has been assigned, as handled
   * by <code>GuiXmlContext.getGui</code>.
   */
  final public XmlUsage getUsage() {
    // The usage is set by GuiXmlContext.getGui before postCreationHook, so calling this from a
    // constructor throws.
    if (_usage == null) {
      throw new IllegalStateException(
        "getUsage called before postCreationHook");
    }
    return _usage;
  }

  /**
   * Get access to the Logger that this gui is to use.
   * @return Logger for this gui
   */
  final public Logger getLogger() {
    return _LOGGER;
  }

  /**
   * Obtain the help topic for the given node, or for the given key if
   * the node is null.  Requires a lock on the view's dom model.
   * @param node node to get the help topic for, may be null
   * @param key key to get the help topic for when node is null
   * @return the help topic
   */
  public String getHelpTopic(Node node, XmlKey key) {
    assert getView().getDomModel().getLockStatus() == 1 ||
           getView().getDomModel().getLockStatus() == 2 :
             "XmlGui.getHelpTopic requires a lock";

    // The node takes precedence, and the key is consulted only when the node is null.
    return node == null ?
             getView().getXmlMetadataResolver().getHelpTopic(key) :
             getView().getXmlMetadataResolver().getHelpTopic(node);
  }

  /**
   * toString for this gui
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    String className = this.getClass().getName();
    int lastDot = className.lastIndexOf('.');
    // This strips the package name, so "a.b.Foo" becomes "Foo". A name ending in a dot is kept
    // whole.
    if (lastDot != -1 && className.length() > lastDot+1) {
      className = className.substring(lastDot+1);
    }
    buf.append(className);
    buf.append("(");
    buf.append(getView());
    buf.append(")");
    return buf.toString();
  }

  protected final ResourceBundle getBundle() {
    return _bundle;
  }

  /**
   * Fetch a ResourceBundle specific for the GUI.  The default implementation
   * returns null - meaning the default translation supported by the context
   * is all that will be used to translate resources.
   * <p>
   * If you define a bundle, then the string will be resolved in three stages:
   * <ul>
   * <li>
   * an attempt to find the string in the XML Gui's resource bundle
   * </li>
   * <li>
   * failing that to find it in the context resource bundle
   * </li>
   * <li>
   * falling back to the implementation (above) that simply returns ??key??
   * </li>
   * </ul>
   * <p>
   * This method is called from the XmlGui constructor.
   */
  protected ResourceBundle createBundle() {
    return null;
  }

  /**
   * Find a message format to use in relation to this gui. This goes beyond
   * the notion of translated strings to provide a way to get preformatted
   * text.
   *
   * @param formatKey key into the bundle to get the format
   * @return message format created from the string in the bundle, or null
   */
  protected FastMessageFormat getMessageFormat(String formatKey) {
    String format = getTranslatedString(formatKey);
    return format != null ? new FastMessageFormat(format) : null;
  }

  /**
   * Called by the context after the gui has been created and its usage
   * and event processor set.  Registers the gui's listener on the view.
   */
  protected void postCreationHook() {
    // modelChanged on this listener delegates to _processor, so the processor must already be set.
    _guiListener = new GuiListener();
    getView().addModelListener(_guiListener);
  }

  /**
   * Notification that the gui's listener was attached to the view.
   */
  protected void handleViewAttached(XmlModelEvent evt) {
    return;
  }

  /**
   * <p>Notification that the model is becoming invalid.
   * The default implementation does nothing.</p>
   *
   * @param evt 'getSource' may indicate what subsection of the model is
   *  becoming invalid.
   */
  protected void handleModelInvalidateEvent(XmlModelEvent evt) {
    return;
  }

  /**
   * Notification that the model changed.  The default implementation
   * logs the event.
   */
  protected void handleModelChangeEvent(XmlModelEvent event) {
    Logger log = getLogger();
    if ( log.isLoggable(Level.FINE) ) {
      log.log(Level.FINE, "XmlGui event: {0} received {1}",
          new Object[] { this, event });
    }
  }

  /**
   * <p>Notification that the gui's listener was detached from the view.</p>
   */
  protected void handleViewDetached(XmlModelEvent evt) {
    return;
  }

  /**
   * Called when this gui becomes shown.  The default implementation logs
   * a message.
   */
  protected void handleShown() {
    Logger log = getLogger();
    if (log.isLoggable(Level.FINE)) {
      log.fine("XmlGui shown: "+this);
    }
  }

  /**
   * Get called when this gui was hidden
   */
  protected void handleHidden() {
    Logger log = getLogger();
    if (log.isLoggable(Level.FINE)) {
      log.fine("XmlGui hidden: "+this);
    }
  }

  /**
   * If you would like to have your own subclass of GuiActionProxy, overriding,
   * of course, this method is the appropriate approach.
   */
  protected Action translateViewAction(Action viewAction) {
    // A null view action is passed through as null.
    return viewAction == null? viewAction : new GuiActionProxy(viewAction);
  }

  /**
   * Set the usage under which the context registered this gui.
   */
  void __setUsage(XmlUsage usage) {
    assert usage != null;
    // These setters accept exactly one non-null assignment each.
    assert _usage == null;
    _usage = usage;
  }

  /**
   * Specify the event processor
   */
  void __setEventProcessor(GuiEventProcessor processor) {
    assert processor != null;
    assert _processor == null;
    _processor = processor;
  }

  /**
   * Notify the gui listeners that the model changed.
   */
  void __notifyGuiListenersModelChange(XmlModelEvent event) {
    _notifyGuiListeners(event, false);
  }

  /**
   * Deliver a hello event to a listener being added, or a goodbye event to
   * a listener being removed.
   */
  private void _deliverHelloGoodbye(XmlModelListener listener, boolean isHello) {
    XmlModelEvent event = getView().createHelloGoodbyeEvent(true);
    event.prepareForDelivery();
    // The listener callback runs under the view's read lock.
    getView().acquireReadLock();
    try {
      if (isHello) {
        listener.listenerAttached(event);
      } else {
        listener.listenerDetached(event);
      }
    } catch (ThreadDeath td) {
      // ThreadDeath is rethrown so a thread stop is not swallowed. Everything else is logged, and
      // add/remove still proceeds.
      throw td;
    } catch (Throwable t) {
      LogUtils.log(
        getLogger(), Level.SEVERE,
        "Exception in " + (isHello ? "hello" : "goodbye") + "event delivery " +
        "to listener {0}. gui={1} event={2}", new Object[] {listener, this, event}, t);
    } finally {
      getView().releaseReadLock();
    }
  }

  /**
   * Notify the gui listeners of an invalidate or model change event.
   * @param event event generated by the model.
   */
  private void _notifyGuiListeners(XmlModelEvent event, boolean invalidate) {
    if (!_listeners.isEmpty()) {
      // One failing listener is logged and does not stop delivery to the rest. ThreadDeath is
      // rethrown.
      Iterator itor = _listeners.iterator();
      while (itor.hasNext()) {
        XmlModelListener l = (XmlModelListener) itor.next();
        try {
          if (invalidate) {
            l.invalidate(event);
          } else {
            l.modelChanged(event);
          }
        } catch (ThreadDeath td) {
          throw td;
        } catch (Throwable t) {
          LogUtils.log(
            getLogger(), Level.SEVERE,
            "Exception notifying gui listener {0} on gui {1} of event {2}",
            new Object[] {l, this, event}, t);
        }
      }
    }
  }

  /**
   * If an action is registered as requiring mutation, then it is only offered
   * and enabled when the gui is user-editable.
   */
  private boolean _actionRequiresMutation(Action action) {
    Object propVal =
      action.getValue("XmlContext.MUTATES_MODEL");
    // Only Boolean.TRUE marks an action as mutating. An absent or other value means it does not
    // mutate.
    return Boolean.TRUE.equals(propVal);
  }

  /**
   * See if an action should be added to output.  Actions marked to be
   * hidden when disabled are only added when enabled.
   * @return <code>true</code> if the item should be added to results, false
   *  if it should not be added.
   */
  private boolean _showIfEnabled(Action action) {
    Object propValue = action.getValue("XmlContext._HIDE_WHEN_DISABLED");
    // An action is hidden only when the flag is TRUE and the action is disabled.
    if (!Boolean.TRUE.equals(propValue))
      return true;

    return action.isEnabled();
  }

  /**
   * Initialize fields
   */
  private void initFields() {
    _shown = false;
    _listeners = new SafeListenerManager();
  }

  private boolean _shown;
  private XmlUsage _usage;
  private GuiEventProcessor _processor;
  private final XmlView _view;
  private final ResourceBundle _bundle;

  private SafeListenerManager _listeners;
  private GuiListener _guiListener;

  private static final Logger _LOGGER =
    Logger.getLogger(XmlGui.class.getName());

  protected class GuiActionProxy extends ActionProxy {
    private final Action _base;

    public GuiActionProxy(Action base) {
      super();
      _base = base;
    }

    public boolean isEnabled() {
      // Editability is rechecked on every call, so a read-only change takes effect without
      // rebuilding the proxy.
      return super.isEnabled() && (!_actionRequiresMutation(this) || isUserEditable());
    }

    protected Action getBaseAction() {
      return _base;
    }
  }

  private class GuiListener extends XmlModelAdapter  {
    public void listenerAttached(XmlModelEvent evt) {
      handleViewAttached(evt);
    }

    public void invalidate(XmlModelEvent evt) {
      // Invalidation bypasses the event processor. It reaches the gui first and then its
      // listeners, on the calling thread.
      handleModelInvalidateEvent(evt);
      _notifyGuiListeners(evt, true);
    }

    public void modelChanged(XmlModelEvent evt) {
      // Change events go through the processor. The default processor delivers them under the
      // view's read lock.
      _processor.processEvent(XmlGui.this, evt);
    }
    public void listenerDetached(XmlModelEvent evt) {
      handleViewDetached(evt);
    }
  }
}
