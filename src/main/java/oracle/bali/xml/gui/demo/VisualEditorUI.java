/*
 * Builds and runs a Swing frame for editing one XML file, where each editing region comes from an
 * XmlGui that the shared DemoXmlContext creates for an XmlUsage. The constructor sets up the
 * context, model, undo handler and factories, builds the frame, and defers showing it to the event
 * thread. The frame holds a tab pane with layout, source, recorded-edit and extra usage tabs. Each
 * region component carries its XmlGui as a client property, which later lookups read to decide the
 * context's active gui and which guis get shown() and hidden() calls. The tab change listener and
 * ShowAppFrame share _lastVisibleTab so that each switch hides the old tab's guis before showing
 * the new one's.
 */
package oracle.bali.xml.gui.demo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.Document;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.util.UnhandledException;
import oracle.bali.xml.dom.MakeTestCaseUndoableEditListener;
import oracle.bali.xml.editor.XMLLanguageModule;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.gui.swing.ComponentXmlGui;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlViewFactory;
import oracle.bali.xml.preference.PreferencePanel;
import oracle.bali.xml.share.BaseAction;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;

/**
  * A Swing XML Editor application demonstrating most of the UI-related
  * XML Visual Editor API.
  */
public class VisualEditorUI
{
  /**
   * Runs once when the class loads, so the system look and feel is in place before any component
   * in this class is created.
   */
  static
  {
    _initLookAndFeel();
  }

  /**
   * Pairs a BorderLayout location name with the usages meant for that region; the East entry
   * carries two usages, the inspector and the palette.
   */
  private static final UsagesAndLocation[] _MAIN_LAYOUT_INFO =
    new UsagesAndLocation[] { new UsagesAndLocation("Center",
                                                    XmlUsage.LAYOUT_EDITOR),
                              new UsagesAndLocation("West",
                                                    XmlUsage.EXPLORER),
                              new UsagesAndLocation("South",
                                                    XmlUsage.STATUS_BAR),
                              new UsagesAndLocation("East",
                                                    XmlUsage.PROPERTY_INSPECTOR,
                                                    XmlUsage.COMPONENT_PALETTE)
                             };

  /**
   * Key under which _getComponent stores each region's XmlGui on its outermost JComponent and from
   * which _getXmlGui reads it back.
   */
  private static final Object _XML_GUI_KEY = new String("XmlGuiKey");

  private static final String _LAYOUT_NAME = "Layout";
  private static final String _SOURCE_NAME = "Source";
  private static final String _RECORDING_NAME = "RecordedTransactions";
  private static final String _LAYOUT_TAB_STRING = "Layout";
  private static final String _SOURCE_TAB_STRING = "Source";
  private static final String _RECORDED_TRANSACTIONS_STRING =
    "Recorded Transactions";

  private static final String _DEFAULT_APP_NAME_STRING = "XML Visual Editor";

  private static final String _REGISTER_SCHEMA_ITEM = "Register schema";

  /**
   * Translation key looked up on the model when a non-source tab is selected while the document is
   * invalid.
   */
  private static final String _DOCUMENT_INVALID_KEY = "DocumentInvalid";

  /**
   * @param main main entry of the app
   * @param viewFactory a view factory for editing the XML
   * @param additionalGuiFactories factories for other GUI regions
   *                               like explorer or properties
   * @param file the file to edit
   * @param locale the locale to use for translations
   * @param width the initial width of the app
   * @param height the initial height of the app
   * @param applicationName name of the application
   * @param additionalUsages additional XmlUsages to display
   */
  public VisualEditorUI (VisualEditor main,
                         XmlViewFactory viewFactory,
                         XmlGuiFactory[] additionalGuiFactories,
                         File file,
                         Locale locale,
                         int width,
                         int height,
                         String applicationName,
                         XmlUsage[] additionalUsages)
  {
    // Runs before the null check, so _activeGui is reset even when the constructor then throws.
    _init();

    if(file == null)
      throw new IllegalArgumentException("No file specified");

    _ve = main;

    if (applicationName == null)
    {
      applicationName = _DEFAULT_APP_NAME_STRING;
    }

    // The context is finished and has the undo handler as a listener before the model is created,
    // so the handler sees edits from the start.
    _context = new DemoXmlContext(file, locale);
    _context.finishInitialization();
    _undoHandler = new DemoUndoHandler();
    _context.addUndoableEditListener(_undoHandler);

    // The model is created against the context and must be set on it before any gui factory can
    // build a region from it.
    XmlModel model = main.createXmlModel(_context, null);

    _context.setModel(model);

    _context.registerViewFactory(viewFactory);

    // DemoXmlGuiFactory is always registered; if it's not among the
    // given factories, add it.
    if(additionalGuiFactories != null)
    {
      // The scan stops at the first DemoXmlGuiFactory instance; for example, given [A, B] the
      // order becomes Demo, A, B, while given [A, Demo] it stays A, Demo and Demo is not added
      // twice. An empty array finds none and registers Demo.
      boolean registerDemoGuiFactory = true;
      int additionGuiCount = additionalGuiFactories.length;
      for(int i = 0; i < additionGuiCount; i++)
      {
        if( additionalGuiFactories[i] instanceof DemoXmlGuiFactory )
        {
          registerDemoGuiFactory = false;
          break;
        }
      }

      if( registerDemoGuiFactory )
      {
        // Registered before the application-specific gui factories.
        _context.registerGuiFactory(DemoXmlGuiFactory.getInstance());
      }

      for (int i = 0; i < additionGuiCount; i++)
      {
        _context.registerGuiFactory(additionalGuiFactories[i]);
      }
    }
    else
    {
      _context.registerGuiFactory(DemoXmlGuiFactory.getInstance());
    }

    // An empty array replaces null so that _createUI can loop over the usages without a null
    // check.
    if (additionalUsages == null)
    {
      _additionalUsages = new XmlUsage[0];
    }
    else
    {
      _additionalUsages = additionalUsages;
    }


    // Must be set before _createUI, because _createEditMenu only adds the Preferences item when
    // this panel is not null.
    _preferencePanel = main.createPreferencePanel();

    // _createUI reads _context, _undoHandler and _additionalUsages, so every step above has to
    // finish first.
    _appFrame = _createUI(applicationName, file, width, height);

    _context.setRootDocumentUIComponent(_appFrame);

    // The frame is shown later on the event dispatch thread, after construction has returned.
    SwingUtilities.invokeLater(new ShowAppFrame());
  }


  //----------------------------------------------------------------
  //
  // Private sub-classes
  //
  //----------------------------------------------------------------
  private static class UsagesAndLocation
  {
    /**
     * Usages shown together in one region; the one-, two- and three-argument constructors wrap
     * their arguments in this array in the same order.
     */
    public final XmlUsage[] usages;
    /**
     * Kept as an Object so it can be passed directly as a BorderLayout constraint such as
     * "Center".
     */
    public final Object location;

    /**
     * Constructs a pair of XmlUsages and the associated location.
     *
     * @param loc the location of the region, e.g. "North", "South",
     *            "West", "East" or "Center".
     * @param u the usages to be loaded in that region
     */
    public UsagesAndLocation(Object loc, XmlUsage[] u)
    {
      usages = u;
      location = loc;
    }

    public UsagesAndLocation(Object loc, XmlUsage u)
    {
      this(loc, new XmlUsage[]{u});
    }

    public UsagesAndLocation(Object loc, XmlUsage u1, XmlUsage u2)
    {
      this(loc, new XmlUsage[]{u1, u2});
    }

    public UsagesAndLocation(Object loc, XmlUsage u1, XmlUsage u2, XmlUsage u3)
    {
      this(loc, new XmlUsage[]{u1, u2, u3});
    }
  }

  /**
   * The first tab is selected without a change event, so its guis get their shown() call here
   * rather than from the tab change listener.
   */
  private class ShowAppFrame implements Runnable
  {
    public void run()
    {
      _appFrame.setVisible(true);
      // Seeds _lastVisibleTab so the first later tab switch knows which tab's guis to hide.
      _lastVisibleTab = _tabs.getSelectedComponent();
      _showGuis(_lastVisibleTab);
    }
  }

  /**
   * Keeps the context's active gui in step with focus and visibility for one region component; the
   * constructor attaches it as focus, component and hierarchy listener on that component.
   */
  private class GuiActivationHandler implements HierarchyListener,
                                                ComponentListener,
                                                FocusListener
  {
    private Component _target;

    public GuiActivationHandler(Component target)
    {
      _target = target;

      target.addFocusListener(this);
      target.addComponentListener(this);
      target.addHierarchyListener(this);
    }

    @Override
    public void focusGained(FocusEvent e)
    {
      // Resolves to null when the focused component is not the one carrying the client property,
      // which clears the active gui.
      XmlGui focusedGui = _getXmlGui(e.getComponent());

      _context.setActiveGui(focusedGui);
    }

    @Override
    public void focusLost(FocusEvent e)
    {
      // focusLost may arrive after another gui already became active, so the active gui is cleared
      // only when it is still this one.
      XmlGui unfocusedGui = _getXmlGui(e.getComponent());

      // If we are still the active gui, let's not be the active gui
      if (_context.getActiveGui() == unfocusedGui)
      {
        _context.setActiveGui(null);
      }
    }

    @Override
    public void componentResized(ComponentEvent e)
    {
    }

    @Override
    public void componentMoved(ComponentEvent e)
    {
    }

    @Override
    public void componentShown(ComponentEvent e)
    {
      _handleShown();
    }

    @Override
    public void componentHidden(ComponentEvent e)
    {
      _handleHidden();
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e)
    {
      // Only changes of the SHOWING flag matter; parent and displayability changes also reach this
      // listener and are ignored.
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
      {
        if (_target.isShowing())
        {
          _handleShown();
        }
        else
        {
          _handleHidden();
        }
      }
    }

    private void _handleHidden()
    {
      // Clears the active gui only if it belongs to the hidden component, so hiding one region
      // never drops another region's activation.
      XmlGui hiddenGui = _getXmlGui(_target);
      if (_context.getActiveGui() == hiddenGui)
      {
        _context.setActiveGui(null);
      }
    }

    /**
     * Does nothing while some gui is active; otherwise falls back to the layout editor gui,
     * provided it is a ComponentXmlGui whose own component is on screen.
     */
    private void _handleShown()
    {
      if (_context.getActiveGui() == null)
      {
        XmlGui layoutEditorGui = _context.getGui(XmlUsage.LAYOUT_EDITOR);

        if (layoutEditorGui instanceof ComponentXmlGui)
        {
          Component layoutComponent = ((ComponentXmlGui)layoutEditorGui).
                                                                  getComponent();

          // The raw component from the gui is checked, not any scroll pane around it, because
          // showing depends on the whole parent chain up to the frame.
          if (layoutComponent.isShowing())
          {
            _context.setActiveGui(layoutEditorGui);
          }
        }
      }
    }
  }

  /**
   * Edit-menu action with mnemonic P and Ctrl+P that opens the preference panel in a modal dialog.
   */
  private class PreferencesAction extends BaseAction
  {
    public PreferencesAction()
    {
      super("Preferences",
            KeyEvent.VK_P,
            KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                   InputEvent.CTRL_MASK),
            "preferences", null);
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
      JEWTDialog dlg = JEWTDialog.
                             createDialog(_appFrame,
                                          "Preferences",
                                          3);

      dlg.setModal(true);
      dlg.setContent(_preferencePanel);

      // The panel is filled from the preference manager just before each showing, so it reflects
      // current values rather than edits left over from a cancelled run.
      _preferencePanel.load(_context.getPreferenceManager());

      // runDialog blocks until the modal dialog closes; values are written back only when it
      // returns true, so a cancel leaves the preference manager unchanged.
      boolean ok = dlg.runDialog();

      if(ok)
      {
        _preferencePanel.save(_context.getPreferenceManager());
      }
    }
  }

  /**
   * Menu item that allows you to register a schema manually.
   */
  private class RegisterSchemaAction extends BaseAction
  {
    public RegisterSchemaAction()
    {
      // The mnemonic is the first character of the item text, R, and Ctrl+R is the accelerator.
      super(_REGISTER_SCHEMA_ITEM,
            _REGISTER_SCHEMA_ITEM.charAt(0),
            KeyStroke.getKeyStroke(KeyEvent.VK_R,
                                   InputEvent.CTRL_MASK),
            "registerSchema", null);
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
      JFileChooser fileDialog = new JFileChooser();
      int ret = fileDialog.showOpenDialog(_appFrame);

      // Cancel or an error in the chooser does nothing; only an approved selection is registered.
      if(ret == JFileChooser.APPROVE_OPTION)
      {
        try
        {
          File file = fileDialog.getSelectedFile();

          // here we could choose different grammar provider
          SchemaGrammarProvider gp =
            DemoXmlContext.getSharedGrammarProvider();

          // The schema goes into the grammar provider shared through DemoXmlContext, not into a
          // provider owned by this window.
          gp.addSchema(file.toURL());
        }
        catch (Exception e)
        {
          // Any failure while converting or adding the schema is printed and the menu action
          // otherwise ends normally.
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Undoable-edit listener that lets its superclass record each edit as text and then moves that
   * text into a Swing document for display.
   */
  private static class RecorderWithDocument
           extends MakeTestCaseUndoableEditListener
  {
    private final Document _doc;

    public RecorderWithDocument(Document doc)
    {
      _doc = doc;
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent event)
    {
      // The superclass must handle the event first, since it writes the recording into the buffer
      // returned by getOutput.
      super.undoableEditHappened(event);
      StringBuffer buf = getOutput();

      // append the recorded output to the document
      try
      {
        // Inserting at the current length appends, so recordings build up in the order the edits
        // happened.
        _doc.insertString(_doc.getLength(),
                          buf.toString(),
                          null);
      }
      catch (Exception e)
      {
        // should never happen
        throw new UnhandledException(e);
      }

      // Emptying the buffer after copying makes the next event append only its own text; for
      // example, if the buffer held "abc", it is appended once and then the buffer is empty again.
      buf.delete(0,
                 buf.length());
    }
  }

  //----------------------------------------------------------------
  //
  // Private methods
  //
  //----------------------------------------------------------------
  private static void _initLookAndFeel()
  {
    // Any failure to load, instantiate or install the platform look and feel is caught below and
    // leaves the current one in place.
    String lafName = UIManager.getSystemLookAndFeelClassName();

    try
    {
      // The context class loader is used and static initialization is requested, so the class is
      // ready before newInstance.
      Class lafClass = Class.forName(lafName, true,
                                     Thread.currentThread().
                                       getContextClassLoader());

      try
      {
        LookAndFeel laf = (LookAndFeel)lafClass.newInstance();


        try
        {
          UIManager.setLookAndFeel(laf);
        }
        catch (UnsupportedLookAndFeelException e)
        {
          // ignore, default LAF will be used
        }
      }
      catch (InstantiationException e)
      {
        // ignore, default LAF will be used
      }
      catch (IllegalAccessException e)
      {
        // ignore, default LAF will be used
      }
    }
    catch (ClassNotFoundException e)
    {
      // ignore, default LAF will be used
    }
  }

  private JFrame _createUI(String applicationName,
                           File file,
                           int width,
                           int height)
  {
    JFrame appFrame = new JFrame(applicationName);
    // The menu bar is built first; it reads _undoHandler and _preferencePanel, which the
    // constructor has already set.
    appFrame.setJMenuBar(_createAppMenu());

    appFrame.setSize(width, height);

    // Tab order is Layout when any main-tab region exists, then Source, then Recorded
    // Transactions, then one tab per extra usage in array order.
    _tabs = new JTabbedPane();
    Component mainTab = _createMainTab(width, height);
    if (mainTab != null)
    {
      _tabs.addTab(_LAYOUT_TAB_STRING,
                   mainTab);
    }
    Component srcComponent = _createSourceTab(width, height);
    _tabs.addTab(_SOURCE_TAB_STRING,
                 srcComponent);

    Component recorder = _createRecordTransactionsComponent();
    if (recorder != null)
    {
      _tabs.addTab(_RECORDED_TRANSACTIONS_STRING,
                   recorder);
    }
    for (int i = 0; i < _additionalUsages.length; i++)
    {
      XmlUsage usage = _additionalUsages[i];

      // Extra usages without a component-based gui get no tab; the tab title is the usage's
      // toString.
      Component c = _getComponent(usage);

      if (c != null)
      {
        _tabs.addTab(usage.toString(),
                     c);
      }
    }

    // Add listener to update the context when the selected tabs change
    ChangeListener tabChangeListener = new ChangeListener()
    {
      @Override
      public void stateChanged(ChangeEvent event)
      {
        // Reads the client property of the tab's top-level component, so a tab built from several
        // regions, such as a split pane, yields null and clears the active gui.
        Component selectedComponent = _tabs.getSelectedComponent();

        XmlGui selectedGui =
        _getXmlGui(selectedComponent);

        // Set the active gui
        _context.setActiveGui(selectedGui);

        // If the selected component is not the source and the document
        // is invalid, look up the invalid-document message
        if (selectedComponent != srcComponent &&
            _context.getModel().isDocumentValid() == false)
        {
          _context.getModel().getTranslatedString(_DOCUMENT_INVALID_KEY);
        }

        // Reselecting the same tab skips the hide and show calls; otherwise the previous tab's
        // guis get hidden() before the new tab's guis get shown().
        if (_lastVisibleTab != selectedComponent)
        {
          _hideGuis(_lastVisibleTab);
          _showGuis(selectedComponent);

          _lastVisibleTab = selectedComponent;
        }
      }
    };

    _tabs.addChangeListener(tabChangeListener);

    appFrame.getContentPane().add(_tabs);

    // Closing the window ends the whole JVM.
    appFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    return appFrame;
  }

  private Component _getComponent(XmlUsage usage)
  {
    // Returns null when the context has no gui for the usage or the gui is not component-based.
    XmlGui gui = _context.getGui(usage);

    if ((gui != null) && (gui instanceof ComponentXmlGui))
    {
      Component c = ((ComponentXmlGui)gui).getComponent();

      // The VisualEditor decides per usage whether the region needs a scroll pane.
      if (_ve.needsScrolling(usage))
      {
        c = new JScrollPane(c);
      }

      // The property and the activation handler go on the outermost component, so lookups from tab
      // components find the gui even when it is wrapped in a scroll pane.
      if (c instanceof JComponent)
      {
        ((JComponent)c).putClientProperty(_XML_GUI_KEY,
                                          gui);
      }

      // Create a new activation listener to handle
      // active gui focus
      new GuiActivationHandler(c);

      // Each call attaches a new GuiActivationHandler, so calling this again for the same
      // component adds another set of listeners.
      return c;
    }

    return null;
  }

  private Component _createSourceTab(int width, int height)
  {
    // _createSourceComponent always returns a scroll pane, so this tab is never null and the last
    // branch is reached only if that changes.
    Component sourceComponent = _createSourceComponent();

    Component explorerComponent = _getComponent(XmlUsage.XML_CODE_EXPLORER);

    if (sourceComponent != null && explorerComponent != null)
    {
      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                        explorerComponent,
                                        sourceComponent);

      // The explorer gets the left quarter; for a width of 800 the divider sits at 200.
      split.setDividerLocation(width / 4);

      return split;
    }
    else if (sourceComponent != null)
    {
      return sourceComponent;
    }
    else
    {
      return explorerComponent;
    }
  }

  /**
   * Builds the layout tab from up to six optional regions by folding them outward step by step,
   * with each missing region simply dropped; it returns null only when all six are missing.
   */
  private Component _createMainTab(int width, int height)
  {
    Component layoutComponent = _getComponent(XmlUsage.LAYOUT_EDITOR);
    Component inspectorComponent = _getComponent(XmlUsage.PROPERTY_INSPECTOR);
    Component actionsComponent =_getComponent(XmlUsage.CONTEXTUAL_ACTIONS);
    Component explorerComponent = _getComponent(XmlUsage.EXPLORER);
    Component paletteComponent = _getComponent(XmlUsage.COMPONENT_PALETTE);
    Component statusComponent = _getComponent(XmlUsage.STATUS_BAR);

    Component inspectorAndActionsLayout = null;
    Component inspectorAndPaletteLayout = null;
    if (inspectorComponent != null && inspectorComponent instanceof JComponent)
    {
      // Need to do this to make sure that the Property Inspector
      // doesn't get hidden if the user restricts the width of the app
      ((JComponent) inspectorComponent).setMinimumSize(new Dimension(100, 100));
    }
    if (inspectorComponent != null && actionsComponent != null)
    {
      // The inspector sits above the contextual actions, separated by a 5-pixel gap.
      Box verticalBox = Box.createVerticalBox();

      verticalBox.add(inspectorComponent);
      verticalBox.add(Box.createVerticalStrut(5));
      verticalBox.add(actionsComponent);

      inspectorAndActionsLayout = verticalBox;
    }
    else if (inspectorComponent != null)
    {
      inspectorAndActionsLayout = inspectorComponent;
    }
    else if (actionsComponent != null)
    {
      inspectorAndActionsLayout = actionsComponent;
    }

    if (inspectorAndActionsLayout != null && paletteComponent != null)
    {
      JSplitPane piStructureSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      piStructureSplitter.setTopComponent(inspectorAndActionsLayout);
      piStructureSplitter.setBottomComponent(paletteComponent);
      // The divider starts halfway down; for a height of 600 it sits at 300.
      piStructureSplitter.setDividerLocation((int)(height*0.5));
      inspectorAndPaletteLayout = piStructureSplitter;
    }
    else if (inspectorAndActionsLayout != null)
    {
      inspectorAndPaletteLayout = inspectorAndActionsLayout;
    }
    else if (paletteComponent != null)
    {
      inspectorAndPaletteLayout = paletteComponent;
    }

    // When there is no explorer, the layout editor alone becomes the center, without a split.
    Component main = explorerComponent;
    if (main == null)
    {
      main = layoutComponent;
    } else if (layoutComponent != null)
    {
      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                        main, layoutComponent);

      // zoom in on the layout
      split.setDividerLocation(width / 4);

      main = split;
    }

    if (main == null)
    {
      main = inspectorAndPaletteLayout;
    }
    else if (inspectorAndPaletteLayout != null)
    {
      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                        main,
                                        inspectorAndPaletteLayout);

      // zoom in on the layout
      split.setDividerLocation(width - width / 4);

      main = split;
    }

    if (main == null)
    {
      main = statusComponent;
    }
    else if (statusComponent != null)
    {
      // The status bar is added last, under everything else built so far, in a BorderLayout panel.
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(main, BorderLayout.CENTER);
      panel.add(statusComponent, BorderLayout.SOUTH);
      main = panel;
    }

    // Set tab name
    if (main != null)
    {
      main.setName(_LAYOUT_NAME);
    }

    return main;
  }

  /**
   * The File menu holds only schema registration; the Edit menu comes from _createEditMenu.
   */
  private JMenuBar _createAppMenu()
  {
    JMenuBar menuBar = new JMenuBar();

    // File menu
    {
      JMenu fileMenu = new JMenu("File");
      fileMenu.setMnemonic(KeyEvent.VK_F);

      fileMenu.add(new RegisterSchemaAction());

      menuBar.add(fileMenu);
    }

    menuBar.add(_createEditMenu());

    return menuBar;
  }

  private JMenu _createEditMenu()
  {
    JMenu editMenu = new JMenu("Edit");
    editMenu.setMnemonic(KeyEvent.VK_E);

    DemoXmlContext context = _context;

    // Undo and redo items come from the same handler the constructor registered on the context, so
    // they act on the context's edits.
    editMenu.add(_undoHandler.createUndoMenuItem());
    editMenu.add(_undoHandler.createRedoMenuItem());

    editMenu.addSeparator();
    // Cut, copy and clear are looked up by name from the context, which supplies the actual
    // behavior.
    Action cutAction = context.getAction("cut");
    Action copyAction = context.getAction("copy");
    Action clearAction = context.getAction("clear");

    editMenu.add(UIUtils.createMenuItem(cutAction));
    editMenu.add(UIUtils.createMenuItem(copyAction));
    editMenu.add(UIUtils.createMenuItem(clearAction));

    if (_preferencePanel != null)
    {
      editMenu.addSeparator();
      editMenu.add(new PreferencesAction());
    }

    return editMenu;
  }

  /**
   * Returns an empty "Undo" menu with mnemonic U; the Edit menu gets its undo item from the undo
   * handler instead.
   */
  private JMenu _createUndoMenu()
  {
    JMenu undoMenu = new JMenu("Undo");
    undoMenu.setMnemonic(KeyEvent.VK_U);

    return undoMenu;
  }

  /**
   * Returns an empty "Redo" menu with mnemonic R.
   */
  private JMenu _createRedoMenu()
  {
    JMenu redoMenu = new JMenu("Redo");
    redoMenu.setMnemonic(KeyEvent.VK_R);

    return redoMenu;
  }

  private Component _createSourceComponent()
  {
    // Set a fixed editor width
    EditorProperties.getProperties().putIntegerProperty("editor-width", 2000);

    XMLLanguageModule module = new XMLLanguageModule();
    module.registerModule(module);

    BasicEditorPane sourceComponent = new BasicEditorPane();
    // The cast needs the context's source document to be a BasicDocument; any other type throws
    // ClassCastException here.
    BasicDocument doc = (BasicDocument)_context.getSourceDocument();

    sourceComponent.setDocument(doc);

    JScrollPane scrollPane = new JScrollPane(sourceComponent);

    scrollPane.setName(_SOURCE_NAME);

    // The synchronizer listens to model changes and is given the source pane, so selection can
    // follow into the text view.
    _context.getModel().
             addModelListener(new DemoTextSelectionSynchronizer(sourceComponent));

    return scrollPane;
  }

  private Component _createRecordTransactionsComponent()
  {
    // Backs the Recorded Transactions tab; the pane's own document is what RecorderWithDocument
    // appends to.
    BasicEditorPane component = new BasicEditorPane();
    component.setLanguageSupport("foo.java");

    RecorderWithDocument recorder =
      new RecorderWithDocument(component.getDocument());

    // Added after the undo handler, so both listeners receive every undoable edit the context
    // reports.
    _context.addUndoableEditListener(recorder);

    //
    // create component to hold the recording from the undo listener...
    //
    JScrollPane pane = new JScrollPane(component);

    pane.setName(_RECORDING_NAME);

    return pane;
  }

  /**
   * North and South give VERTICAL; every other value, including null and "Center", gives
   * HORIZONTAL.
   */
  private int _getOrientationForLocation(Object location)
  {
    if ("North".equals(location) ||
        "South".equals(location))
    {
      return SwingConstants.VERTICAL;
    }

    return SwingConstants.HORIZONTAL;
  }

  /**
   * Null and non-JComponent inputs fail the instanceof test and yield null, as does a JComponent
   * without the property.
   */
  private XmlGui _getXmlGui(Component component)
  {
    if (component instanceof JComponent)
    {
      return (XmlGui)
        ((JComponent)component).getClientProperty(_XML_GUI_KEY);
    }
    else
    {
      return null;
    }
  }

  /**
   * Collects guis in pre-order, so a parent's gui comes before those of its children.
   */
  private List _getGuisRecursive(Component component)
  {
    List list = new LinkedList();

    _getGuisRecursiveImpl(list,
                          component);

    return list;
  }

  private void _getGuisRecursiveImpl(List list,
                                     Component component)
  {
    // A gui on a wrapper is added, and the walk still goes into its children, so nested regions
    // are collected too.
    XmlGui gui = _getXmlGui(component);

    if (gui != null)
    {
      list.add(gui);
    }

    if (component instanceof Container)
    {
      Container container = (Container)component;

      // For example, a tab built as a panel holding a split of explorer and layout plus a status
      // bar yields [explorer, layout, status].
      for (int i = 0; i < container.getComponentCount(); i++)
      {
        _getGuisRecursiveImpl(list,
                              container.getComponent(i));
      }
    }
    else
    {
      // If not a container, just return
      return;
    }
  }

  /**
   * Null-safe, since _lastVisibleTab or the selected tab can be null; every gui found under the
   * component gets shown().
   */
  private void _showGuis(Component c)
  {
    if (c != null)
    {
      List guis = _getGuisRecursive(c);

      Iterator itor = guis.iterator();
      while (itor.hasNext())
      {
        ((XmlGui)itor.next()).shown();
      }
    }
  }

  /**
   * Counterpart of _showGuis, calling hidden() on every gui found under the component.
   */
  private void _hideGuis(Component c)
  {
    if (c != null)
    {
      List guis = _getGuisRecursive(c);

      Iterator itor = guis.iterator();
      while (itor.hasNext())
      {
        ((XmlGui)itor.next()).hidden();
      }
    }
  }

  /**
   * Called first in the constructor, before any other field is set.
   */
  private void _init()
  {
    _activeGui = null;
  }

  //----------------------------------------------------------------
  //
  // Private variables
  //
  //----------------------------------------------------------------
  private VisualEditor _ve;
  /**
   * Created by _createUI and also passed to the context as the root component and used as the
   * dialogs' parent.
   */
  private JFrame _appFrame;
  private DemoXmlContext _context;
  private DemoUndoHandler _undoHandler;
  private PreferencePanel _preferencePanel;

  /**
   * Never null after the constructor; an empty array means no extra tabs.
   */
  private final XmlUsage[] _additionalUsages;

  private XmlGui _activeGui;

  /**
   * Assigned in _createUI before the change listener is added, and read by that listener and
   * ShowAppFrame.
   */
  private JTabbedPane _tabs;

  /**
   * Tab whose guis were last sent shown(); the next tab switch sends them hidden().
   */
  private Component _lastVisibleTab;
}
