/*
 * IDE explorer window that shows the explorer-usage XmlGui of whatever XML context the current IDE
 * context carries. setContext swaps GUIs by detaching the old one (hide it, stop listening,
 * dispose its tree) and attaching the new one (set its owner, put a new tree in the scroll pane,
 * listen to its model). stateChanged holds the GUI strongly while shown and switches to weak mode
 * when hidden, keeping the tree only weakly and rebuilding it if it was collected. Selection
 * changes are pushed to the IDE only while this explorer is the tracker's last
 * inspection-supporting view. Help and status-bar queries delegate to the current GUI and its
 * context.
 */
package oracle.bali.xml.gui.jdev.explorer;

import java.awt.Component;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevInspectableViewTracker;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.XmlController;
import oracle.bali.xml.gui.jdev.XmlGuiHostedJDevView;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.share.SwitchableReference;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.explorer.Explorer;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;
import oracle.ide.view.StatusProvider;
import oracle.ide.view.View;

import org.w3c.dom.Node;

public abstract class XmlExplorer
  extends Explorer
  implements XmlGuiHostedJDevView, XmlModelListener, StatusProvider {
  public XmlExplorer() {
    super();
    // The scroll pane is created first because getGUI, setContext and stateChanged all use it.
    initScrollPane();
    // getXmlUsage is a virtual call made during construction, so an override runs before the
    // subclass's own fields are initialized.
    _controller = XmlController.getXmlController(getXmlUsage());
  }

  /**
   * Ensures that the proper GUI is ready when activated.
   */
  public void activate() {
    super.activate();
    JDevXmlContext context = getCurrentXmlContext();
    if (context != null) {
      // With no GUI attached there is no context, so activation claims nothing; the claim is
      // released in _doHide.
      context.acquireActiveGui(getCurrentJDevExplorerGui());
    }
  }

  public void deactivate() {
    super.deactivate();
  }

  public Context getContext(EventObject event) {
    // Override this method to set the event and the selection on the context.
    if (_context != null) {
      // The event and the current selection are refreshed on each call; before any setContext this
      // returns null.
      _context.setEvent(event);
      _context.setSelection(getSelection());
    }
    return _context;
  }

  protected Element[] getSelectionFromUI() {
    JDevXmlContext xmlContext = getCurrentXmlContext();
    if (xmlContext != null) {
      // A single proxy element stands for the XML context's selection; with no GUI the result is
      // null.
      return new Element[] { xmlContext.createSelectionProxyElement()};
    }
    return null;
  }

  public Component getGUI() {
    // Without a GUI the explorer reports no component, even though the scroll pane exists.
    if (getCurrentJDevExplorerGui() == null) {
      return null;
    }
    return _scrollPane;
  }

  /**
   * Updates the Context and passes focus of processing to the new Context.
   * <p>
   * Here we also add listener and other bookkeeeping required...
   * @param ideContext the IDE context that pushed focus to this component.
   */
  public void setContext(Context ideContext) {
    super.setContext(ideContext);

    // Re-setting the same context does nothing beyond the superclass call.
    if (_context != ideContext) {
      JDevExplorerGui oldExplorerGui = getCurrentJDevExplorerGui();

      _context = ideContext;
      JDevXmlContext newXmlContext = JDevXmlContext.getXmlContext(_context);
      JDevExplorerGui newExplorerGui;
      if (newXmlContext == null) {
        newExplorerGui = null;
      }
      else {
        newExplorerGui = (JDevExplorerGui) newXmlContext.getGui(getXmlUsage());
      }

      // GUIs are compared by identity, so two contexts sharing one GUI keep the existing tree.
      if (newExplorerGui != oldExplorerGui) {
        if (oldExplorerGui != null) {
          _doHide(oldExplorerGui);
          oldExplorerGui.getView().removeModelListener(this);
          oldExplorerGui.setOwningJDevView(null);
          // While the GUI is shown the tree sits in the viewport; after a hide it is reachable
          // only through the weak reference, if it has not been collected.
          JTree tree = (JTree) _scrollPane.getViewport().getView();
          if (tree == null && _treeReference != null) {
            tree = (JTree) _treeReference.get();
          }
          _treeReference.clear();
          // The viewport is emptied before the old GUI disposes its tree.
          _scrollPane.setViewportView(null);
          if (tree != null) {
            oldExplorerGui.disposeJTree(tree);
          }
          if (_context != null) {
            // The node is cleared here and set again below if the new GUI brings an XML context.
            _context.setNode(null);
          }
        }

        // The reference is replaced even for a null GUI, so getCurrentJDevExplorerGui then returns
        // null.
        _guiReference = new SwitchableReference(newExplorerGui);

        if (newExplorerGui != null) {
          newExplorerGui.setOwningJDevView(owner());
          _createNewTree(newExplorerGui);
          // Model events start only after the new tree is in place.
          newExplorerGui.getView().addModelListener(this);
        }
      }

      if (getCurrentXmlContext() != null && _context != null) {
        // The IDE context's node becomes the IDE document of the current XML context.
        _context.setNode(getCurrentXmlContext().getIdeDocument());
      }
    }
  }

  /**
   * Creates a new tree for the given explorer GUI and shows it in the scroll pane.
   * <p>
   * @param newExplorerGui  the new ExplorerGui
   */
  private void _createNewTree(JDevExplorerGui newExplorerGui) {
    // The tree is built under the view's read lock, and the finally block releases the lock even
    // if building throws.
    newExplorerGui.getView().acquireReadLock();
    try {
      JTree tree = newExplorerGui.getNewJTree();
      // Only a weak reference is kept; the viewport holds the tree strongly while it is shown.
      _treeReference = new WeakReference(tree);
      _scrollPane.setViewportView(tree);
    }
    finally {
      newExplorerGui.getView().releaseReadLock();
    }
  }

  public void setOwner(View owner) {
    // A new owner is pushed to the current GUI so its owning view stays in step.
    super.setOwner(owner);
    JDevExplorerGui gui = getCurrentJDevExplorerGui();
    if (gui != null) {
      gui.setOwningJDevView(owner());
    }
  }

  public ContextMenu getContextMenu() {
    // The context menu is the one shared through the explorer manager, not one per explorer.
    return ExplorerManager.getExplorerManager().getContextMenu();
  }

  public Controller getController() {
    return _controller;
  }

  public HelpInfo getHelpInfo() {
    HelpInfo hi = null;
    JDevExplorerGui gui = getCurrentJDevExplorerGui();
    if (gui != null) {
      XmlView view = gui.getView();
      view.acquireReadLock();
      try {
        Selection s = view.getSelection();
        // Only the first selected node picks the help topic; with no selection, or no GUI, the
        // superclass help is used.
        Node n = s.getFirstSelectedNode();   // get real Topic key...
        if (n != null) {
          String info = gui.getHelpTopic(n, view.getNodeXmlKey(n));
          hi = new HelpInfo(info);
        }
      }
      finally {
        view.releaseReadLock();
      }
    }
    if (hi == null) {
      hi = super.getHelpInfo();
    }
    return hi;
  }

  ///////////////////////////////////////////////////////////////////////////////////////////
  // XmlModelListener Implementation - reacts to selection changes.
  ///////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Called when the listener has been attached to the XmlView.
   */
  public void listenerAttached(XmlModelEvent event) {
  }

  public void invalidate(XmlModelEvent event) {
  }

  public void modelChanged(XmlModelEvent event) {
    if (event.isSelectionChanged() &&
        JDevInspectableViewTracker.INSTANCE.getLastViewSupportingInspection(this) == this) {
      updateSelectionImpl(true);
    }
  }

  public void noChange(XmlModelEvent event) {
  }

  /**
   * Called when the listener has been detached from the XmlView.
   */
  public void listenerDetached(XmlModelEvent event) {
  }

  ///////////////////////////////////////////////////////////////////////////////////////////
  // End XmlModelListener Implementation
  ///////////////////////////////////////////////////////////////////////////////////////////

  public void stateChanged(int state) {
    super.stateChanged(state);
    JDevExplorerGui explorerGui = getCurrentJDevExplorerGui();

    // The states are 0 for showing, 1 for hiding and 2 for destroyed, per the case comments; any
    // other value is ignored.
    switch (state) {
      case 0: // showing
        if (explorerGui != null) {
          // The tree left from the last hide may have been collected, in which case a fresh one is
          // built.
          JTree tree = (JTree) _treeReference.get();
          if (tree == null) {
            _createNewTree(explorerGui);
          }
          else {
            _scrollPane.setViewportView(tree);
          }
          explorerGui.shown();
          XmlGui statusGui = _getStatusGui();
          if (statusGui != null) {
            statusGui.shown();
          }
          // While shown, the GUI reference leaves weak mode; hiding switches it back so the GUI
          // can be collected.
          _guiReference.setWeak(false);
        }
        break;

      case 1: // hiding
        if (explorerGui != null) {
          _doHide(explorerGui);
          _guiReference.setWeak(true);
          // After a hide the tree is held only weakly, so it can be reclaimed until the next show.
          _treeReference = new WeakReference(_scrollPane.getViewport().getView());
          _scrollPane.setViewportView(null);
        }
        break;

      case 2: // destroyed
        // Destroying detaches everything through setContext(null), which hides the GUI, removes
        // the listener and disposes the tree.
        setContext(null);
        break;
      default:
        break;
    }
  }

  private void _doHide(JDevExplorerGui explorerGui) {
    ((JDevXmlContext) explorerGui.getGuiContext()).releaseActiveGui(explorerGui);
    explorerGui.hidden();
    XmlGui statusGui = _getStatusGui();
    if (statusGui != null) {
      statusGui.hidden();
    }
  }

  protected XmlUsage getXmlUsage() {
    // Subclasses may pick another usage; both the constructor and setContext use this value to
    // find the controller and the GUI.
    return XmlUsage.EXPLORER;
  }

  public final XmlGui getCurrentXmlGui() {
    return getCurrentJDevExplorerGui();
  }

  protected final JDevXmlContext getCurrentXmlContext() {
    JDevExplorerGui gui = getCurrentJDevExplorerGui();
    if (gui == null) {
      return null;
    }
    return (JDevXmlContext) gui.getGuiContext();
  }

  protected final JDevExplorerGui getCurrentJDevExplorerGui() {
    // The reference is null before the first setContext, and its referent may be null or
    // collected; both cases yield null.
    if (_guiReference != null) {
      Object gui = _guiReference.get();
      if (gui instanceof JDevExplorerGui) {
        return (JDevExplorerGui) gui;
      }
    }
    return null;
  }

  /**
   * Returns the custom cells of the status bar GUI, if that GUI is a StatusProvider.
   */
  public JComponent[] getCustomCells() {
    // Status-bar cells come from the STATUS_BAR GUI of the same XML context; with no context, or a
    // GUI that is not a StatusProvider, the result is null.
    GuiXmlContext xmlContext = getCurrentXmlContext();

    if (xmlContext != null) {
      XmlGui gui = xmlContext.getGui(XmlUsage.STATUS_BAR);
      if (gui instanceof StatusProvider) {
        return ((StatusProvider) gui).getCustomCells();
      }
    }
    return null;
  }

  /**
   * Delegates to the status bar GUI, if that GUI is a StatusProvider.
   */
  public boolean isExpandable(JComponent component) {
    GuiXmlContext xmlContext = getCurrentXmlContext();
    if (xmlContext != null) {
      XmlGui gui = xmlContext.getGui(XmlUsage.STATUS_BAR);
      if (gui instanceof StatusProvider) {
        return ((StatusProvider) gui).isExpandable(component);
      }
    }
    return false;
  }

  private XmlGui _getStatusGui() {
    JDevExplorerGui explorerGui = getCurrentJDevExplorerGui();
    if (explorerGui == null) {
      return null;
    }

    JDevXmlContext xmlContext = (JDevXmlContext) explorerGui.getGuiContext();
    // The status GUI belongs to the same context as the explorer GUI, so shown and hidden calls
    // reach both of them together.
    return JDevUtils.getStatusGui(xmlContext);
  }

  /**
   * Initialize the scroll pane.
   */
  private void initScrollPane() {
    _scrollPane = new JScrollPane();

    _scrollPane.setBorder(BorderFactory.createEmptyBorder());
  }

  private JScrollPane _scrollPane;
  private final XmlController _controller;
  private Context _context;
  /**
   * Switchable between strong and weak holding by stateChanged; null until the first setContext.
   */
  private SwitchableReference _guiReference;
  /**
   * Weak reference to the explorer tree; it is null until a tree is first created or the explorer
   * is first hidden.
   */
  private Reference _treeReference;
}
