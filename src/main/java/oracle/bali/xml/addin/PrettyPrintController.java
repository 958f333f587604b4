/*
 * Adds a Format Source item to editor and navigator context menus and runs it for XML source nodes
 * whose classes were registered through registerForAutoIndent. update and both menu listeners
 * share _checkStatus, which uses the context's node or its multi-element selection to decide
 * whether the item is shown and enabled. handleEvent gathers one XML context per target node and
 * reformats each inside a single labelled command-processor transaction. For each document,
 * _doNewPrettyPrint maps the editor selection to DOM nodes under a read lock, reformats a subtree,
 * then restores the selection or caret.
 */
package oracle.bali.xml.addin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.view.View;

/**
 * Controller to manage the Format Source command
 */
class PrettyPrintController 
  implements DynamicMenuListener, Controller, ContextMenuListener
{
  /**
   * Resource keys resolved through XMLEditorAddin.getTranslatedString for the menu text and the
   * undo label.
   */
  private static final String KEY_PRETTY_PRINT = 
    "XMLADDIN.PRETTY_PRINT_MENU";
  private static final String KEY_PRETTY_PRINT_UNDO = 
    "XMLADDIN.PRETTY_PRINT_UNDO";

  /**
   * The same id is given to the action built in _buildMenu and is matched in handleEvent and
   * update.
   */
  private static final int ID_CMD_PRETTY_PRINT_XML = 
    Ide.findOrCreateCmdID("PrettyPrintXMLCommand");

  // cached menu elements
  private JMenuItem _prettyPrintMenu;
  /**
   * Cached apart from _prettyPrintMenu; this item is built from the view's own context menu for
   * gatherDynamicActions.
   */
  private JMenuItem _dynamicMenu;
  /**
   * Created in init and handed out so navigator popups can show the item without the CodeEditor
   * check.
   */
  private ContextMenuListener _navMenuListener;

  // XML classes that are supported
  private static final HashSet _classes = new HashSet();
  /**
   * Adds c to a static set shared by every instance; a class that fails isXmlSourceNodeSubclass is
   * ignored silently. Matching is by exact class, so subclasses of a registered class are not
   * covered.
   */
  public final void registerForAutoIndent(Class c)
  {
    if (XMLSourceNode.isXmlSourceNodeSubclass(c))
    {
      _classes.add(c);
    }
  }


  // ---------------------------------------------------------------
  // Controller
  // ---------------------------------------------------------------
  public boolean handleEvent(IdeAction action, Context context)
  {
    int cmdId = action.getCommandId();
    if( cmdId == ID_CMD_PRETTY_PRINT_XML)
    {
      // The command is consumed, returning true, even when disabled, so no other controller gets
      // it.
      if( action.isEnabled() )
      {
        Project project = context.getProject();
        Node node = context.getNode();
        Collection xmlContexts;
        // The context node is cast unchecked; the action is only enabled for registered classes,
        // and registration admits only XMLSourceNode subclasses.
        if ( node != null ) // navigator or current editor
        {
          xmlContexts = Collections.singleton(
            ((XMLSourceNode) node).getXmlContext(project));
        }
        else
        {
          // Selected elements that are not XMLSourceNode are skipped, so a mixed selection yields
          // contexts only for the XML ones.
          Element[] selection = (Element[]) context.getSelection();
          if (selection != null)
          {
            xmlContexts = new ArrayList(selection.length);
            for( int i = 0; i < selection.length; i++ )
            {
              if (selection[i] instanceof XMLSourceNode)
              {
                XMLSourceNode xmlNode =
                  (XMLSourceNode) selection[i];
                xmlContexts.add(xmlNode.getXmlContext(project));
              }
            }
          }
          else
          {
            xmlContexts = Collections.EMPTY_LIST;
          }
        }
        
        if (!xmlContexts.isEmpty())
        {
          String undoLabel = XMLEditorAddin.getTranslatedString(
            KEY_PRETTY_PRINT_UNDO);
          // Every document is reformatted under one transaction named with the undo label;
          // endTrans in finally closes it even if a reformat throws.
          CommandProcessor.getInstance().beginTrans(undoLabel);

          try
          {
            Iterator itor = xmlContexts.iterator();
            while (itor.hasNext())
            {
              JDevXmlContext xmlContext =
                (JDevXmlContext) itor.next();
              _doNewPrettyPrint(undoLabel, xmlContext); 
            }
          }
          finally
          {
            CommandProcessor.getInstance().endTrans();
          }
        }
      }
      return true;
    }
    return false;
  }

  public boolean update(IdeAction action, Context context)
  {
    int cmdId = action.getCommandId();
    if( cmdId == ID_CMD_PRETTY_PRINT_XML)
    {
      // status[0] means shown and status[1] means enabled; the action is enabled only when both
      // hold.
      boolean[] status = _checkStatus(context);
      action.setEnabled(status[0] && status[1]);
      return true;      
    }
    return false;
  }


  // ---------------------------------------------------------------
  // ContextMenuListener  
  // ---------------------------------------------------------------
  public void menuWillShow(ContextMenu popup) 
  {
    View view = popup.getContext().getView();
    // Only code-editor popups get the item here; navigator popups go through
    // NavContextMenuListener, which skips this check.
    if(view instanceof CodeEditor)
    {
      _menuWillShowImpl(popup);
    }
  }

  public void menuWillHide(ContextMenu popup) 
  {
  }

  public boolean handleDefaultAction(Context context) 
  {
    return false;
  }


  // ---------------------------------------------------------------
  // DynamicMenuListener
  // ---------------------------------------------------------------
  public JComponent[] gatherDynamicActions(Context context) 
  {
    if ( context.getNode() instanceof XMLSourceNode && 
       ( context.getView() instanceof CodeEditor ) )
    {
      // Built once and reused on later calls, from the context menu of the first view seen.
      if(_dynamicMenu == null)
      {
        _dynamicMenu = _buildMenu(context.getView().getContextMenu());
      }
      return new JComponent[]{_dynamicMenu};
    }
    // Returns null, not an empty array, when the node is not XML or the view is not a code editor.
    return null;
  }

  // ---------------------------------------------------------------
  // local methods
  // ---------------------------------------------------------------
  public ContextMenuListener getNavigatorContextMenuListener()
  {
    return _navMenuListener;
  }

  private void _doNewPrettyPrint(String undoLabel, JDevXmlContext xmlContext)
  {
    XmlModel model = xmlContext.getSourceModel();
    DomModel domModel = model.getDomModel();
    
    org.w3c.dom.Node reformatRoot = null;

    // With no code editor both stay -1, and that value is passed straight to getNodeAtOffset.
    int selStart = -1;
    int selEnd = -1;
      
    CodeEditor ce = JDevUtils.getCodeEditor(xmlContext);
    if (ce != null)
    {
      selStart = ce.getSelectionStart();
      selEnd = ce.getSelectionEnd();
    }

    org.w3c.dom.Node cursorNode = null;
    // Caret distance from its node's start; e.g. caret 120 in a node starting at 100 gives 20, and
    // if reformatting moves the node to 140 the caret goes back to 160.
    int cursorDelta = 0; // offset - textOffset(before(cursorNode))

    // Nodes are looked up under a read lock that is released before reformatSubtree changes the
    // model.
    model.acquireReadLock();
    try
    {
      cursorNode = domModel.getNodeAtOffset(selStart);
      if (cursorNode != null)
      {
        cursorDelta = selStart - domModel.getTextOffset(
                                   DomPositionFactory.before(cursorNode));
        // A non-empty selection picks the lowest common ancestor of its start and end nodes as the
        // subtree; a collapsed selection leaves reformatRoot null.
        if (selStart != selEnd)
        {
          org.w3c.dom.Node endNode = domModel.getNodeAtOffset(selEnd);
          if (endNode != null)
          {
            reformatRoot = DomUtils.lowestCommonAncestor(
                             cursorNode, endNode);
          }
        }
      }
    }
    finally
    {
      model.releaseReadLock();
    }

    // reformatRoot is still null here when the selection was collapsed or either end found no
    // node.
    domModel.reformatSubtree(undoLabel, reformatRoot);
    
    if(ce != null)
    {
      model.acquireReadLock();
      try
      {
        // update the selection
        if  (reformatRoot != null && !DomUtils.isDocument(reformatRoot))
        {
          if (model.isInModelDocumentHierarchy(reformatRoot))
          { 
            ce.setSelectionStart(model.getTextOffset(
              DomPositionFactory.before(reformatRoot)));
            ce.setSelectionEnd(model.getTextOffset(
              DomPositionFactory.after(reformatRoot)));
          }
        }
        else
        {
          if (model.isInModelDocumentHierarchy(cursorNode))
          { 
            ce.setCaretPosition(model.getTextOffset(
              DomPositionFactory.before(cursorNode)) + cursorDelta);
          }
        }
      }
      finally
      {
        model.releaseReadLock();
      }
    }
  }
  

  private boolean _supportedDocument(Node node) 
  {
    // Exact class lookup in the registered set, so an instance of a subclass of a registered class
    // does not match.
    return _classes.contains(node.getClass());
  }

  private void _menuWillShowImpl(ContextMenu popup) 
  {
    Context context = popup.getContext();

    boolean[] status = _checkStatus(context);

    boolean shown = status[0];
    
    if (shown) {
      // build the menu item once and reuse it
      if(_prettyPrintMenu == null)
      {
        _prettyPrintMenu = _buildMenu(popup);
      }
      // The one cached item is added to each popup every time it is shown and supported.
      popup.add(_prettyPrintMenu, MenuConstants.SECTION_DYNAMIC_CTXT_MENU);
    }
  }

  private boolean[] _checkStatus(Context context)
  {
    // Both start false, so a context with no node and at most one selected element is hidden and
    // disabled.
    boolean shown = false;
    boolean enabled = false;
    
    Node node = context.getNode();
    if (node != null)
    {
      shown = _supportedDocument(node);
      enabled = !node.isReadOnly();
    }
    else
    {
      Element[] selection = context.getSelection();
      // Only selections of two or more elements are examined here.
      if (selection != null && selection.length > 1)
      {
        boolean foundSupported = false;
        boolean foundUnsupported = false;
        boolean foundReadOnly = false;

        for (int i = 0; i < selection.length; i++)
        {
          Element elem = (Element) selection[i];
          boolean supportedDoc = (elem instanceof Node) &&
                                 _supportedDocument((Node) elem);

          if (supportedDoc)
          {
            foundSupported = true;
            // Read-only status is tracked only among supported nodes.
            foundReadOnly |= ((Node) elem).isReadOnly();
          }
          else
          {
            foundUnsupported = true;
          }
        }
        shown = foundSupported;
        // E.g. two registered XML nodes with one read-only: shown but disabled; one registered
        // node plus an unsupported file: also shown but disabled.
        enabled = shown && !foundUnsupported && !foundReadOnly;
      }
    }

    return new boolean[]{shown, enabled};
  }

  /**
   * Strips the mnemonic marker from the translated label and takes its key code separately; adding
   * this controller to the action routes update and handleEvent for it here.
   */
  private synchronized JMenuItem _buildMenu(ContextMenu mgr) 
  {

    String translatedString = XMLEditorAddin.getTranslatedString(KEY_PRETTY_PRINT);
    String name = StringUtils.stripMnemonic(translatedString);
    Integer mnemonic =
      new Integer(StringUtils.getMnemonicKeyCode(translatedString));
    
    IdeAction action = IdeAction.get(ID_CMD_PRETTY_PRINT_XML,
                                     null,
                                     name,
                                     (String)null,
                                     mnemonic,
                                     null,
                                     null,
                                     true);
    action.addController(this);
    JMenuItem menuItem = mgr.createMenuItem(action, 1.0F);
    return menuItem;
  }

  /**
   * Navigator variant that shows the item in any popup, without the CodeEditor view check.
   */
  private class NavContextMenuListener implements ContextMenuListener 
  {
    public boolean handleDefaultAction(Context context) 
    {
      return false;
    }

    public void menuWillHide(ContextMenu popup) 
    {
    }

    public void menuWillShow(ContextMenu popup) 
    {
      _menuWillShowImpl(popup);
    }
  }
  
  /**
   * Runs from the constructor so getNavigatorContextMenuListener never returns null.
   */
  private void init() 
  {
    _navMenuListener = this.new NavContextMenuListener();
  }

  PrettyPrintController()
  {
    init();
  }
}
