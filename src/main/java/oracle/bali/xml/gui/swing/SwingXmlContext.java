package oracle.bali.xml.gui.swing;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.bali.xml.gui.GuiEventProcessor;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.base.BaseNodeCreatorGui;
import oracle.bali.xml.gui.base.BaseNodeCustomizerGui;
import oracle.bali.xml.gui.swing.action.ConvertAction;
import oracle.bali.xml.gui.swing.action.PasteSpecialAction;
import oracle.bali.xml.gui.swing.action.SurroundAction;
import oracle.bali.xml.gui.swing.operation.SwingXmlContextOperationFactory;
import oracle.bali.xml.gui.swing.util.SwingGuiEventProcessor;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.resource.PaternalResourceBundle;
import oracle.bali.xml.share.clipboard.AWTClipboardManager;
import oracle.bali.xml.share.clipboard.ClipboardManager;
import oracle.bali.xml.util.NodeCreator;
import oracle.bali.xml.util.NodeCustomizer;
import oracle.javatools.dialogs.ExceptionDialog;

public abstract class SwingXmlContext extends GuiXmlContext {

    /**
     * Menu property key requesting automatic mnemonics for menus.
     */
    public static final Object MENU_PROPERTY_REQUEST_AUTO_MNEUMONICS = new String("auto-mneumonics");
    
    /**
     * Show an error message. This method may be called from any thread; the
     * message is shown on the event dispatch thread.
     * <p/>
     * If the parent is <tt>null</tt>, this method will call
     * getRootDocumentUIComponent() to obtain a default parent.
     * <p/>
     * 
     * @param msg
     * @param title
     * @param parent
     * @param exc The exception, or null
     * @see #getRootDocumentUIComponent
     */
    public void showErrorMessage(final String msg, String title,
                                 final Throwable exc,
                                 Component parent) {
        // The parent and the title are resolved on the calling thread, before the dialog is
        // scheduled.
        final Component dialogParent =
            parent != null ? parent : getRootDocumentUIComponent();

        final String dialogTitle = title != null ? title : getErrorTitle();
 
        Runnable runner = new Runnable() {
                public void run() {
                    // With an exception the dialog shows its details. Without one, a plain error
                    // message is shown.
                    if (exc != null) {
                        ExceptionDialog.showExceptionDialog(dialogParent, exc, dialogTitle,
                                                            msg, null);
                    } else {
                        JOptionPane.showMessageDialog(dialogParent, msg,
                                                      dialogTitle, 
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                }
            };

        // On the event dispatch thread the dialog is shown before this method returns. From any
        // other thread the call only queues it and returns at once.
        if (SwingUtilities.isEventDispatchThread()) {
            runner.run();
        } else {
            SwingUtilities.invokeLater(runner);
        }
    }

    /**
     * Show an error message with the default parent. This method may be
     * called from any thread.
     * <p/>
     * 
     * @param msg
     * @param title
     * @param exc The exception, or null
     * @see #getRootDocumentUIComponent
     */
    public final void showErrorMessage(String msg, String title,
                                       Throwable exc) {
        showErrorMessage(msg, title, exc, null);
    }

    /**
     * Return an (optional) default NodeCreator for a given XmlKey, taken from
     * the node-creator GUI.
     * 
     * @param key
     * @return a NodeCreator, or null
     */
    public NodeCreator getDefaultNodeCreator(XmlKey key) {
        XmlGui gui = getGui(XmlUsage.NODE_CREATOR);
        // Returns null when there is no node-creator GUI or it is not a BaseNodeCreatorGui.
        if (!(gui instanceof BaseNodeCreatorGui))
            return null;
        BaseNodeCreatorGui nodeCreatorGui = (BaseNodeCreatorGui)gui;
        return nodeCreatorGui.getDefaultNodeCreator(key);
    }

    /**
     * Get a default NodeCustomizer for the given XmlKey. The returned value may
     * be <tt>null</tt>.
     * 
     * @param key
     * @return a NodeCustomizer, or null for default handling
     */
    public NodeCustomizer getDefaultNodeCustomizer(XmlKey key) {
        XmlGui gui = getGui(XmlUsage.NODE_CUSTOMIZER);
        // Returns null when there is no node-customizer GUI or it is not a BaseNodeCustomizerGui.
        if (!(gui instanceof BaseNodeCustomizerGui))
            return null;
        BaseNodeCustomizerGui nodeCustomizerGui = (BaseNodeCustomizerGui)gui;
        return nodeCustomizerGui.getDefaultNodeCustomizer(key);
    }

    /**
     * This method is called by a GUI implementation (through the XmlContext) on
     * receiving an InputEvent, such as a mouse-click or key-press. Subclasses
     * may override to perform special processing such as setting focus on
     * appropriate panels, etc. The default implementation does nothing.
     * 
     * @param gui
     * @param event
     */
    public void guiReceivedEventHook(XmlGui gui, InputEvent event) {
    }

    /**
     * create the menu with the given name, populated with the given menu items
     * when it is first shown. Supports menu items of type javax.swing.Action
     * and javax.swing.JComponent.
     * 
     * @param menuName
     * @param menuItems An iterator over a collection of menu items, or null.
     * @return the javax.swing.JMenu with the above properties.
     */
    public JMenu createMenu(String menuName, Iterator menuItems) {
        JMenu menu = new JMenu(menuName);
        // With a null iterator the menu stays empty and no listener is added.
        if (menuItems != null) _initializeMenu(menu, menuItems);

        return menu;
    }
    
    /**
     * Called after a menu created by createMenu has been populated.
     * @param menu
     */
    protected void postMenuPopulationHook(JMenu menu) {}
    
    protected ClipboardManager getUnderlyingClipboardManager() {
        return AWTClipboardManager.getClipboardManager();
    }
    
    protected ResourceBundle createBundle() {        
        // Joins the Swing-specific bundle with the inherited one.
        return new PaternalResourceBundle(new ResourceBundle[] {
                createBundle("oracle.bali.xml.gui.swing.resource.SwingBundle"),
                super.createBundle()    
        });        
    }
    
    protected String getErrorTitle() {
        return getTranslatedString("ERROR_DIALOG_TITLE");
    }

    protected GuiEventProcessor createEventProcesor(XmlGui gui) {
        return new SwingGuiEventProcessor(gui);
    }
    
    protected void initActions() {
        super.initActions();
        // super.initActions() must run first so that the "paste" action exists to wrap.
        addAction(new PasteSpecialAction(getAction("paste")));
        addAction(new ConvertAction());
        addAction(new SurroundAction());
    }
    
    protected void initOperations() {
        super.initOperations();
        // Registered after the base operations.
        getOperationManager().registerOperationFactory(
            SwingXmlContextOperationFactory.getInstance()
        );
    }
    
    /**
     * Implementor of getRootDocumentUIComponent(), to be defined by clients
     * of SwingXmlContext.
     * @return the root document UI component
     * @see #getRootDocumentUIComponent()
     */
    public abstract Component getRootDocumentUIComponent();

    /**
     * The items are added when the menu is first shown, not when it is created. The iterator is
     * read only then, so it must still be valid at that point. Later shows reuse the same items.
     */
    private void _initializeMenu(final JMenu menu, final Iterator items) {
        menu.getPopupMenu().addPopupMenuListener(new PopupMenuListener() {
            {
                // Instance initializer of the anonymous listener.
                initFields();
            }
            
            private void initFields() {
                _initialized = false;
            }
            
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                if (_initialized)
                    return;

                // Set before the loop, so items are added at most once. If the loop fails partway,
                // the remaining items are never added.
                _initialized = true;

                while (items.hasNext()) {
                    Object next = items.next();
                    // Items that are neither an Action nor a JComponent are skipped.
                    if (next instanceof Action) {
                        menu.add((Action)next);
                    } else if (next instanceof JComponent) {
                        menu.add((JComponent)next);
                    }
                }
                // Runs once, after the first population.
                SwingXmlContext.this.postMenuPopulationHook(menu);
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }
            
            private boolean _initialized;

        });
    }


}
