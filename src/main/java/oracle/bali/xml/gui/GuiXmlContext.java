package oracle.bali.xml.gui;

import java.awt.datatransfer.Transferable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.event.XmlContextLifecycleListener;
import oracle.bali.xml.model.resource.PaternalResourceBundle;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.ExtendedTransferable;

/**
 * Specific type of XmlContext that is oriented towards mediating Swing GUIs.
 * <p>
 * The purpose of this class is to maintain a list of all GUIs that have been
 * opened on this context.  This list may be used to manage the user experience
 * for the appropriate view for the selected tab or open document.
 *
 * @see XmlGui
 * @see XmlGuiFactory
 */
public abstract class GuiXmlContext extends XmlContext {

  /**
   * Active gui property name.
   */
  public static final String ACTIVE_GUI_PROPERTY = "activeGui";

  /**
   * Property name for the gui that is highlighted during drag-n-drop.
   * @see #getDropTargetGui()
   */
  public static final String DROP_TARGET_GUI_PROPERTY = "dropTargetGui";

  /**
   * Create a gui-oriented context.
   */
  public GuiXmlContext() {
    super();
    // Both gui collections are null until initFields runs. getGui, registerGuiFactory and
    // isSomethingShowing all depend on it.
    initFields();
  }

  /**
   * Return the active (focused) <code>XmlGui</code> object.
   * Active means
   * <ul>
   *  <li>The active gui always gets keyboard events first</li>
   *  <li>The active gui is chosen first by default if gui-only agents
   *      are created that require non-modal editor interaction</li>
   *  <li>This is the first gui serialized with it's selection state by
   *      other Xml Design-Time Agents</li>
   * </ul>
   *
   * @return <code>XmlGui</code> that is active -- may be null
   */
  abstract public XmlGui getActiveGui();

  /**
   * Return the <code>XmlGui</code> object that may become active if the
   * drag is accepted.
   * @return XmlGui that is acceptable, hesitant or rejecting the drag op.
   */
  final public XmlGui getDropTargetGui() {
    return _dropTargetGui;
  }

  /**
   * Entrusted entities agents may call this method to let the context know
   * the given gui is no longer the DnD target.
   */
  final public void releaseDropTarget(XmlGui guiLeaving) {
    // Only the current target can release itself. A release from any other gui is ignored and
    // fires no event.
    if (_dropTargetGui == guiLeaving) {
      _dropTargetGui = null;
      firePropertyChange(DROP_TARGET_GUI_PROPERTY, guiLeaving, null);
    }
  }

  /**
   * Entrusted entities may call this method to let the context know
   * the given gui is the DnD target.
   */
  final public void acquireDropTarget(XmlGui guiAcquiring) {
    // Acquiring the current target again fires nothing. Passing null clears the target and fires
    // with a null new value.
    if (_dropTargetGui != guiAcquiring) {
      XmlGui oldDropTargetGui = _dropTargetGui;
      _dropTargetGui = guiAcquiring;
      firePropertyChange(
        DROP_TARGET_GUI_PROPERTY, oldDropTargetGui, guiAcquiring);
    }
  }

  /**
   * Entrusted entities may use this method to obtain an <code>XmlGui</code>
   * for a <code>XmlUsage</code> in which they are interested in
   * participating.
   */
  final public XmlGui getGui(XmlUsage usage) {
    // There is at most one gui per usage, and it is reused until __destroyGuiReference removes it.
    XmlGui gui = (XmlGui) _guis.get(usage);
    if (gui != null)  return gui;

    XmlView view = getView(usage);
    // Without a view for the usage, no factory is asked.
    if (view == null) return null;

    // Ask factories until one creates a gui or until we run out
    Iterator itor = _guiFactories.iterator();
    // Factories are asked in registration order, and the first non-null result wins.
    for (gui = null; gui == null && itor.hasNext();) {
      XmlGuiFactory factory = (XmlGuiFactory) itor.next();
      gui = factory.createGui(view, usage);
    }

    if (gui != null) {
      // The gui is registered before setup, so a getGui call for the same usage during setup
      // returns this gui rather than asking the factories again.
      _guis.put(usage, gui);
      try {
        // Order matters: postCreationHook attaches the listener whose modelChanged uses the event
        // processor, so usage and processor must both be set first.
        gui.__setUsage(usage);
        gui.__setEventProcessor(createEventProcesor(gui));
        gui.postCreationHook();
      } catch (Throwable t) {
        // On any setup failure the gui is unregistered and null is returned. Lifecycle listeners
        // are not told.
        _guis.remove(usage);
        getLogger().log(Level.INFO,
          "Unexpeceted exception creating " + gui, t);
        gui = null;
      }
    }

    if (gui != null) {
      final XmlGui gui_ = gui;
      // This is outside the try, so an exception here does not unregister the gui.
      deliverLifecycleEvent(new LifecycleEventDeliverer() {
        public void deliverToListener(XmlContextLifecycleListener l) {
          // Only gui-aware listeners receive postGuiSetup; other lifecycle listeners are skipped.
          if (l instanceof GuiXmlContextLifecycleListener)
            ((GuiXmlContextLifecycleListener) l).postGuiSetup(gui_);
        }
      });
    }

    return gui;
  }

  /**
   * Register a factory for producing guis.  Factories are consulted in
   * registration order, duplicates are not entered and null is ignored.
   */
  public void registerGuiFactory(XmlGuiFactory factory) {
    // Ignore null factories and duplicates
    if (factory != null && !_guiFactories.contains(factory)) {
      // contains uses equals, so an equal factory counts as a duplicate.
      _guiFactories.add(factory);
    }
  }

  /**
   * Test if this document is user-editable.
   */
  public boolean isUserEditable() {
    return !getModel().isReadOnly();
  }

  // Drag and Drop ----------------------------------------------------------
  /**
   * Set the Drag-n-Drop transferable for the context.  The set is basically
   * the development-time memento for drag and drop operations.  It contains
   * the payload(s) for cross-editor DnD behavior.  The core behaviors of DnD
   * (DragGestureEvent, dragOver, dragEnter, etc.) are managed merely in the
   * editor, but the actual "effect" of the drop operation is governed by the
   * transferable returned within the context.
   *
   * The set takes place only during a drag gesture and should be released
   * as soon as possible when the gesture has terminated, whether the drag
   * is successful or not.
   *
   * @see #getDropTransferable()
   * @param trans transferable to associate with the drag operation, or null
   *  to release it
   */
  public final synchronized void setDropTransferable(Transferable trans) {
    // Null releases the transferable. Setting the same instance again keeps the stored
    // augmentation. Any other instance is augmented, and only the augmented copy is kept.
    if (trans == null) {
      _dropTransferable = null;
    } else if (trans != _dropTransferable) {
      // Create and save an augmented version of the transferable
      final AugmentableTransferable at =
        XmlTransferUtils.performAugmentation(trans, this);
      _dropTransferable = at;
    }
  }

  /**
   * Obtain the Drag-n-Drop transferable which is set during a drag operation.
   * An editor should never gather its own drag transferable.  It should ask
   * the current drag context for it.  This way it can be passed around
   * different mediators (say one that validates the drag payload and one that
   * provides some inserting capabilities for that type of thing).
   *
   * The set takes place only during a drag gesture and should be released
   * as soon as possible when the gesture has terminated, whether the drag
   * is successful or not.
   *
   * @see #setDropTransferable(Transferable)
   */
  public final synchronized ExtendedTransferable getDropTransferable() {
    return _dropTransferable;
  }

  /**
   * <b>Subclasses must call super</b>
   */
  protected void disposeImpl() {
    super.disposeImpl();

    // The guis are copied into an array first because each dispose calls __destroyGuiReference,
    // which removes the gui from _guis. Iterating the live values would fail part way through.
    Collection guis = _guis.values();
    if (guis != null) {
      XmlGui[] guisToDispose = new XmlGui[guis.size()];
      guisToDispose = (XmlGui[]) guis.toArray(guisToDispose);
      for (int i=0; i < guisToDispose.length; i++) {
        // A RuntimeException from one gui is logged and the others are still disposed. Errors
        // propagate.
        try {
          guisToDispose[i].dispose();
        } catch (RuntimeException re) {
          getLogger().log(Level.SEVERE, "Exception during dispose", re);
        }
      }
    }

    // These are cleared only after every gui has been disposed.
    _lastActiveNonNullGui = null;
    _dropTargetGui = null;
  }

  /**
   * Creates the processor of model events which can route events to the
   * indicated gui.  By default, a shared <code>GuiEventProcessor</code>
   * is returned.
   *
   * <p>The processor is responsible for delivering events to the GUI in
   * a thread-appropriate manner</p>.
   */
  protected GuiEventProcessor createEventProcesor(XmlGui gui) {
    // All guis share this one stateless instance unless a subclass overrides the method.
    return _DEFAULT_EVENT_PROCESSOR;
  }

  /**
   * <p>Called by GUIs when they become the active editor.</p>
   * Call in Swing thread only!
   * @param newGui the gui instance which is to become the active one.  null
   *      indicates none become active
   * @return the gui that actually became active
   */
  protected final XmlGui setActiveGui(XmlGui newGui, XmlGui oldGui) {
    Logger log = getLogger();
    if (log.isLoggable(Level.FINE)) {
      log.log(Level.FINE, "SetActiveGui on {0}: {1} --> {2}",
        new Object[] {
          this,
          oldGui  == null ? "null" : oldGui.getUsage().toString(),
          newGui  == null ? "null" : newGui.getUsage().toString()});
    }

    // Requesting the already-active gui does nothing: no deactivate, activate or view change.
    if (oldGui != newGui) {
      // A non-activatable gui is swapped into oldGui, so it is deactivated, and the fallback is
      // used instead. Example: old=A, new=B not activatable gives B.deactivate(), A.activate(),
      // and A is returned. With old=null and last=L, L is activated.
      if (newGui != null && !newGui.isGuiActivatable()) {
        // Keep the previous (or last known) gui active instead
        XmlGui tmp = newGui;
        if (oldGui != null) {
          newGui = oldGui;
        } else if (_lastActiveNonNullGui != null) {
          newGui = _lastActiveNonNullGui;
        } else {
          newGui = null;
        }
        oldGui = tmp;
      }

      if (oldGui != null) {
        oldGui.deactivate();
      }

      if (newGui != null) {
        // Only non-null guis are remembered, so the fallback above never picks null while some gui
        // has been active.
        _lastActiveNonNullGui = newGui;
        setActiveView(newGui.getView());
        newGui.activate();
      } else {
        setActiveView(null);
      }
    }

    // This can differ from the requested gui, and callers should use this value.
    return newGui;
  }

  /**
   * Return the bundle being used by the context.
   * @see #createBundle()
   */
  @Override
  protected ResourceBundle getBundle() {
    return super.getBundle();
  }

  /**
   * Create the default resource bundle for use with this class and derivatives.
   */
  @Override
  protected ResourceBundle createBundle() {
    // The gui bundle is listed ahead of the inherited context bundle.
    ResourceBundle bundles[] = new ResourceBundle[] {
      createBundle("oracle.bali.xml.gui.resource.GuiBundle"),
      super.createBundle()
    };
    return new PaternalResourceBundle(bundles);
  }

  /**
   * Returns true if any of the GUIs are shown.
   */
  protected final boolean isSomethingShowing() {
    // A synchronizedMap must be locked by hand while iterating its views.
    synchronized (_guis) {
      Iterator itor = _guis.values().iterator();
      while (itor.hasNext()) {
        if (((XmlGui) itor.next()).isShown()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Messaging relayed from XmlGui
   * Reference to a gui came to its end of life
   */
  void __destroyGuiReference(XmlGui gui) {
    // Need to remove the gui from our internal memory bank
    if (getActiveGui() == gui) {
      // The active state is cleared while the gui is still registered.
      setActiveGui(null, gui);
    }
    releaseDropTarget(gui);
    // Removal is by usage, and the assert checks that the entry was this gui.
    Object removed = _guis.remove(gui.getUsage());
    assert removed == gui;
  }

  /**
   * Messaging relayed from XmlGui
   * A gui was just shown
   */
  void __guiShown(XmlGui gui) {
    revalidateIfNeeded();
  }

  private void initFields() {
    // The map is synchronized because isSomethingShowing iterates it under its lock. LinkedHashMap
    // keeps creation order, which disposeImpl follows.
    _guis = Collections.synchronizedMap(new LinkedHashMap(8));
    _guiFactories = new LinkedList();
  }

  private transient XmlGui _lastActiveNonNullGui;
  private transient XmlGui _dropTargetGui;
  private transient ExtendedTransferable _dropTransferable;
  // All live guis, hashed by their XmlUsage
  private Map _guis;
  // List of GuiFactorys
  private List _guiFactories;

  private static final GuiEventProcessor _DEFAULT_EVENT_PROCESSOR =
    new GuiEventProcessor();
}
