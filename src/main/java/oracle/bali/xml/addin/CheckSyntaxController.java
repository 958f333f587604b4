package oracle.bali.xml.addin;

import java.awt.Component;
import java.io.CharArrayReader;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.schema.OracleSchema;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.message.MessageCategory;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.bali.xml.model.message.XmlModelMessageLog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.LineNavigationPoint;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.log.DefaultLogPage;
import oracle.ide.log.LogManager;
import oracle.ide.model.Node;
import oracle.ide.navigation.NavigationManager;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.resource.CommonIconsUtils;
import oracle.jdeveloper.xml.dtd.grammar.DtdGrammar;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.DTD;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Shows and runs the Validate XML command for XMLSourceNode classes recorded in static registries.
 * The registries are shared by all instances and keyed by exact class.
 */
public class CheckSyntaxController implements DynamicMenuListener, Controller, ContextMenuListener {
  
  // Keys for the Strings that need to be translated in this class.
  private static final String KEY_ERROR = "XMLADDIN.ERROR_OCCURED";
  /**
   * The error and warning patterns receive line, column and short description, in that order.
   */
  private static final String KEY_WARNING = "XMLADDIN.WARNING_OCCURED";
  
  private static final String KEY_PROJECT = "XMLADDIN.PROJECT";
  private static final String KEY_VALIDATE_XML = "XMLADDIN.VALIDATE_XML";
  private static final String KEY_VALIDATE_XML_PAGE = "XMLADDIN.VALIDATE_XML_PAGE";
  private static final String KEY_VALIDATE_MESSAGE = "XMLADDIN.VALIDATE_XML_MESSAGE";
  private static final String KEY_VALIDATING = "XMLADDIN.VALIDATING";
  private static final String KEY_NO_VALIDATE_ERRORS = "XMLADDIN.VALIDATE_NO_ERRORS";
  private static final String KEY_VALIDATE_ERRORS = "XMLADDIN.VALIDATE_ERRORS";
  
  // Sets and Map of XMLSourceNode classes for which the 
  // Validate menu should appear
  private static HashSet _grammarValidationClasses = new HashSet();  
  private static HashSet _schemaValidationClasses = new HashSet();
  private static HashMap _dtdValidationClasses = new HashMap();
  
  // Map that associates a CheckSyntaxPlugin with XmlSourceNode
  // subclasses
  private static HashMap _customValidationPlugins = new HashMap(); 
  
  /**
   * Adds an XMLSourceNode subclass to the list of node types for which
   * the Validate menu option should be shown in the IDE's menus.  When 
   * the CheckSyntaxController is asked to validate a node of the 
   * specified class, it verifies that the XML content is well-formed
   * and reports the grammar validity messages of the node's XML model.
   *
   * @param xmlSourceNodeSubclass XMLSourceNode subclass for which
   *                   the Validate menu option should appear
   * @see CheckSyntaxController#registerForDTDValidation
   * @see CheckSyntaxController#registerForSchemaValidation
   */
  public static void registerForGrammarValidation(
    Class xmlSourceNodeSubclass
  ) {
    // Classes that are not XMLSourceNode subclasses are ignored without notice.
    if (XMLSourceNode.isXmlSourceNodeSubclass(xmlSourceNodeSubclass)) {
        _grammarValidationClasses.add(xmlSourceNodeSubclass);
    }
  }
  
  /**
   * Adds an XMLSourceNode subclass to the list of node types for which
   * the Validate menu option should be shown in the IDE's menus.  When 
   * the CheckSyntaxController is asked to validate a node of the 
   * specified class, it will validate the XML content within the 
   * node against the grammar found for the namespace of the root
   * element, if that grammar is an Oracle Schema or a DTD.
   *
   * @param xmlSourceNodeSubclass XMLSourceNode subclass for which
   *                   the Validate menu option should appear
   * @see CheckSyntaxController#registerForDTDValidation
   * @see CheckSyntaxController#registerForGrammarValidation
   */
  public static void registerForSchemaValidation(
    Class xmlSourceNodeSubclass
  ) {
    if (XMLSourceNode.isXmlSourceNodeSubclass(xmlSourceNodeSubclass)) {
        _schemaValidationClasses.add(xmlSourceNodeSubclass);
    }
  }
  
  /**
   * Adds an XMLSourceNode subclass to the list of node types for which
   * the Validate menu option should be shown in the IDE's menus.  When 
   * the CheckSyntaxController is asked to validate a node of the 
   * specified class, it will validate the XML included in the node -
   * it will verify that the XML is well-formed, and it will validate
   * the XML against the specified DTD.  
   *
   * @param xmlSourceNodeSubclass XMLSourceNode subclass for which
   *                   the Validate menu option should appear
   * @param localDtdUrl the location of the DTD against which to DTD-
   *              validate any XML content present in instances of
   *              the specified node.
   */
  public static void registerForDTDValidation(
    Class xmlSourceNodeSubclass, 
    URL localDtdUrl 
  ) {
    if (XMLSourceNode.isXmlSourceNodeSubclass(xmlSourceNodeSubclass)) {
        // A null URL is stored, but the menu is then never shown for the class and no DTD
        // validation runs.
        _dtdValidationClasses.put(xmlSourceNodeSubclass, localDtdUrl);
    }
  }
  
  /**
   * Attaches a plugin whose checks run after the standard validation of nodes of exactly this
   * class. It has no effect on which menus appear.
   */
  public static void registerForCustomValidation(
    Class xmlSourceNodeSubclass,
    CheckSyntaxPlugin plugin
  ) {
    if (XMLSourceNode.isXmlSourceNodeSubclass(xmlSourceNodeSubclass)) {
        _customValidationPlugins.put(xmlSourceNodeSubclass, plugin);
    }
  }
  
  /**
   * Called via the DynamicMenuListener interface to gather the
   * dynamic menu items for a code editor.
   * @param context the current context
   * @return all items that need to be added to the IDE's menu
   */
  public JComponent[] gatherDynamicActions(
    Context context
  ) {
    if (context.getNode() != null) {
      Class c = context.getNode().getClass();
      if (
            (context.getView()) instanceof CodeEditor
         && XMLSourceNode.isXmlSourceNodeSubclass(c)
      ) {
        // Lookups use the node's exact runtime class, so a subclass of a registered class gets no
        // menu until it is registered itself. A class with a null DTD URL is skipped here because
        // get returns null.
        if (_dtdValidationClasses.get(c) != null  
            || _schemaValidationClasses.contains(c)
            || _grammarValidationClasses.contains(c)) {
          // Built once per controller from the first menu manager seen and then reused. Context
          // menus use a separate item, _validateMenu.
          if (_dynamicMenu == null) {
            _dynamicMenu = _buildMenu(context.getView().getContextMenu());
          } 
          return new JComponent[] { _dynamicMenu };
        }
      }
    }
    return null;
  }
  
  /**
   * Callback initiated by the framework to allow this listener to modify  
   * the right-click menu before it is shown.
   * Adds the Validate menu item for registered XMLSourceNode classes.
   * @param popup the popup menu to be configured
   */
  public void menuWillShow(
    ContextMenu popup
  ) {
    Editor currentEditor = EditorManager.getEditorManager().getCurrentEditor();
    // Skips popups belonging to the current editor when that editor is not a code editor.
    if(popup.getContext().getView() == currentEditor && !(currentEditor instanceof oracle.ide.ceditor.CodeEditor)) {
        return;
    }
    Context context = popup.getContext();
    Node sourceNode = context.getNode();
    if (sourceNode != null) {
      Class sourceNodeClass = sourceNode.getClass();
      if (XMLSourceNode.isXmlSourceNodeSubclass(sourceNodeClass)) {
        if (_validateMenu == null) {
          _validateMenu = _buildMenu(popup);
        }
        if (   _grammarValidationClasses.contains(sourceNodeClass)
            || _schemaValidationClasses.contains(sourceNodeClass)) {
          popup.add(_validateMenu, MenuConstants.SECTION_DYNAMIC_CTXT_MENU);
        } else if (_dtdValidationClasses.containsKey(sourceNodeClass)) {
          URL localDtdUrl = (URL)
            _dtdValidationClasses.get(sourceNodeClass);
          if (localDtdUrl != null) {
              popup.add(_validateMenu, MenuConstants.SECTION_DYNAMIC_CTXT_MENU);
          }
        }
      }
    }
  }
  
  /**
   * Callback initiated by the framework after the right-click menu
   * is hidden.
   *
   * @param popup the popup menu
   */
  public void menuWillHide(
    ContextMenu popup
  ) {
    // DO NOTHING
  }
  
  /**
   * This method is called when a user double clicks a node, or hits 
   * carriage return.
   * @param context          object context this action is global to 
   *                    possibly not selected
   *
   * @return true if we handled the action
   */
  public boolean handleDefaultAction(
    Context context
  ) {
    return false;
  }
  
  /**
   * Runs the validation when the Validate XML command is invoked.
   *
   * @param action         the invoked action
   * @param context          object context this action is global to 
   *                    possibly not selected
   *
   * @return true         if we handled the action
   */
  public boolean handleEvent(
    IdeAction action,
    Context context
  ) {
    boolean handledEvent = false;
    int         cmdId = action.getCommandId();
    if (cmdId == ID_CMD_VALIDATE_XML) {
      Node sourceNode = context.getNode();
      if (sourceNode != null) {
        checkXmlSyntax(context, true);
        handledEvent = true;
      }
    }
    return handledEvent;
  }
  
  /**
   * Updates the enabled state of the Validate XML action.
   *
   * @param action         the action to update
   * @param context          object context this action is global to 
   *                    possibly not selected
   *
   * @return true         if we handled the action
   */
  public boolean update(
    IdeAction action,
    Context context
  ) {
    boolean handledEvent = false;
    int cmdId = action.getCommandId();
    
    if (cmdId == ID_CMD_VALIDATE_XML) {
      Node sourceNode = context.getNode();
      Class sourceNodeClass = sourceNode.getClass();
      if (_grammarValidationClasses.contains(sourceNodeClass)) {
        action.setEnabled(_getDocumentElement(context) != null);
      } else if (_dtdValidationClasses.containsKey(sourceNodeClass)) {
        URL localDtdUrl = (URL)
          _dtdValidationClasses.get(sourceNodeClass);
        if (localDtdUrl != null) {
          action.setEnabled(_getDocumentElement(context) != null);
        }
      } else if (_schemaValidationClasses.contains(sourceNodeClass)) {
        // Schema mode is enabled only for an Oracle Schema or a DTD grammar, the two kinds
        // checkXmlSyntax can validate against.
        Grammar grammar = getGrammarForRootNamespace(context);
        if (grammar instanceof OracleSchema) {
          action.setEnabled(_getDocumentElement(context) != null);
        } else if (grammar instanceof DtdGrammar) {
          action.setEnabled(_getDocumentElement(context) != null);
        } else {          
          action.setEnabled(false); 
        }
      }
      // Reports the command as handled even for unregistered classes. Those classes leave the
      // enabled state as it was.
      handledEvent = true;
    }
    return handledEvent;
  }
  
  /**
   * Runs validation for the node in the context and returns the collected errors and warnings.
   * When displayMessage is true, the log window gets a start message and a summary. A node that is
   * not an XMLSourceNode still gets the start message but returns an empty log.
   */
  public CheckSyntaxLog checkXmlSyntax(
    Context context,
    boolean displayMessage
  ) {
    CheckSyntaxLog checkSyntaxLog = new CheckSyntaxLog();
    Node sourceNode = context.getNode();
    if (displayMessage == true) {
      _displayPreParseMessage(context);
    }
    
    if (!(sourceNode instanceof XMLSourceNode)) {
      return checkSyntaxLog;
    }
    
    XMLSourceNode xmlSourceNode = (XMLSourceNode) sourceNode;
    Class sourceNodeClass = sourceNode.getClass();
    
    final boolean useGrammarValidation;
    final boolean useDtdValidation;
    final boolean useSchemaValidation;
    URL localDtdUrl = null;
    CheckSyntaxPlugin plugin = 
    	(CheckSyntaxPlugin) _customValidationPlugins.get(sourceNodeClass);

    // Precedence when a class sits in several registries: grammar, then DTD, then schema. A DTD
    // registration with a null URL turns every mode off; the parse below then checks only
    // well-formedness.
    if (_grammarValidationClasses.contains(sourceNodeClass)) {
      useGrammarValidation = true;
      useDtdValidation = false;
      useSchemaValidation = false;
    } else if (_dtdValidationClasses.containsKey(sourceNodeClass)) {
      localDtdUrl = (URL)
        _dtdValidationClasses.get(sourceNodeClass);
      if (localDtdUrl != null) {
        useGrammarValidation = false;
        useDtdValidation = true;
        useSchemaValidation = false;
      } else {
        useGrammarValidation = false;
        useDtdValidation = false;
        useSchemaValidation = false;
      }
    } else if (_schemaValidationClasses.contains(sourceNodeClass)) {
      useGrammarValidation = false;
      useDtdValidation = false;
      useSchemaValidation = true;
    } else {
      useGrammarValidation = false;
      useDtdValidation = false;
      useSchemaValidation = false;
    }
    
    // Runs before the model's read lock is taken.
    SchemaRegistryAddin.loadSchema(xmlSourceNode);   
    
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);
    final XmlModel xmlModel = xmlContext.getModel();
    // The read lock covers the parse, the model message scan and the plugin. It is released in
    // finally even if one of them throws.
    xmlModel.acquireReadLock();
    try
    {
              DOMParser parser = new DOMParser();
    
        // Start from an empty DTD; a local DTD is parsed into it below
        // when one is available.
        parser.setDoctype( new DTD() );
        if (useDtdValidation) {
          // DTD validation mode
          parser.setValidationMode(2);
          org.w3c.dom.Node rootElement = _getDocumentElement(context);
          if (rootElement != null) {
            try {
              parser.parseDTD(localDtdUrl, 
                              rootElement.getNodeName());
            } catch (Exception e) {
              // fall back to an empty DTD
              parser.setDoctype( new DTD() );
            }
          }
        } else if (useSchemaValidation) {
          Grammar grammar = getGrammarForRootNamespace(context);
          if (grammar instanceof OracleSchema) {
            OracleSchema rootSchema = (OracleSchema) grammar;
            XMLSchema xdkSchema = 
              rootSchema.getFactory().getXMLSchema();
            // Without an XDK schema the parser keeps its default mode, and only well-formedness is
            // checked.
            if (xdkSchema != null) {
              // schema validation mode
              parser.setValidationMode(3);
              parser.setXMLSchema(xdkSchema);
            }
            
          } else if (grammar instanceof DtdGrammar) {
            DtdGrammar dtdGrammar = (DtdGrammar) grammar;
            URL location = dtdGrammar.getLocation();
            if (location != null) {
              // DTD validation mode
              parser.setValidationMode(2);
              org.w3c.dom.Node rootElement = _getDocumentElement(context);
              if (rootElement != null) {
                try {
                  parser.parseDTD(location,
                                  rootElement.getNodeName());
                } catch (Exception e) {
                  // fall back to an empty DTD
                  parser.setDoctype( new DTD() );
                }
              }
            }
          }
        }
          
        // The log is the parser's error handler, so parser errors and warnings both end up in
        // checkSyntaxLog.
        parser.showWarnings(true);  
        parser.setErrorHandler(checkSyntaxLog);

        try {
          // Parse the current text of the buffer; problems are reported
          // to the error handler.
          TextBuffer newTB = xmlSourceNode.acquireTextBuffer();
          // The characters are copied out and the buffer released before parsing, so the buffer is
          // not held while the parser runs.
          char[] cArry = newTB.getChars(0, newTB.getLength());
          xmlSourceNode.releaseTextBuffer();
          CharArrayReader car = new java.io.CharArrayReader(cArry);
          parser.parse( car ); 
        } catch (XMLParseException xmlpe) {
        } catch (SAXException saxe) {
        } catch (IOException ioe) {  
        } 
    
        // the document of the XML model, passed to custom validation
        Document domDocument = xmlContext.getModel().getDocument();
        
        if (xmlSourceNode != null) {
          if (useGrammarValidation) {
            XmlModelMessageLog modelLog = 
              xmlModel.getCurrentMessageLog(); 
            // Grammar mode runs no validation of its own here. It copies the messages the model
            // already holds under GRAMMAR_VALIDITY.
            List modelMessages = modelLog.getMessages(MessageCategory.GRAMMAR_VALIDITY);
            if (!modelMessages.isEmpty()) {
              TextBuffer textBuffer = xmlSourceNode.acquireTextBuffer();
              try {
                LineMap lineMap = textBuffer.getLineMap();
                Iterator iter = modelMessages.iterator();
                while (iter.hasNext()) {
                  XmlModelMessage message = (XmlModelMessage) iter.next();
                
                  int startOffset = message.getTextStartOffset();
                  int lineNumber = 0, columnNumber = 0;
                  if (startOffset >= 0 && startOffset < textBuffer.getLength()) {
                    lineNumber = lineMap.getLineFromOffset(startOffset);
                    columnNumber = startOffset - lineMap.getLineStartOffset(lineNumber);
                    lineNumber++;
                    columnNumber++;
                  }
                  // Messages that are neither errors nor warnings are dropped.
                  if (message.isError()) {
                    checkSyntaxLog.error(message.getShortDescription(), 
                                         message.getLongDescription(), 
                                        lineNumber, 
                                        columnNumber);
                  } else if (message.isWarning()) {
                    checkSyntaxLog.warning(message.getShortDescription(), 
                                           message.getLongDescription(), 
                                           lineNumber, 
                                           columnNumber);
                  }
                  
                }
              } finally {
                xmlSourceNode.releaseTextBuffer();
              }
            }
          }
          
          // If there are custom framework-specific tests to perform, run them now
          if (plugin != null) {
            plugin.performCustomValidation(context, xmlSourceNode, domDocument, checkSyntaxLog);
          }
        }
    }
    finally
    {
      xmlModel.releaseReadLock();
    }
    
    // The result is shown only after the read lock has been released.
    if (displayMessage == true) {
      _displayPostParseMessage(context, checkSyntaxLog);
    }
    return checkSyntaxLog;
  }
  
  private void _displayPreParseMessage(
    Context context
  ) {
    Node sourceNode = context.getNode();
    if (sourceNode == null) {
      return;
    }
    
    // Validate XML Document
    LogManager manager = LogManager.getLogManager();
    if (!manager.isLogVisible()) {
      manager.showLog();
    }
    
    String message = XMLEditorAddin.getTranslatedString(KEY_VALIDATE_MESSAGE);
    manager.getMsgPage().log(message);  
    
    // Validating '<file>'.
    String fileMessage = XMLEditorAddin.getTranslatedString(KEY_VALIDATING);      
    MessageFormat f = new MessageFormat(fileMessage);
    Object[] args = { sourceNode.getLongLabel()};
    // Indented three spaces under the start message logged just above.
    manager.getMsgPage().log("   " + f.format(args));  
    
  }
  
  private void _displayPostParseMessage(
    Context context, 
    CheckSyntaxLog checkSyntaxLog
  ) {
    if (checkSyntaxLog == null) {
      return;
    }
    LogManager manager = LogManager.getLogManager();
    if (checkSyntaxLog.hasMessages()) {
      // error and warning counts
      List errors = checkSyntaxLog.getErrors();
      List warnings = checkSyntaxLog.getWarnings();
      Integer errorCount = new Integer(errors.size());
      Integer warningCount = new Integer(warnings.size()); 
      String errorMessage = XMLEditorAddin.getTranslatedString(KEY_VALIDATE_ERRORS);
      MessageFormat errorFormat = new MessageFormat(errorMessage);
      Object[] errorArgs = {errorCount, warningCount};
      manager.getMsgPage().log(errorFormat.format(errorArgs));
      // The page is created on first use and kept in a static field, so every controller instance
      // shares it.
      if (_validateLogPage == null) {
        _validateLogPage = new CheckSyntaxLogPage(
          "ValidateXMLLogPage", KEY_VALIDATE_XML_PAGE);
      } 
      _validateLogPage.log(context, checkSyntaxLog);
    } else {
      // No syntax errors occured
      manager.getMsgPage().log(
        XMLEditorAddin.getTranslatedString(KEY_NO_VALIDATE_ERRORS));

      // A clean run clears and removes the page left by an earlier run with problems.
      if (_validateLogPage != null) {
        _validateLogPage.clearAll();
        manager.removePage(_validateLogPage);
      }
    }
    
  }
   
  // Get the Grammar that matches the document element's namespace
  private Grammar getGrammarForRootNamespace(
     Context ideContext
  ) {
    Grammar grammar = null;
    
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(ideContext);
    GrammarProvider grammarProvider = xmlContext.getGrammarProvider();
    
    XmlModel model = xmlContext.getModel();
    model.acquireReadLock();
    try
    {
        Document domDocument = model.getDocument();
            if (domDocument != null) {
                Element rootElement = domDocument.getDocumentElement();
                if (rootElement != null) {
                    String rootNamespace = rootElement.getNamespaceURI();
                    grammar = grammarProvider.getGrammarForNamespace(rootNamespace);
                }
            }
    }
    finally
    {
      model.releaseReadLock();
    }
    return grammar;
  }
  
  private static org.w3c.dom.Node _getDocumentElement(
    Context ideContext) {
    
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(ideContext);
    xmlContext.getModel().acquireReadLock();
    try
    {
      Document document = xmlContext.getModel().getDocument();
      if (document == null) {
        return null;
      }
      return document.getDocumentElement();
    }
    finally
    {
        xmlContext.getModel().releaseReadLock();
    }
  }
  
  /**
   * Log page that shows the last validation as a tree: optional project, then file, then errors
   * and warnings.
   */
  private class CheckSyntaxLogPage extends DefaultLogPage {
    public CheckSyntaxLogPage(
      String viewID,
      String key
    ) {
      super(new ViewId(viewID, XMLEditorAddin.getTranslatedString(key)), null, true);
    }
    
    public HelpInfo getHelpInfo() { 
      return new HelpInfo("f1_idelogwindowgen_html"); 
    }
    
    public void log(
      Context context, 
      CheckSyntaxLog checkSyntaxLog
    ) {
      // Each call replaces the previous results rather than appending to them.
      clearAll();
      show();
      
      if (this.getCurrentView() != this.getTree()) {
        this.setCurrentView(this.getTree());
      }
      
      //remember context.
      _context = context;
      
      DefaultMutableTreeNode root = new DefaultMutableTreeNode();
      DefaultTreeModel model = new DefaultTreeModel(root);
      DefaultMutableTreeNode parent = root;
      
      // The project node is added only when the context has a project. Otherwise the file node
      // hangs directly under the root.
      if (_context.getProject() != null) {
        // Project '<name>'
        String project = XMLEditorAddin.getTranslatedString(KEY_PROJECT);
        MessageFormat mf = new MessageFormat(project);
        Object[] args = {_context.getProject().getShortLabel()};
        String projectName = mf.format(args);
        DefaultMutableTreeNode projectNode = new DefaultMutableTreeNode(projectName);
        root.add(projectNode);
        parent = projectNode;
      }
      
      // <fileName>
      String fileName = _context.getNode().getLongLabel();
      DefaultMutableTreeNode file = new DefaultMutableTreeNode(fileName);
      parent.add(file);
      
      // Errors
      List errors = checkSyntaxLog.getErrors();
      _log(file, errors, true);
      
      // Warnings
      List warnings = checkSyntaxLog.getWarnings();
      _log(file, warnings, false);
      
      getTree().setModel(model);
      
      // Use a renderer that is specific to these messages.
      getTree().setCellRenderer(new MessageCellRenderer());
      
      // getRowCount grows as rows expand, so this single pass also reaches newly visible rows and
      // opens every level.
      for (int i = 0; i < getTree().getRowCount(); i++) {
        getTree().expandRow(i);
      }
    }
    
    private void _log(
      DefaultMutableTreeNode parent,
      List messages,
      boolean isError
    ) {
      if (messages.isEmpty()) {
        return;
      }
      
      // The translated pattern receives {0} line, {1} column and {2} short description. Line and
      // column are 0 for messages without a location.
      String key = (isError)? KEY_ERROR : KEY_WARNING;
      String translatedText = XMLEditorAddin.getTranslatedString(key);
      MessageFormat mf = new MessageFormat(translatedText);
      
      CheckSyntaxMessage message = null;
      String description = null;

      Iterator iter = messages.iterator(); 
      while (iter.hasNext()) {
        message = (CheckSyntaxMessage) iter.next();
        description = message.getShortDescription();
        Object[] args = {new Integer(message.getLineNumber()), 
          new Integer(message.getColumnNumber()), description};
        
        Object data = new TreeData(message, mf.format(args), isError);
        parent.add(new DefaultMutableTreeNode(data));
      }
      
    }
    
    /**
     * Navigation goes to the context saved by the last log call, so it targets the file most
     * recently validated. It runs later on the Swing event thread.
     */
    protected void activateObject(
      Object obj
    ) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj; 
      TreeData data = (TreeData) node.getUserObject();
     
      final CheckSyntaxMessage message = data.getCheckSyntaxMessage();

      final int column = message.getColumnNumber();
      final int row = message.getLineNumber();
      final Context c = _context;
      
      Runnable r = new Runnable() {
        public void run() {
          NavigationManager nm = NavigationManager.getNavigationManager();
          LineNavigationPoint p = new LineNavigationPoint(c, row, column, true);
          try {
            p.setExplicit(true);
            // Falls back to navigating the point directly when no navigation manager is available.
            if (nm != null) {
              nm.navigateTo(p);
            } else {
              p.navigate();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };
      SwingUtilities.invokeLater(r);

    }
    
    private final class MessageCellRenderer extends DefaultTreeCellRenderer {
      public Component getTreeCellRendererComponent(
        JTree tree,
        Object value,
        boolean sel,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus
      ) {
        super.getTreeCellRendererComponent(
          tree, value, sel, expanded, leaf, row, hasFocus);
        
        Object obj = ((DefaultMutableTreeNode) value).getUserObject();
        // A file node with no messages is also a leaf, but its user object is a String. The
        // TreeData check keeps such nodes on the default icon.
        if(leaf && (obj instanceof TreeData)) {
          TreeData node = (TreeData) obj;
          if (node != null) {
            if (node.isError()) {
              setIcon(CommonIconsUtils.getErrorIcon());
            } else {
              setIcon(CommonIconsUtils.getWarningIcon());
            }
          }
        }
        return this;
      }  
    } 
    
    private Context _context;
  }
  
  /**
   * The JTree displays toString, which is the text formatted when the message was logged.
   */
  private class TreeData {
    private final CheckSyntaxMessage _message;
    private final String _displayText;
    private final boolean _isError;
    
    public TreeData(
                    CheckSyntaxMessage message, 
                    String displayText,
                    boolean isError
    ) {
      _message = message;
      _displayText = displayText;
      _isError = isError;
    }
    
    public CheckSyntaxMessage getCheckSyntaxMessage() {
      return _message;
    }
    
    public boolean isError() {
      return _isError;
    }
    
    public String toString() {
      return _displayText;
    }
    
    
  }
  
  /**
   * Resolved once when the class loads. The same id is compared in handleEvent and update.
   */
  private static final int ID_CMD_VALIDATE_XML = Ide.findOrCreateCmdID("ValidateXMLCommand");
  
  // The Validate menu items for the context menu and the dynamic menu
  private JMenuItem _validateMenu;
  private JMenuItem _dynamicMenu;
  
  private static CheckSyntaxLogPage _validateLogPage;
  
  /**
   * Builds a menu item for the Validate XML command. It registers this controller on the action so
   * that handleEvent and update receive the command.
   */
  private synchronized JMenuItem _buildMenu(
      MenuManager mgr
  ) {
    String translatedString = null;
    
    translatedString = XMLEditorAddin.getTranslatedString(KEY_VALIDATE_XML);
    
    // The mnemonic marker is removed from the label and passed separately as a key code.
    String name = StringUtils.stripMnemonic(translatedString);
    
    Integer mnemonic = new Integer(StringUtils.getMnemonicKeyCode(translatedString));
    IdeAction action;
    
    action = IdeAction.get(ID_CMD_VALIDATE_XML, null, name, (String)null, mnemonic, null, null, true);
    action.addController(this);
    
    return mgr.createMenuItem(action, 3.0F);
    
  }
}
