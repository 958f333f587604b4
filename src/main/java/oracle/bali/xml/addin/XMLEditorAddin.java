/*
 * Wires XML source node types into the IDE as an editor add-in and as a factory of code-editor
 * plugins. Each static register overload fills in defaults and passes them to the ten-argument
 * form. That form maps a file extension to a node class and hooks the class into the code editor,
 * explorer, navigator menus, preferred layout and history manager. It then records the class and
 * its dot-prefixed extension at the same index of two parallel lists. When the add-in is not yet
 * loaded, the type array waits in _toRegister until initialize() extends the add-in with it. The
 * parallel lists later back lookups by class or extension, and they decide which nodes get XML
 * plugins and F1 help.
 */
package oracle.bali.xml.addin;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.addin.help.XMLHelpSupport;
import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.editor.XMLLanguageModule;
import oracle.bali.xml.editor.insight.XMLCompletionInsightProvider;
import oracle.bali.xml.editor.insight.tooltip.XMLTooltipInsightProvider;
import oracle.bali.xml.editor.plugins.AutomaticEndTagProvider;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.CodeEditorXmlController;
import oracle.bali.xml.gui.jdev.JDevInspectableViewTracker;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.XmlController;
import oracle.bali.xml.gui.jdev.XmlEditorController;
import oracle.bali.xml.gui.jdev.ceditor.JDevXmlCodeEditorGui;
import oracle.bali.xml.gui.jdev.explorer.XmlExplorerController;
import oracle.bali.xml.gui.jdev.inspector.XmlInspectableFactory;
import oracle.bali.xml.gui.jdev.palette.JDevPaletteGui;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionElementRecognizer;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionURLStreamHandlerFactory;
import oracle.bali.xml.metadata.MetadataSchemaRegistry;
import oracle.bali.xml.metadata.XmlMetadataTypeConverters;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.share.clipboard.AWTClipboardManager;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeActivationEvent;
import oracle.ide.IdeActivationListener;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorAddin;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.history.HistoryManager;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.layout.Layout;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.DocumentInfo;
import oracle.ide.model.ElementFactory;
import oracle.ide.model.Node;
import oracle.ide.model.Recognizer;
import oracle.ide.model.TechnologyRegistry;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.IdeURLStreamHandlerFactory;
import oracle.ide.panels.Navigable;
import oracle.ide.util.AddinPolicyUtils;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.util.MenuSpec;
import oracle.javatools.datatransfer.DataTransferPluginRegistry;
import oracle.javatools.datatransfer.TransferUtils;
import oracle.javatools.editor.EditorProperties;

/**
 * Editor add-in for XML source nodes.<br>
 * Subclasses of XMLSourceNode are registered with this add-in
 * through the register(...) methods.
 */
public class XMLEditorAddin extends EditorAddin
                            implements EditorPluginsFactory
{
  public static final float BOGUS_WEIGHT_TEXT_AUTO_INDENT = 1.0f;
  public static final float BOGUS_WEIGHT_TEXT_NODE_VALIDATE = 3.0f;
  /**
   * Used as the id of the ClientSetting that stores the XMLEditorOptions in _registerSettings.
   */
  public static final String BOGUS_JAVA_EXTENSION_ID = "oracle.jdeveloper";

  /**
   * Technology key ID for XML.
   */
  public static final String XML_TECHNOLOGY_KEY = "XML";
  
  /**
   * Helper field for "Paste Special..." cmd ID.
   */
  public static final int PASTE_SPECIAL_CMD_ID = 
                            Ide.findOrCreateCmdID("paste_special");

  /**
   * Helper field for "Paste Special..." action instance.
   */
  static final IdeAction PASTE_SPECIAL_ACTION;
  /**
   * Static initializers run in textual order, so PASTE_SPECIAL_CMD_ID is already assigned when
   * this block builds the action. The action therefore exists before initialize() adds it to the
   * Edit menu. Its label comes from the resource bundle and its mnemonic is the S key.
   */
  static
  {
    PASTE_SPECIAL_ACTION = 
      IdeAction.get(PASTE_SPECIAL_CMD_ID,
                    null,
                    getTranslatedString(XMLEditorAddin._KEY_PASTE_SPECIAL),
                    null,
                    new Integer(KeyEvent.VK_S),
                    null,
                    null,
                    false);
  }

  /**
   * Helper field for "Paste Special..." weight.
   */
  public static final float WEIGHT_EDIT_PASTE_SPECIAL = 
                              MenuConstants.increment(
                                MenuConstants.WEIGHT_EDIT_PASTE);



    /**
     * Convenience overload that registers the extension (registerExtension true), with every later
     * default supplied by the overloads below.
     */
    public static void register(Class xmlSourceNodeSubclass, 
                                String extension, 
                                EditorAddin addin)
    {
        register(xmlSourceNodeSubclass, extension, addin, true);
    }

    /**
     * Passes null as the language customizer class.
     */
    public static void register(Class xmlSourceNodeSubclass, 
                                String extension, 
                                EditorAddin addin, 
                                boolean registerExtension)
    {
        register(xmlSourceNodeSubclass, 
                 extension, 
                 addin, 
                 registerExtension, 
                 null);
    }

    /**
     * @param xmlSourceNodeSubclass  the subclass of XMLSourceNode
     * @param extension  the file extension
     * @param addin  the EditorAddin
     * @param registerExtension  whether the extension should be registered
     * @param xmlLanguageCustomizer  the Class of an implementation of the
     *  XMLLanguageCustomizer interface, or null if none
     */   
    public static void register(Class xmlSourceNodeSubclass, 
                                String extension, 
                                EditorAddin addin, 
                                boolean registerExtension, 
                                Class xmlLanguageCustomizer)
    {
        // Turns schema validation on by default.
        register(xmlSourceNodeSubclass, 
                 extension, 
                 addin, 
                 registerExtension, 
                 xmlLanguageCustomizer, 
                 true);
    }


    public static void register(Class xmlSourceNodeSubclass,
                                String extension,
                                EditorAddin addin,
                                boolean registerExtension,
                                Class xmlLanguageCustomizer,
                                boolean schemaValidation)
    {
        // Passes no per-type DocumentInfo.
        register(xmlSourceNodeSubclass,
                 extension, 
                 addin, 
                 registerExtension,
                 xmlLanguageCustomizer,
                 schemaValidation,
                 null);
    }

    /**
     * 
     * @param xmlSourceNodeSubclass  subclass of XMLSourceNode to be registered
     * @param extension  the file extension
     * @param addin  the EditorAddin
     * @param registerExtension  whether the extension should be registered
     * @param xmlLanguageCustomizer  the Class of an implementation of the
     *  XMLLanguageCustomizer interface, or null if none
     * @param schemaValidation  whether to register the node type
     *  for schema validation
     * @param info  a DocumentInfo that applies to only this node type, 
     *  or null if none
     */
    public static void register(Class xmlSourceNodeSubclass,
                                String extension,
                                EditorAddin addin,
                                boolean registerExtension,
                                Class xmlLanguageCustomizer,
                                boolean schemaValidation,
                                DocumentInfo info)
    {
        // Registers both the explorer and the inspector by default.
        register(xmlSourceNodeSubclass,
                 extension, 
                 addin, 
                 registerExtension,
                 xmlLanguageCustomizer,
                 schemaValidation,
                 info,
                 true,
                 true);
    }

    public static void register
                         (Class xmlSourceNodeSubclass,
                          String extension,
                          EditorAddin addin,
                          boolean registerExtension,
                          Class xmlLanguageCustomizer,
                          boolean schemaValidation,
                          DocumentInfo info,
                          boolean registerExplorer,
                          boolean registerInspector)
   {
     // Registers the language module by default, completing the chain that ends in the
     // ten-argument overload.
     register(xmlSourceNodeSubclass, extension, addin, registerExtension,
              xmlLanguageCustomizer, schemaValidation, info,
              registerExplorer, registerInspector, true);
   }

   /**
    * Does the actual registration, and every other overload ends here. The order matters: the
    * subtype check runs first, the extension is then normalized, and the class is hooked into the
    * editor, explorer and lookup lists before any UI-only steps. A class may be registered more
    * than once. The navigator and validation hooks are installed only on the first registration,
    * while the lists and the layout listener receive an entry on each call.
    */
   public static void register
                         (Class xmlSourceNodeSubclass,
                          String extension,
                          EditorAddin addin,
                          boolean registerExtension,
                          Class xmlLanguageCustomizer,
                          boolean schemaValidation,
                          DocumentInfo info,
                          boolean registerExplorer,
                          boolean registerInspector,
                          boolean registerLanguageModule)
  {
    // The XMLSourceNode class is resolved by name once and cached in a static field; the same
    // pattern repeats for every cached Class field below.
    Class nodeBase = xmlSourceNodeClass;
    if(nodeBase == null) {
      nodeBase = loadClass("oracle.bali.xml.addin.XMLSourceNode");
      xmlSourceNodeClass = nodeBase;
    }
    // isAssignableFrom also accepts XMLSourceNode itself, so the base class passes. A null
    // subclass makes this call throw NullPointerException before anything is registered.
    if(!nodeBase.isAssignableFrom(xmlSourceNodeSubclass))
        throw new IllegalArgumentException
          (xmlSourceNodeSubclass+" must be a subclass of XMLSourceNode");

    // The language module receives the extension exactly as passed, before the dot is added below,
    // so "xsd" is registered here as "xsd".
    if (registerLanguageModule)
    {
      // Register with this code editor.
      CodeEditor.registerNodeType(xmlSourceNodeSubclass, CodeEditor.TYPE_XML);

      XMLLanguageModule.registerFileType(extension);
    }

    // prefix the extension with '.' if it has none
    if(extension.indexOf(".")==-1) extension = "."+extension;

    if(registerExtension)
    {
      // install this file type
      // don't install .xml, the default XMLSourceNode does this
      if(!".xml".equals(extension))
        Recognizer.mapExtensionToClass(extension, xmlSourceNodeSubclass);
      // Per-type document info is registered only together with the extension; if
      // registerExtension is false, info is ignored.
      if(info!=null)
        Recognizer.registerDocumentInfo(xmlSourceNodeSubclass, info);
    }

    // associate the specified addin, if not the XMLEditorAddin
    Class[] types = { xmlSourceNodeSubclass };
    // An XMLEditorAddin argument is not registered here because the types are attached to the XML
    // add-in just below, either directly or through the queue.
    if(addin!=null && !(addin instanceof XMLEditorAddin))
      EditorManager.getEditorManager().register(addin, types);

    // Extend the default XMLEditorAddin with these types, or queue them
    // until that add-in is initialized.
    AddinManager addinManager = AddinManager.getAddinManager();
    Class addinClass = xmlEditorAddinClass;
    if(addinClass == null) {
        addinClass = loadClass("oracle.bali.xml.addin.XMLEditorAddin");
        xmlEditorAddinClass = addinClass;
    }
    // getAddin returns null until the XML add-in is loaded. The queue is created lazily, and
    // initialize() empties it and sets it to null, so any later register call takes the direct
    // extend path.
    EditorAddin xmlAddin = (EditorAddin)addinManager.getAddin(addinClass);
    if (xmlAddin == null)
    {
      if (_toRegister == null)
        _toRegister = new ArrayList();
      _toRegister.add(types);
    }
    else
    {
      EditorManager em = EditorManager.getEditorManager();
      // If there is no editor manager at this point, the types are neither extended nor queued.
      if (em != null)
        em.extend(xmlAddin, types);
    }

    // The explorer is the XmlCodeExplorer class, titled with the translated structure label and
    // using the IconsArb bundle for its icon.
    if(registerExplorer)
    {
      // register the explorer with the explorer manager
      ExplorerManager explorerMgr = ExplorerManager.getExplorerManager();
      if(explorerMgr!=null)
      {
        Class explorerClass = xmlCodeExplorerClass;
        if(explorerClass == null) {
          explorerClass = loadClass("oracle.bali.xml.addin.explorer.XmlCodeExplorer");
          xmlCodeExplorerClass = explorerClass;
        }
        explorerMgr.register(xmlSourceNodeSubclass,
                             explorerClass,
                             null,
                             getTranslatedString(_KEY_XML_STRUCTURE),
                             _sIconArb,
                             0);
      }
    }

    // registeredBefore is read before the add, so only the first registration installs the
    // navigator hooks below. Repeats still append to both lists, and indexOf returns the first
    // match. For example, registering Foo with "foo" and then with "bar" makes getExtension(Foo)
    // return ".foo", while getClass(".bar") still returns Foo.
    boolean registeredBefore = _registeredClasses.contains(xmlSourceNodeSubclass);
    _registeredClasses.add(xmlSourceNodeSubclass);
    // The stored extension is the dot-prefixed form, which is the form getClass expects.
    _registeredExtensions.add(extension);

    // Without a UI, the context menus, auto-indent and layout listener are skipped entirely.
    if(Ide.getIdeArgs().getCreateUI())
    {
      if(!registeredBefore)
      {
        Class baseNodeClass = xmlSourceNodeClass;
        if(baseNodeClass == null) {
          baseNodeClass = loadClass("oracle.bali.xml.addin.XMLSourceNode");
          xmlSourceNodeClass = baseNodeClass;
        }
        // The base XMLSourceNode is excluded because initialize() installs its check-syntax,
        // schema validation and auto-indent hooks itself.
        if(xmlSourceNodeSubclass!=baseNodeClass)
        {
          // `check syntax' through the workspace navigator
          CheckSyntaxController csc = getCheckSyntaxController();
          NavigatorManager.getWorkspaceNavigatorManager().addContextMenuListener(csc, xmlSourceNodeSubclass);
          // register this node type for schema validation
          if(schemaValidation)
            CheckSyntaxController.registerForSchemaValidation(xmlSourceNodeSubclass);

          // `auto-indent' through the workspace navigator
          _registerAutoIndent(xmlSourceNodeSubclass);
        }
      }

      // add a preferred layout listener
      Class editorClass= codeEditorClass;
      if(editorClass == null) {
          editorClass = loadClass("oracle.ide.ceditor.CodeEditor");
          codeEditorClass = editorClass;
      }
      // This runs on every UI registration, including repeats of the same class.
      registerPreferredLayoutListener(xmlSourceNodeSubclass, editorClass);
    }

    // tell the history manager how to process this
    HistoryManager mgr = HistoryManager.getHistoryManager();
    if(mgr!=null)
    {
      try
      {
        Class historianClass = textNodeHistorianClass;
        if(historianClass == null) {
            historianClass = loadClass("oracle.ide.model.TextNodeHistorian");
            textNodeHistorianClass = historianClass;
        }

        mgr.registerHistorian(historianClass, xmlSourceNodeSubclass);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
  }


    /**
     * Every registered node type shares the single _layoutListener and is labeled with the
     * translated XML editing name. If there is no editor manager, nothing is registered.
     */
    public static void registerPreferredLayoutListener
        (Class xmlSourceNodeSubclass, Class editorClass)
    {
        EditorManager em = EditorManager.getEditorManager();
        if (em != null)
        {
            em.registerPreferredLayoutListener
            (xmlSourceNodeSubclass, 
             editorClass, 
             getTranslatedString(_KEY_XML_EDITING),
             _layoutListener);
        }
    }



    /**
     * Finds the class's first index in _registeredClasses and reads the extension at that index of
     * the parallel list. A null or unknown class gives null.
     */
    public static String getExtension(Class c)
    {
        int index = (c==null) ? -1 : _registeredClasses.indexOf(c);
        return (index<0) ? null : (String)_registeredExtensions.get(index);
    }



    /**
     * Returns a new array in registration order, including any duplicates from repeated
     * registrations.
     */
    public static String[] getExtensions()
    {
        return (String[])_registeredExtensions.toArray(new String[0]);
    }



    /**
     * The match is exact and must include the dot: "xml" gives null, while ".xml" gives the base
     * XMLSourceNode once initialize() has run with a UI.
     */
    public static Class getClass(String ext)
    {
        int index = (ext==null) ? -1 : _registeredExtensions.indexOf(ext);
        return (index<0) ? null : (Class)_registeredClasses.get(index);
    }

    /**
     * Sets up the add-in once it is loaded. It maps the base extensions, then installs the UI
     * hooks and drains queued registrations, and finally registers settings, technology, metadata
     * schemas, converters and history. Several sections are guarded by getCreateUI(), so a
     * headless run performs only the non-UI steps.
     */
    public void initialize()
    {
      //
      // Initialize the logging framework with the warning about
      // add-ins creating threads turned off.
      //
      try
      {
        // Thread-creation warnings are switched off while the logger is first created. The finally
        // block restores them even if logging setup throws.
        AddinPolicyUtils.setWarnWhenCreatingThreads(false);
        Logger logger = Logger.getLogger(getClass().getName());
        logger.finest("msg to init log framework");
      }
      finally
      {
        AddinPolicyUtils.setWarnWhenCreatingThreads(true);
      }

      // Each of the repeated lookups in this method reads the same cached field, so the class is
      // loaded at most once.
      Class xmlNodeClass1 = xmlSourceNodeClass;
      if(xmlNodeClass1 == null) {
          xmlNodeClass1 = loadClass("oracle.bali.xml.addin.XMLSourceNode");
          xmlSourceNodeClass = xmlNodeClass1;
      }
      // .xml and .xsl are mapped here to the base class, which is why register() skips remapping
      // .xml.
      Recognizer.mapExtensionToClass(".xml", xmlNodeClass1);

      Class xmlNodeClass2 = xmlSourceNodeClass;
      if(xmlNodeClass2 == null) {
          xmlNodeClass2 = loadClass("oracle.bali.xml.addin.XMLSourceNode");
          xmlSourceNodeClass = xmlNodeClass2;
      }
      Recognizer.mapExtensionToClass(".xsl", xmlNodeClass2);
        
      DocumentInfo info = new DocumentInfo(getTranslatedString(_KEY_XML_SOURCE), null);
        
      Class xmlNodeClass3 = xmlSourceNodeClass;
      if(xmlNodeClass3 == null) {
          xmlNodeClass3 = loadClass("oracle.bali.xml.addin.XMLSourceNode");
          xmlSourceNodeClass = xmlNodeClass3;
      }
      Recognizer.registerDocumentInfo(xmlNodeClass3, info);

      // This first UI block connects the clipboard, editor, inspector and code editor for the base
      // node type.
      if(Ide.getIdeArgs().getCreateUI())
      {
        // Keep AWTClipboardManager informed of whether the IDE is active.
        AWTClipboardManager.getClipboardManager().setApplicationActive(false);
        Ide.getMainWindow().addIdeActivationListener(_sClipboardHandler);
        Ide.addIdeListener(_sClipboardHandler);

        // create the XML language module
        new XMLLanguageModule();

        // associate this add-in with editors for XMLSourceNode
        Class[] cs = new Class[1];
        Class xmlNodeClass4 = xmlSourceNodeClass;
        if(xmlNodeClass4 == null) {
            xmlNodeClass4 = loadClass("oracle.bali.xml.addin.XMLSourceNode");
            xmlSourceNodeClass = xmlNodeClass4;
        }
        cs[0] = xmlNodeClass4;
        Class[] types = cs;
        
        // The add-in registers itself only for the base type; subclasses are added through extend,
        // either in register() or in the queue drain below.
        EditorManager.getEditorManager().register(this, types);

        // Add URL stream handler factory
        IdeURLStreamHandlerFactory.addFactory(XmlSelectionURLStreamHandlerFactory.getInstance());

        // Add element recognizer.
        ElementFactory.addRecognizer( XmlSelectionElementRecognizer.getRecognizer() );

        // add the XML inspectable factory to the inspector
        InspectorFactory.getInstance()
          .addInspectableFactory(new XmlInspectableFactory());

        // and install ability to show properties for this node
        InspectorFactory instance = InspectorFactory.getInstance();
        Class xmlNodeClass5 = xmlSourceNodeClass;
        if(xmlNodeClass5 == null) {
            xmlNodeClass5 = loadClass("oracle.bali.xml.addin.XMLSourceNode");
            xmlSourceNodeClass = xmlNodeClass5;
        }
        Class multiModelClass = xmlIdeMultiModelClass;
        if(multiModelClass == null) {
          multiModelClass= loadClass("oracle.bali.xml.gui.jdev.inspector.XmlIdeMultiModel");
          xmlIdeMultiModelClass = multiModelClass;
        }
        // Properties of XMLSourceNode are shown in the inspector through the XmlIdeMultiModel
        // class.
        instance.registerPropertyModel(xmlNodeClass5,multiModelClass);

        // register this add-in as plugin factory and the node type with the code editor
        Class xmlNodeClass6 = xmlSourceNodeClass;
        if(xmlNodeClass6 == null) {
            xmlNodeClass6 = loadClass("oracle.bali.xml.addin.XMLSourceNode");
            xmlSourceNodeClass = xmlNodeClass6;
        }
        // Registering as factory makes the code editor call createPlugins for its contexts.
        CodeEditor.registerFactory(this);
        CodeEditor.registerNodeType(xmlNodeClass6, CodeEditor.TYPE_XML);

        //
        // *** Register XMLSourceNode for the ".xml" extension ***
        //
        ArrayList list = _registeredClasses;
        Class xmlNodeClass7 = xmlSourceNodeClass;
        if(xmlNodeClass7 == null) {
            xmlNodeClass7 = loadClass("oracle.bali.xml.addin.XMLSourceNode");
            xmlSourceNodeClass = xmlNodeClass7;
        }
        // The base class enters the parallel lists here, paired with ".xml". Any register() calls
        // made earlier already occupy lower indexes, so the base class is not necessarily at index
        // 0.
        list.add(xmlNodeClass7);
        _registeredExtensions.add(".xml");

        // Register the 'check syntax' feature of this add-in
        NavigatorManager workspaceNavigatorManager = NavigatorManager.getWorkspaceNavigatorManager();
        CheckSyntaxController checkSyntaxController = getCheckSyntaxController();
        Class xmlNodeClass8 = xmlSourceNodeClass;
        if(xmlNodeClass8 == null) {
            xmlNodeClass8 = loadClass("oracle.bali.xml.addin.XMLSourceNode");
            xmlSourceNodeClass = xmlNodeClass8;
        }
        workspaceNavigatorManager.addContextMenuListener(checkSyntaxController, xmlNodeClass8);
      }

      // Register the settings
      _registerSettings();

      if(Ide.getIdeArgs().getCreateUI())
      {
        // *** Set up any necessary listeners ***
        // We need a listener for when users open an editor
        
        EditorManager.getEditorManager().addEditorListener(new Listener());
        Ide.getMainWindow().addActiveViewListener(JDevInspectableViewTracker.INSTANCE);
        
        // add a file dialog filter for XML files
        final String[] extensions = new String[]
        {
          ".xml", ".xsd", ".xsl", ".xslt"
        };
        DefaultURLFilter xmlFilter = new DefaultURLFilter(getTranslatedString(_KEY_XML_FILTER), extensions);
        DialogUtil.addURLFilter(xmlFilter);
        
        Class xmlNodeClass9 = xmlSourceNodeClass;
        if(xmlNodeClass9 == null) {
            xmlNodeClass9 = loadClass("oracle.bali.xml.addin.XMLSourceNode");
            xmlSourceNodeClass = xmlNodeClass9;
        }
        // The base type gets schema validation here because register() skips these hooks for it.
        CheckSyntaxController.registerForSchemaValidation(xmlNodeClass9);
        
        // register auto-indent for XMLSourceNode
        Class xmlNodeClass10 = xmlSourceNodeClass;
        if(xmlNodeClass10 == null) {
            xmlNodeClass10 = loadClass("oracle.bali.xml.addin.XMLSourceNode");
            xmlSourceNodeClass = xmlNodeClass10;
        }
        _registerAutoIndent(xmlNodeClass10);
        
        // add context menu listeners
        ContextMenu menu = EditorManager.getEditorManager().getContextMenu();
        
        // Without an editor context menu, the check-syntax and pretty-print items are not attached
        // to the editor.
        if (menu != null)
        {
          menu.addContextMenuListener(getCheckSyntaxController());
          menu.addContextMenuListener(getPrettyPrintController());
        }

        // extend this add-in with the types queued before it was initialized
        if (_toRegister != null)
        {
          // Each queued entry is the one-element type array built in register(). The queue is
          // drained and nulled only when a UI exists.
          int size = _toRegister.size();
          for (int i=0; i<size; i++)
          {
            Class[] classes = (Class[])_toRegister.get(i);
            EditorManager.getEditorManager().extend(this, classes);
          }

          _toRegister.clear();
          _toRegister = null;
        }
      }

      // register our technology
      TechnologyRegistry.getInstance().registerTechnology(XML_TECHNOLOGY_KEY,getTranslatedString("XML_TECH"),getTranslatedString("XML_TECH_DESC"));

      if(Ide.getIdeArgs().getCreateUI())
      {
        // register the XML controllers
        ContextMenu editorMenu = EditorManager.getEditorManager().getContextMenu();
        ContextMenu explorerMenu = ExplorerManager.getExplorerManager().getContextMenu();
        
        // Four controllers are registered: the layout editor and code editor ones on the editor
        // menu, and two explorer usages on the explorer menu.
        XmlController.registerXmlController(new XmlEditorController(XmlUsage.LAYOUT_EDITOR), editorMenu);
        XmlController.registerXmlController(new XmlExplorerController(XmlUsage.EXPLORER), explorerMenu);
        XmlController.registerXmlController(new XmlExplorerController(XmlUsage.XML_CODE_EXPLORER), explorerMenu);
        XmlController.registerXmlController(new CodeEditorXmlController(), editorMenu);
      }

      // register metadata schema
      URL mdURL = ClassLoaderUtils.getResource(_METADATA_SCHEMA_LOCATION);
      // A schema is registered only when its resource is found on the class path; otherwise it is
      // skipped without error.
      if (mdURL != null)
      {
        MetadataSchemaRegistry.getInstance().registerSchema(mdURL, "*");
      }
      
      // register metadata schema for model
      URL mmdURL = ClassLoaderUtils.getResource(_MODEL_METADATA_SCHEMA_LOCATION);
      if (mmdURL != null)
      {
        MetadataSchemaRegistry.getInstance().registerSchema(mmdURL, "*");
      }
      
      // register data value converters
      XmlMetadataTypeConverters.registerConverters(
        Thread.currentThread().getContextClassLoader(), 
        LocaleUtils.getDefaultableLocale(Ide.getMainWindow()));

      // tell the history manager how to process this
      HistoryManager mgr = HistoryManager.getHistoryManager();
      if(mgr!=null)
      {
        try
        {

          Class historianClass = textNodeHistorianClass;
          if(historianClass == null){
              historianClass = loadClass("oracle.ide.model.TextNodeHistorian");
              textNodeHistorianClass = historianClass;
          }
          Class nodeClass = xmlSourceNodeClass;
          if(nodeClass == null){
              nodeClass = loadClass("oracle.bali.xml.addin.XMLSourceNode");
              xmlSourceNodeClass = nodeClass;
          }

          mgr.registerHistorian(historianClass, nodeClass);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }

      if(Ide.getIdeArgs().getCreateUI())
      {
        // Initialize the CodeEditorBridge
        JDevXmlCodeEditorGui.registerCodeEditorBridge();

        // add datatransfer plugin
        DataTransferPluginRegistry globalInstance = DataTransferPluginRegistry.getGlobalInstance();
        Class pluginClass = fileListDataTransferPluginClass;
        if(pluginClass== null) {
            pluginClass = loadClass("oracle.bali.xml.gui.jdev.datatransfer.FileListDataTransferPlugin");
            fileListDataTransferPluginClass = pluginClass;
        }
        // The plugin factory creates FileListDataTransferPlugin instances by reflection from the
        // class resolved just above.
        globalInstance.registerFactory(TransferUtils.createReflectivePluginFactory(pluginClass));

        // register the pretty print and check syntax controllers as dynamic menu listeners
        Ide.getMainWindow().addDynamicMenuListener(getPrettyPrintController());
        Ide.getMainWindow().addDynamicMenuListener(getCheckSyntaxController());

        // add "Paste Special..." menu item
        Menubar menubar = Ide.getMenubar();
        // The item's weight is one step after Edit > Paste, in the cut/copy/paste section.
        menubar.add(menubar.createMenuItem(
                      PASTE_SPECIAL_ACTION, 
                      WEIGHT_EDIT_PASTE_SPECIAL), 
          MenuManager.getJMenu("Edit"), 
          MenuConstants.SECTION_EDIT_CUT_COPY_PASTE);

        // This controller keeps the "Paste Special..." action disabled
        // and handles no events.
        PASTE_SPECIAL_ACTION.addController(new Controller() 
        {
          public boolean handleEvent(IdeAction action, Context ctx)
          { return false; }
        
          public boolean update(IdeAction action, Context ctx)
          {
            // This runs whenever the IDE asks the controller to update the action, so the item
            // stays disabled.
            action.setEnabled(false);

            // The update is reported as not handled.
            return false;
          }
        });

        // add a preferred layout listener
        Class nodeClass = xmlSourceNodeClass;
        if(nodeClass == null) {
            nodeClass = loadClass("oracle.bali.xml.addin.XMLSourceNode");
            xmlSourceNodeClass = nodeClass;
        }
        Class editorClass= codeEditorClass;
        if(editorClass == null) {
            editorClass = loadClass("oracle.ide.ceditor.CodeEditor");
            codeEditorClass = editorClass;
        }
        // The base node type gets the same preferred layout listener that register() installs for
        // each subclass.
        registerPreferredLayoutListener(nodeClass, editorClass);
      }      
    }
  

    public boolean isDefault()
    {
        return true;
    }




    /**
     * Returns the CodeEditor class, resolved by name and cached.
     */
    public Class getEditorClass()
    {
        Class editorClass = codeEditorClass;
        if(editorClass == null) {
            editorClass = loadClass("oracle.ide.ceditor.CodeEditor");
            codeEditorClass = editorClass;
        }
        return editorClass;
    }



    /**
     * Synchronized on the instance so the spec is built once per add-in. The translated name keeps
     * its mnemonic marker only long enough to extract the key code, and the icon image is loaded
     * relative to the add-in class.
     */
    public synchronized MenuSpec getMenuSpecification()
    {
        if(_menuSpec==null)
        {
          String translatedName = getTranslatedString(KEY_XML_EDITOR);
          String name  = StringUtils.stripMnemonic(translatedName);
          int keyCode = StringUtils.getMnemonicKeyCode(translatedName);
          Integer mnemonic = new Integer(keyCode);

          Class c = xmlEditorAddinClass;
          if(c == null) {
              c = loadClass("oracle.bali.xml.addin.XMLEditorAddin");
              xmlEditorAddinClass = c;
          }
          Image image = ImageUtils.getImageResource(c, _IMAGE);
          Icon icon   = new ImageIcon(image);

          _menuSpec = new MenuSpec(name, mnemonic, icon);
        }
        return _menuSpec;
    }


    /**
     * Returns an empty list when the context has no node, or when the node's class is not exactly
     * a registered class; contains compares Class objects, so an unregistered subclass gets no
     * plugins. The plugins are added in order: completion insight, tooltip insight, automatic end
     * tags, then the code editor GUI's own plugins.
     */
    public List createPlugins(Context ideContext)
    {
      JDevXmlContext xmlContext = _getXmlContext(ideContext);

      Object document = ideContext.getNode();

      ArrayList plugins = new ArrayList(0);

      if(document == null) return plugins;
      if(_registeredClasses.contains(document.getClass()))
      {
        XMLSourceNode xmlNode = (XMLSourceNode)document;

        // Parser
        ParserConfiguration config = xmlNode.getParserConfiguration(xmlContext);

        // Code Insight
        XMLCompletionInsightProvider provider = 
          xmlNode.createInsightProvider(xmlContext);
        // add the code insight plugin
        plugins.add(provider);
        // set the tooltip insight provider
        XMLTooltipInsightProvider tooltipProvider = 
          new XMLTooltipInsightProvider(xmlContext, config);
        // Links the tooltip provider to the completion provider, which is also added to the list
        // on its own.
        provider.setXMLTooltipInsightProvider(tooltipProvider);

        // add tooltip insight plugin
        plugins.add(tooltipProvider);

        // add the auto end tag plugin
        AutomaticEndTagProvider endTagPlugin = new AutomaticEndTagProvider();
        plugins.add(endTagPlugin);

        // add the editor plugins of the code editor GUI for this context
        JDevXmlCodeEditorGui codeGui = _getCodeEditorGui(xmlContext);
        // The GUI comes from the XML context for the code editor usage.
        plugins.addAll(codeGui.getEditorPlugins());
      }
      return plugins;
    }


  /** 
   * Returns the lazily-instantiated singleton CheckSyntaxController 
   */
    public static CheckSyntaxController getCheckSyntaxController()
    {
        // Created on first call and reused afterwards, so every menu and navigator registration
        // shares one controller.
        if(_checkSyntaxController==null)
            _checkSyntaxController = new CheckSyntaxController();
        return _checkSyntaxController;
    }


    public static PrettyPrintController getPrettyPrintController()
    {
        // Same lazy singleton pattern as the check-syntax controller.
        if(_prettyPrintController==null)
            _prettyPrintController = new PrettyPrintController();
        return _prettyPrintController;
    }
    
    // ideally there should be some sort of synchronization here
    public static LocateInStructureController getLocateInStructureController()
    {
        if(_locateInStructureController==null)
        {
            _locateInStructureController = new LocateInStructureController();
        }
        return _locateInStructureController;
    }



    public static void setSettingsPanelNameForJ2EE()
    {
        // _settingsNavigable is assigned only in _registerSettings when a UI exists, so this must
        // run after initialize() has done so. The label uses the options key with the suffix
        // "_J2EE".
        _settingsNavigable.setShortLabel(getTranslatedString(_KEY_OPTIONS_NAME + "_J2EE"));
    }


    public static String getTranslatedString(String key)
    {
        try
        {
          // The bundle is looked up on every call with the default locale.
          ResourceBundle b = ResourceBundle.getBundle("oracle.bali.xml.addin.resource.XMLAddinBundle", Locale.getDefault());
          return b.getString(key);
        }
        catch(Exception e)
        {
          // A missing bundle or key is not propagated; for example, a missing key "XML_TECH"
          // returns "???XML_TECH???".
          return "???"+key+"???";
        }
    }


    private static void _registerAutoIndent(Class clazz)
    {
        // Auto-indent is registered twice: once with the pretty-print controller for the editor,
        // and once as a workspace navigator context-menu listener.
        getPrettyPrintController().registerForAutoIndent(clazz);
        // also register through the navigator
        NavigatorManager.getWorkspaceNavigatorManager().addContextMenuListener(
            getPrettyPrintController().getNavigatorContextMenuListener(), clazz);
    }


    /**
     * Loads the XML editor options from the shared client setting, or creates and stores defaults
     * when none exist. With a UI, it copies three options into editor properties and places the
     * options panel under the code editor's settings, falling back to a top-level entry when the
     * code editor add-in is not loaded.
     */
    private void _registerSettings()
    {
        // register settings
        ClientSetting setting = ClientSetting.findOrCreate(BOGUS_JAVA_EXTENSION_ID);
        XMLEditorOptions options = 
            (XMLEditorOptions)setting.getData(XMLEditorOptions.KEY_SETTINGS);
        if(options==null)
        {
            options = new XMLEditorOptions();
            setting.putData(XMLEditorOptions.KEY_SETTINGS, options);
        }

        if(Ide.getIdeArgs().getCreateUI()){
        // The code editor reads these editor properties, so they take the stored option values at
        // startup.
        EditorProperties.getProperties().putBooleanProperty("XMLLanguageModule.END_TAG",
                options.getEndTagCompletion());
        EditorProperties.getProperties().putBooleanProperty("XMLLanguageModule.REQUIRED_ATTRIBUTE_INSERTION",
                options.getRequiredAttributeInsertion());
        EditorProperties.getProperties().putBooleanProperty("XMLLanguageModule.SMART_INDENT",
                options.getSmartIndent());

        Class c = optionsPanelClass;
        if(c == null) {
            c = loadClass("oracle.bali.xml.addin.XMLEditorOptionsPanel");
            optionsPanelClass = c;
        }

        _settingsNavigable = new Navigable(getTranslatedString(_KEY_OPTIONS_NAME), c);
        // show the XML editor settings under the code editor settings if available

        AddinManager addinManager = AddinManager.getAddinManager();

        Class editorAddin = codeEditorAddinClass;
        if(editorAddin == null) {
            editorAddin = loadClass("oracle.ide.ceditor.CodeEditorAddin");
            codeEditorAddinClass = editorAddin;
        }

        CodeEditorAddin addin = (CodeEditorAddin)addinManager.getAddin(
            editorAddin);
        if(addin!=null)
        { 
            Navigable editorNavigable = addin.getEditorNavigable();
            // The XML options page becomes a child of the code editor's settings page.
            editorNavigable.addChildNavigable(_settingsNavigable);
        }
        else
        {
            // Without the code editor add-in, the page is registered as its own entry.
            ClientSetting.registerUI(_settingsNavigable);
        }
      }
    }

      /**
       * Returns null when there is no XML context or when the GUI for the code editor usage is
       * some other type.
       */
      private static JDevXmlCodeEditorGui _getCodeEditorGui(JDevXmlContext context)
      {
        XmlGui gui = _getGui(context, XmlUsage.XML_CODE_EDITOR);
        if (gui instanceof JDevXmlCodeEditorGui)
          return (JDevXmlCodeEditorGui)gui;
        else
          return null;
      }

    /**
     * A null context yields null rather than failing.
     */
    private static XmlGui _getGui(JDevXmlContext xmlContext, XmlUsage usage)
    {
      XmlGui gui = null;
      
      if(xmlContext!=null) {
        gui = xmlContext.getGui(usage);
      }

      return gui;
    }

  /**
   * Get the XMLContext associated with an IDE context, or null if the
   * IDE context is null.
   */
  private JDevXmlContext _getXmlContext(Context c)
  {
    if (c == null)
      return null;

    JDevXmlContext context = JDevXmlContext.getXmlContext(c);
    return context;
  }
    
  

    /**
     * Asks the palette GUI of the context's XML context to show its pages; if there is no XML
     * context or no palette GUI, nothing happens.
     */
    private void _updatePalette(Context c)
    {
        // Tell our palette what its focus is.
        //
        JDevPaletteGui gui = (JDevPaletteGui)_getGui(_getXmlContext(c),
                                                     XmlUsage.COMPONENT_PALETTE);
        if(gui!=null)
            gui.showPalettePages();
    }

    /**
     * Only NODE_ICON and ATTR_ICON are recognized, compared with equals; any other string, or
     * null, returns null. Each icon is loaded relative to the add-in class on first request and
     * cached in its own static field.
     */
    public static Icon getIcon(String icon)
    {
        if(NODE_ICON.equals(icon))
        {
            if(_sNodeIcon==null)
            {

              Class c = xmlEditorAddinClass;
              if(c == null) {
                  c = loadClass("oracle.bali.xml.addin.XMLEditorAddin");
                  xmlEditorAddinClass = c;
              }
                Image nodeImage = ImageUtils.getImageResource(
                    c, NODE_ICON);
                _sNodeIcon = new ImageIcon(nodeImage);
            }
            return _sNodeIcon;
        }
        if(ATTR_ICON.equals(icon))
        {
            if(_sAttrIcon==null)
            {
              Class c = xmlEditorAddinClass;
              if(c == null) {
                  c = loadClass("oracle.bali.xml.addin.XMLEditorAddin");
                  xmlEditorAddinClass = c;
              }
                Image attrImage = ImageUtils.getImageResource(
                    c, ATTR_ICON);
                _sAttrIcon = new ImageIcon(attrImage);
            }
            return _sAttrIcon;
        }
        return null;
    }


  /**
   * Wraps the checked ClassNotFoundException in NoClassDefFoundError, so callers need no throws
   * clause and a missing class ends the current registration or initialization step.
   */
  static Class loadClass(String s)
  {
    try {
      return Class.forName(s);
    }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }    
  }

  /**
   * Classes registered with the XMLEditorAddin, including the base
   * XMLSourceNode, parallel to the registered extensions.
   */
  private static final ArrayList _registeredClasses    = new ArrayList(2);
  /**
   * An entry is added to both lists in the same step, so equal indexes pair a class with its
   * dot-prefixed extension. This holds for both register() and initialize().
   */
  private static final ArrayList _registeredExtensions = new ArrayList(2);
  
  /**
   * One help provider is shared by every CodeEditor that opens a registered node.
   */
  private static final XMLHelpSupport _helpSupport = new XMLHelpSupport();
  private static final String _METADATA_SCHEMA_LOCATION = "oracle/bali/xml/metadata/XmlMetadata.xsd";
  private static final String _MODEL_METADATA_SCHEMA_LOCATION = "oracle/bali/xml/model/metadata/XmlModelMetadata.xsd";
  private static final String KEY_XML_EDITOR = "XMLEDITOR.NAME";
  private static final String _KEY_OPTIONS_NAME = "XMLADDIN.OPTIONS_NAME";
  private static final String _KEY_XML_FILTER = "XMLADDIN.XML_FILTER";
  private static final String _KEY_XML_SOURCE = "XMLADDIN.XML_DOCUMENT";
  private static final String _KEY_XML_STRUCTURE = "XMLADDIN.XML_STRUCTURE";
  private static final String _KEY_XML_EDITING = "XMLADDIN.XML_EDITING";
  private static final String _KEY_PASTE_SPECIAL = "XMLADDIN.PASTE_SPECIAL";

  /**
   * Resource path resolved relative to the add-in class when the menu icon is built.
   */
  private static final String _IMAGE = "icons/xmleditor.gif";
    
  private static final HelpInfo _HELP_INFO = new HelpInfo("f1_uixxmleditor_html");

  /**
   * A single instance serves as both the activation listener and the IDE listener added in
   * initialize().
   */
  private static final ClipboardActivationHandler _sClipboardHandler =
                           new ClipboardActivationHandler();

  /**
   * Assigned only in UI mode by _registerSettings.
   */
  private static Navigable _settingsNavigable;

  /**
   * Passed to the explorer registration in register() to supply the structure view icon.
   */
  private static IconsArb _sIconArb = new IconsArb();
  public static final String NODE_ICON = "icons/node.gif";
  public static final String ATTR_ICON = "icons/attr.gif";
  private static Icon _sNodeIcon;
  private static Icon _sAttrIcon;
  /**
   * Shared by every preferred layout registration.
   */
  private static LayoutListener _layoutListener = new LayoutListener();

  // types registered before this add-in was initialized
  private static ArrayList _toRegister;



  /**
   * Created lazily by their static getters and shared across all node types.
   */
  private static CheckSyntaxController _checkSyntaxController;
  private static PrettyPrintController _prettyPrintController;

  private static LocateInStructureController _locateInStructureController;

  /**
   * Built once per instance by getMenuSpecification.
   */
  private MenuSpec _menuSpec;

  // classes resolved by name on first use
  private static Class xmlSourceNodeClass;
  private static Class xmlEditorAddinClass;
  private static Class xmlCodeExplorerClass;
  private static Class codeEditorClass;
  private static Class codeEditorAddinClass;
  private static Class textNodeHistorianClass;
  private static Class xmlIdeMultiModelClass;
  private static Class fileListDataTransferPluginClass;
  private static Class optionsPanelClass;

  /**
   * Keeps the clipboard manager's active flag in step with the IDE. Activation and the main window
   * opening set it to true, while deactivation and the main window closing set it to false.
   */
  private static class ClipboardActivationHandler extends IdeAdapter
      implements IdeActivationListener
  {

    ClipboardActivationHandler()
    {
      super();
    }

    public void activated(IdeActivationEvent e)
    {
      // The IDE is active, let the ClipboardManager know to 
      // rely on the System clipboard.
      AWTClipboardManager.getClipboardManager().
        setApplicationActive(true);
    }
    
    public void deactivated(IdeActivationEvent e)
    {
      // The IDE is NOT active, let the ClipboardManager know to 
      // NOT use the System clipboard.
      AWTClipboardManager.getClipboardManager()
        .setApplicationActive(false);
    }

    public void mainWindowOpened(IdeEvent e)
    { 
      // The Main Window has appeared; the IDE is active.
      AWTClipboardManager.getClipboardManager().
        setApplicationActive(true);
    }
    
    public void mainWindowClosing(IdeEvent e)
    { 
      // The Main Window is about to be closed; stop using the
      // system clipboard.
      AWTClipboardManager.getClipboardManager().
        setApplicationActive(false);
    }

  }

  /**
   * Resource bundle whose only entry, at index 0, is the NODE_ICON path.
   */
  private static class IconsArb extends ArrayResourceBundle
  {
    private Object[] _contents;
    
    protected Object[] getContents() 
    {
      return _contents;
    }

    /**
     * Called from the constructor so that getContents never returns null for this bundle.
     */
    private void initContents()
    {
      _contents = new Object[]
      {
        NODE_ICON
      };
    } 

    private IconsArb()
    {
      initContents();
    }
  }

  /**
   * A non-static inner class so that it can call the add-in's _updatePalette. It tracks the last
   * activated editor to avoid refreshing the palette again for the same one.
   */
  private class Listener implements EditorListener
  {
        /**
         * Installs F1 help only when the node's class is exactly a registered class and the editor
         * is a CodeEditor; other editors are left unchanged.
         */
        public void editorOpened(Editor editor)
        {

            Context c = editor.getContext();
            if(c==null) return;
            
            // setup F1 help handler for context-sensitive help in the XML editor
            Node d = c.getNode();
            if((d!=null) && _registeredClasses.contains(d.getClass()))
            {
                if(editor instanceof CodeEditor)
                {
                    ((CodeEditor)editor).setHelpInfo(_HELP_INFO);
                    ((CodeEditor)editor).addHelpableProvider(_helpSupport);
                }
            }
        }




        /**
         * The palette refreshes only when activation moves to a different editor; activating the
         * same editor twice refreshes it once. _lastEditor is updated before the null-context
         * check, so it still changes even when no refresh happens.
         */
        public void editorActivated(Editor editor)
        {
          boolean needPaletteUpdate = editor != _lastEditor;

          _lastEditor = editor;


          Context c = editor.getContext();
          if(c==null) return;
          
          if(needPaletteUpdate)
          {
            _updatePalette(c);
          }
         }



      /**
       * Clearing the reference makes the next activation count as a change, so it refreshes the
       * palette.
       */
      public void editorClosed(Editor editor)
        {
            if (_lastEditor==editor)
              _lastEditor =null;

        }
    
      public void editorDeactivated(Editor editor)
      {
      }

    private Editor _lastEditor;
  }

  /**
   * When a layout is initialized for a registered node type, it turns on the palette and the
   * inspector by setting both properties to "true".
   */
  private static class LayoutListener implements PreferredLayoutListener
  {
      public void onInitializeLayout(PreferredLayoutEvent pe)
      {
          Layout layout = pe.getLayout();
          layout.setProperty("Layout.ShowPalette", Boolean.TRUE.toString());
          layout.setProperty("Layout.ShowInspector", Boolean.TRUE.toString());
      }
  
      public void onPreferredLayoutActivate(PreferredLayoutEvent pe)
      {
      }
  }

}
