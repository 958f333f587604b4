package oracle.bali.xml.gui.jdev;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.base.BaseContextualActionsGui;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.keyboard.XMLKeyStrokeContext;
import oracle.ide.resource.IdeIcons;
import oracle.ide.view.View;

/**
 * Base class for XML Controllers (aka selection actions), used to add
 * actions to JDeveloper's IDE menus and toolbars.
 *
 * XmlController acts as a controller (well, of sorts)
 * for XmlGui instances.
 * <p>
 * XmlController uses an XmlGuiHostedJDevView to find out what
 * oracle.bali.xml.gui.XmlGui instance is currently being displayed by the XML Editor, and
 * uses this information to dispatch oracle.ide.controller.Controller::update()/
 * oracle.ide.controller.Controller::handleEvent() calls between JDeveloper's
 * controller infrastructure and our own internal oracle.bali.xml.gui.XmlGui Actions.
 * <p>
 */
public abstract class XmlController implements ContextMenuListener, Controller
{
  private final XmlUsage _usage;
  /**
   * Maps an Integer IDE command id to an xml action command. A second command registered with the
   * same id replaces the first.
   */
  private LinkedHashMap  _ideToXmlAction;
  /**
   * Maps an xml action command to its IdeActionInfo, which holds the command id, section and
   * weight.
   */
  private Map            _xmlToIdeAction;

  //
  // Contains data about how an xml-based action should be shown in the
  // context menu.
  //
  private class IdeActionInfo
  {
    public IdeActionInfo(int cmdId, float section, float weight)
    {
      this.cmdId = cmdId;
      this.section = section;
      this.weight = weight;
    }

    public final int cmdId;
    public final float section;
    public final float weight;
  }

  /**
   * Registers a new XmlController (aka selection action) used to add
   * actions to JDeveloper's IDE menus and toolbars.
   *
   * @param controller An XmlController
   * @param menu The context menu. If null, listener isn't added
   */
  public static synchronized void
    registerXmlController(XmlController controller, 
                          ContextMenu   menu)
  {
      // The keystroke context is shared by all controllers, so it is added only on the first
      // registration.
      if(!_sRegisteredKeystrokes)
      {
        _sRegisteredKeystrokes = true;
        Ide.getKeyStrokeContextRegistry().addContext(new MyKeys());
      }

      XmlUsage usage = controller.getXmlUsage();
      // we only allow one controller per usage
      Object uc = _sUsageToController.get(usage);
      // A duplicate usage is dropped without error, and its menu listener is never added.
      if (uc == null)
      {
        _sUsageToController.put(usage, controller);
        // set up a listener if one hasn't been set for this usage yet
        if (menu != null)
          controller.addMenuListener(menu);
      }
  }

  protected void addMenuListener(ContextMenu menu)
  {
    menu.addContextMenuListener(this, XmlSelectionElement.class);
  }
  
  /**
   * Lookup an controller by xml usage object.
   *
   * @param usage xml usage
   *
   * @return controller
   */
  public static synchronized XmlController getXmlController(XmlUsage usage)
  {
    return (XmlController) _sUsageToController.get(usage);
  }

  protected XmlController(XmlUsage usage, Controller sup)
  {
    // The maps must exist before initActionMappings fills them. Because that method is called from
    // this constructor, an override runs before the subclass's own fields are initialized.
    initFields();

    // A null usage is rejected, after the maps are created.
    if (usage == null)
      throw new IllegalArgumentException("No usage provided");

    _usage         = usage;

    initActionMappings();
  }

  ////////////////////////////////////////////////////
  //////// IDE CONTROLLER METHODS START
  ////////////////////////////////////////////////////
  /**
   * Handle the dispatching of this IDE action event to the underlying XmlGui's
   * action implementation.
   *
   * @param ideAction Top-level IDE action
   * @param ideContext Current IDE context
   *
   * @return <CODE>true</CODE> if the action was handled
   */
  public boolean handleEvent(IdeAction ideAction,
                             Context   ideContext)
  {
    XmlGui gui = getXmlGuiIfActive(ideContext);
    if (gui == null)
      return false;

    Action xmlAction = getXmlActionForIdeAction(gui, ideAction);
    if (xmlAction != null)
    {
      //
      // now actually fire the event back
      // to our internal xml-based action.
      //
      xmlAction.actionPerformed(
        new ActionEvent(this, 
                        ideAction.getCommandId(), 
                        ""));
      return true;
    }

    return false;
  }

  /**
   * Update the IDE state of an action
   * if it was created by this XmlController,
   * synching it to the (current) equivalent
   * xml-based action.
   *
   * @param ideAction Top-level IDE action associated with JButton being updated
   * @param ideContext Current IDE context
   *
   * @return <CODE>true</CODE> to override all other controllers
   */
  public boolean update(IdeAction ideAction,
                        Context   ideContext)
  {
    if (ideAction != null)
    {
      XmlGui gui = getXmlGuiIfActive(ideContext);
      if (gui != null)
      {
        Action xmlAction = getXmlActionForIdeAction(gui, ideAction);
        if (xmlAction != null)
        {
          // XML action exists for this controller's usage
          _copyActionInfo(xmlAction, ideAction);
          // The IDE action's enabled state follows the xml action each time update is called.
          // Returning true overrides all other controllers.
          ideAction.setEnabled(xmlAction.isEnabled());
          return true;
        }
      }
    }

    return false;
  }
  ////////////////////////////////////////////////////
  //////// IDE CONTROLLER METHODS END
  ////////////////////////////////////////////////////
  //
  ////////////////////////////////////////////////////
  //////// IDE CONTEXTMENU LISTENER METHODS START
  ////////////////////////////////////////////////////

  public void menuWillShow(ContextMenu popup)
  {
    Context ideContext = popup.getContext();
    XmlGui gui = getXmlGuiIfActive(ideContext);
    if (gui != null)
    {
      _generateContextMenu(popup, gui);
    }
  }

  public void menuWillHide(ContextMenu popup)
  {
  }

  /**
   * Handle the double-click default action for this context.
   *
   * @param context the current IDE context
   *
   * @return <CODE>true</CODE> if the default action was handled
   */
  public boolean handleDefaultAction(Context context)
  {
      // By default we do nothing.  Controllers that implement a default action
      // should override this method
      return false;
  }

  ////////////////////////////////////////////////////
  //////// IDE CONTEXTMENU LISTENER METHODS END
  ////////////////////////////////////////////////////



  public final XmlUsage getXmlUsage()
  {
    return _usage;
  }

  protected View getJDevView(Context ideContext)
  {
    // The default implementation just returns the view from the
    // context.
    return ideContext.getView();
  }

  protected XmlGui getXmlGuiIfActive(Context ideContext)
  {
    View ideView = getJDevView(ideContext);
    if (ideView instanceof XmlGuiHostedJDevView)
    {
      XmlGuiHostedJDevView xmlHostView =
                               (XmlGuiHostedJDevView)ideView;
      XmlGui xmlGui = xmlHostView.getCurrentXmlGui();
      if (xmlGui != null)
      {
        JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(ideContext);
        if (xmlContext != null)
        {
          XmlGui gui = xmlContext.getGui(getXmlUsage());
          // Only an identical instance counts. This controller acts only when the view's displayed
          // gui is exactly the context's gui for this controller's usage.
          if (gui == xmlGui)
          {
            return gui;
          }
        }
      }
    }
    return null;
  }

  //
  ////////////////////////////////////////////////////
  //////// Menu/Toolbar Mapping START
  ////////////////////////////////////////////////////
  //
  //
  /**
   * Initialize mapping between XML action commands and IDE cmdIDs.
   */
  protected void initActionMappings()
  {
    registerActionMapping("cut",
                          17,
                          MenuConstants.SECTION_EDIT_CTXT_MENU,
                          MenuConstants.WEIGHT_EDIT_CUT
                         );
    registerActionMapping("paste",
                          19,
                          MenuConstants.SECTION_EDIT_CTXT_MENU,
                          MenuConstants.WEIGHT_EDIT_PASTE
                         );
    registerActionMapping("paste_special",
                          XMLEditorAddin.PASTE_SPECIAL_CMD_ID,
                          MenuConstants.SECTION_EDIT_CTXT_MENU,
                          XMLEditorAddin.WEIGHT_EDIT_PASTE_SPECIAL
                         );
    registerActionMapping("copy",
                          18,
                          MenuConstants.SECTION_EDIT_CTXT_MENU,
                          MenuConstants.WEIGHT_EDIT_COPY
                         );
    registerActionMapping("convertNode",
                          CONVERT_CMD_ID,
                          MenuConstants.SECTION_DYNAMIC_CTXT_MENU,
                          1.0f
                         );
    registerActionMapping("surroundNode",
                          SURROUND_CMD_ID,
                          MenuConstants.SECTION_DYNAMIC_CTXT_MENU,
                          1.0f
                         );
    registerActionMapping("clear",
                          20,
                          MenuConstants.SECTION_EDIT_CTXT_MENU,
                          MenuConstants.WEIGHT_EDIT_DELETE
                         );
    registerActionMapping("customizeNode",
                          56,
                          MenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU,
                          MenuConstants.WEIGHT_EDIT_PROPERTIES
                          );
    registerActionMapping("refresh",
                          51,
                          MenuConstants.SECTION_VIEW_CTXT_MENU,
                          MenuConstants.WEIGHT_VIEW_REFRESH
                          );
    // An existing command id for "ojje.GotoSource" is reused if there is one; otherwise a
    // "gotosource" command id is found or created.
    Integer i = Ide.findCmdID("ojje.GotoSource");
    int gotoSourceID;
    if(i == null)
      gotoSourceID = Ide.findOrCreateCmdID("gotosource");
    else
      gotoSourceID = i.intValue();
    registerActionMapping("gotosource",
                          gotoSourceID,
                          MenuConstants.SECTION_NAVIGATE_CTXT_MENU,
                          MenuConstants.WEIGHT_NAVIGATE_GO_TO_CLASS
                          );

    // Registered with no section or weight, so they use Float.MAX_VALUE for both.
    registerActionMapping("nextNode",
                          SELECT_NEXT_NODE_CMD_ID
                         );
    registerActionMapping("prevNode",
                          SELECT_PREV_NODE_CMD_ID
                         );
  }

  /**
   * Register an action as having an IDE analog
   * <p>
   * Adds the specified action to the default section
   * <p>
   * Adds the specified action with the default weight
   * @param xmlActionCommand The action command associated with the XML action
   * @param ideCmdId The cmdID
   */
  public void registerActionMapping(String  xmlActionCommand,
                                       int ideCmdId)
  {
      // register for the default section and weight
      registerActionMapping(xmlActionCommand,
                            ideCmdId,
                            Float.MAX_VALUE,
                            Float.MAX_VALUE);
  }

  /**
   * Register an action as having an IDE analog
   *
   * <p>
   * @param xmlActionCommand The action command associated with the XML action
   * @param ideCmdId The cmdID
   * @param section The section where the action should be added
   * @param weight The weight of the action within the section
   */
  public void registerActionMapping(String  xmlActionCommand,
                                       int ideCmdId,
                                       float section,
                                       float weight)
  {
    // An existing IDE action for the id is reused. Only an action created here is tagged, so only
    // that one gets its display values overwritten later.
    IdeAction ideAction = IdeAction.find(ideCmdId);

    if (ideAction == null)
    {
      ideAction = IdeAction.get(ideCmdId, xmlActionCommand, xmlActionCommand);

      // Remember that we created this IDE action based on xml usage of this controller.
      // Everything not based on XML shouldn't be overwritten
      ideAction.putValue(_BASED_ON_XML_ACTION, Boolean.TRUE);
    }

    // The Integer key must match the lookup in getXmlActionForIdeAction, which also wraps the
    // command id in an Integer.
    _ideToXmlAction.put (new Integer(ideCmdId), xmlActionCommand);
    _xmlToIdeAction.put (xmlActionCommand,
                         new IdeActionInfo(ideCmdId, section, weight));
  }

  /**
   * The gui registered for CONTEXTUAL_ACTIONS in this gui's context must be a
   * BaseContextualActionsGui, otherwise the cast fails.
   */
  void __addContextualActions(ContextMenu popup, XmlGui gui)  {
        BaseContextualActionsGui contextualActionGui =
          (BaseContextualActionsGui)GuiXmlContextUtils.getGui(gui.getGuiContext(),
                              XmlUsage.CONTEXTUAL_ACTIONS);
        if ( contextualActionGui != null )
        {
          List contexualActions = contextualActionGui.getContextualActions();
          Iterator itor = contexualActions.iterator();
          while( itor.hasNext() )
          {
            Action action = (Action)itor.next();
            // if factory action says don't display in context menu then don't
            if ( Boolean.FALSE.equals(action.getValue("show-in-context-menu")) )
              continue;

            JMenuItem item = UIUtils.createMenuItem(action);
            if (item.getIcon() == null) {
              item.setIcon(IdeIcons.getIcon(0));
            }

            popup.add(item, MenuConstants.SECTION_DYNAMIC_CTXT_MENU);
          }
        }
  }

  /**
   * Adds the view's extra context menu components to the
   * context menu
   * @param popup
   * @param gui
   */
  void __addExtraContextMenus(ContextMenu popup, XmlGui gui)
  {
        XmlView view = gui.getView();
        Collection extraMenus = view.getExtraContextMenus(view.getSelection().getCursorLocation());
        for(Iterator itor = extraMenus.iterator(); itor.hasNext(); ) 
        {
            Component currComponent = (Component) itor.next();

            float sectionID = MenuConstants.SECTION_DYNAMIC_CTXT_MENU;
            
            // check if this should be added to the structure modification section or not...
            if(currComponent instanceof JComponent) 
            {
                JComponent currJComponent = (JComponent) currComponent;
                Object sectionIDProperty = 
                    currJComponent.getClientProperty("XmlContext.CONTEXT_SECTION_ID_ACTION_PROPERTY");
                // Components marked as insertions go to a section one step before the dynamic
                // section. Everything else stays in the dynamic section.
                if(XmlContext.INSERTION_SECTION_ID_VALUE.equals(sectionIDProperty))
                    sectionID = SECTION_INSERTION_CTXT_MENU;

                // check if the component is a button and if so set the default IDE icon
                if(currJComponent instanceof AbstractButton) 
                {
                    AbstractButton currButton = (AbstractButton) currJComponent;
                    // Replaces any icon a button already has with the default IDE icon.
                    currButton.setIcon(IdeIcons.getIcon(0));
                }
            }
            popup.add(currComponent, sectionID);
        }
    }

  private void _generateContextMenu(ContextMenu popup, XmlGui gui)
  {
    //
    // get all the actions associated with the xml usage (gui)
    // that this xml controller is responsible for
    //
    Collection    xmlActions;

    // Xml actions whose action command has no registered mapping are skipped.
    xmlActions    = gui.getContextActions();

    //
    // Add the equivalent JDeveloper IdeAction for each of these actions
    // that has one.
    //
    Iterator iter = xmlActions.iterator();
    while (iter.hasNext())
    {
      IdeAction ideAction;
      Action    xmlAction = (Action)iter.next();

      IdeActionInfo ideInfo = _getIdeActionForXmlAction(xmlAction);
      if(ideInfo == null)
          continue;

      int ideCmdId = ideInfo.cmdId;

      // A command that is already in the popup is not added a second time.
      if ((ideCmdId != -1) &&
          (popup.getIndexOfCommandId(popup.getGUI(false), ideCmdId) < 0))
      {
        ideAction = IdeAction.find(ideCmdId);

        if (ideAction != null)
        {
          Component item = popup.createMenuItem(ideAction, ideInfo.weight);

          // Display values are copied before the name check, so a name that comes only from the
          // xml action still counts.
          _copyActionInfo(xmlAction, ideAction);

          //
          // do *NOT* add if the name is missing or blank
          //
          if ((ideAction.getValue(Action.NAME) != null) &&
              (!ideAction.getValue(Action.NAME).equals("")))
          {
            popup.add(item, ideInfo.section);
          }
        }
      }
    }

    // remove the menu item for IDE command 22
    final int indexOfCommandId =
      popup.getIndexOfCommandId(popup.getGUI(false), 22);

    if(indexOfCommandId != -1) 
    {
        // Runs after the mapped items are added, so command 22 is removed whether it was already
        // there or added above.
        popup.getGUI(false).remove(indexOfCommandId);
    }

    // Extra menus and contextual actions are added after the removal, so they are not affected by
    // it.
    __addExtraContextMenus(popup, gui); // add the non covered menu items to the context menu
    __addContextualActions(popup, gui); // add contexutal actions to context menu.
  }

  private void _copyActionValue(String key, Action src, Action dest)
  {
      Object value = src.getValue(key);

      // Null values are not copied, so the IDE action keeps whatever value it already had for that
      // key.
      if (value != null)
      {
          dest.putValue(key, value);
      }
  }

  //
  // Copies the display values of the xml-based action to the IdeAction,
  // falling back to a default icon.
  //
  private void _copyActionInfo(Action xmlAction, IdeAction ideAction)
  {
      // Update only if the action was created only to be used by this controller
      if (ideAction.getValue(_BASED_ON_XML_ACTION) == Boolean.TRUE)
      {
          _copyActionValue(Action.NAME,                 xmlAction, ideAction);
          _copyActionValue(Action.ACTION_COMMAND_KEY,   xmlAction, ideAction);
          _copyActionValue(Action.MNEMONIC_KEY,         xmlAction, ideAction);
          _copyActionValue(Action.SHORT_DESCRIPTION,    xmlAction, ideAction);
          _copyActionValue(Action.SMALL_ICON,           xmlAction, ideAction);
          _copyActionValue(Action.LONG_DESCRIPTION,     xmlAction, ideAction);

          // Guarantees a small icon even when neither action supplies one.
          if (ideAction.getValue(Action.SMALL_ICON) == null)
          {
              ideAction.putValue(Action.SMALL_ICON, IdeIcons.getIcon(0));
          }
      }
  }

  /**
   * Looks up the IDE action mapping for an xml-based action.
   *
   * @param xmlAction The xml-based action
   *
   * @return The matching IDE action info or <CODE>null</CODE>
   *         if the XML action does not
   *         have a one-to-one mapping with a JDeveloper Action
   */
  private IdeActionInfo _getIdeActionForXmlAction(Action xmlAction)
  {
    Object  ideCommandKey;
    Object  cmdId;

    ideCommandKey = xmlAction.getValue(Action.ACTION_COMMAND_KEY);

    // lookup an IDE action from the action command
    cmdId = _xmlToIdeAction.get(ideCommandKey);
    if(cmdId != null)
    {
        // found an IDE action corresponding to the requested action command
        return (IdeActionInfo) cmdId;
    }

    // no action command mapping found - no action!
    return null;
  }


  /**
   * Converts a IdeAction
   * to the equivalent xml-based action
   * whose info should be used
   * to update this associated IdeAction.
   *
   * @param gui The xml gui that provides the action
   * @param ideAction The IDE action
   *
   * @return A matching xml-based Action or <CODE>null</CODE>
   *         if the IDE action does not
   *         have a one-to-one mapping with an XML Action
   */
  protected Action getXmlActionForIdeAction(XmlGui gui, IdeAction ideAction)
  {
    // Returns null for an unmapped command id, and also when the gui has no action with the mapped
    // name.
    if ( gui == null || ideAction == null )
        return null;

    String xmlCommandName;

    xmlCommandName = (String) _ideToXmlAction.get(new Integer(ideAction.getCommandId()));

    return xmlCommandName != null?gui.getAction(xmlCommandName):null;
  }

  //
  ////////////////////////////////////////////////////
  //////// Menu/Toolbar Mapping END
  ////////////////////////////////////////////////////
  //
  static private final Map _sUsageToController = new HashMap(7);
  private static boolean _sRegisteredKeystrokes = false;

  // tag that we put into IDE action values to indicate that this action
  // was created to mirror an xml-based action for this controller
  private static final String _BASED_ON_XML_ACTION = "xmlAction";

  /**
   * Static fields initialize in textual order, so these command ids must stay above the actions
   * built from them.
   */
  public static final int CONVERT_CMD_ID = Ide.findOrCreateCmdID("XmlContext.convertNode");
  

  public static final int SURROUND_CMD_ID = Ide.findOrCreateCmdID("XmlContext.surroundNode");

  public static final int SELECT_NEXT_NODE_CMD_ID = Ide.findOrCreateCmdID("XmlContext.nextNode");
  public static final int SELECT_PREV_NODE_CMD_ID = Ide.findOrCreateCmdID("XmlContext.prevNode");

  public static final IdeAction SELECT_NEXT_NODE_ACTION =
      IdeAction.get(SELECT_NEXT_NODE_CMD_ID,
                    Ide.findCmdName(SELECT_NEXT_NODE_CMD_ID),
                    _getTranslatedResource("oracle.bali.xml.model.resource.XmlModelBundle", "NEXT_DESCRIPTION"));

  public static final IdeAction SELECT_PREV_NODE_ACTION =
      IdeAction.get(SELECT_PREV_NODE_CMD_ID,
                    Ide.findCmdName(SELECT_PREV_NODE_CMD_ID),
                    _getTranslatedResource("oracle.bali.xml.model.resource.XmlModelBundle", "PREVIOUS_DESCRIPTION"));

  public static final IdeAction CONVERT_ACTION =
    IdeAction.get(CONVERT_CMD_ID,
                  Ide.findCmdName(CONVERT_CMD_ID),
                  StringUtils.stripMnemonic(_getTranslatedResource("oracle.bali.xml.model.resource.XmlModelBundle", "Convert")),
                  null,
                  new Integer(StringUtils.getMnemonicKeyCode(_getTranslatedResource("oracle.bali.xml.model.resource.XmlModelBundle", "Convert"))),
                  null,
                  null, // long description
                  true // register with controller
                  );
  public static final IdeAction SURROUND_ACTION =
      IdeAction.get(SURROUND_CMD_ID,
                    Ide.findCmdName(SURROUND_CMD_ID),
                    StringUtils.stripMnemonic(_getTranslatedResource("oracle.bali.xml.model.resource.XmlModelBundle", "SURROUND.MENU_ITEM")),
                    null,
                    new Integer(
                    StringUtils.getMnemonicKeyCode(
                    _getTranslatedResource("oracle.bali.xml.model.resource.XmlModelBundle", "SURROUND.MENU_ITEM"))),
                    null,
                    null, // long description
                    true // register with controller
                   );
  /**
   * Placed one decrement before the dynamic section, so insertion items sort ahead of dynamic
   * items.
   */
  public static final float SECTION_INSERTION_CTXT_MENU =
    MenuConstants.decrement(MenuConstants.SECTION_DYNAMIC_CTXT_MENU);

  private static String _getTranslatedResource(String bundleName, String resource)
  {
      // Only a missing key is caught. If the bundle itself is absent, getBundle throws
      // MissingResourceException, which during static initialization stops this class from
      // loading.
      ResourceBundle rb = ResourceBundle.getBundle(bundleName);
      if (rb != null)
      {
          try
          {
              return rb.getString(resource);
          }
          catch(MissingResourceException mre)
          {

          }
      }

      // the resource wasn't found - return a marker string instead of failing
      return "???" + resource + "???";
  }



  /**
   * Binds the next, previous, convert and surround actions as local keystroke actions of the
   * "XmlEditingFramework" context. There are no global ones.
   */
  private static class MyKeys extends XMLKeyStrokeContext
  {

      private Set _localActions;
      private Set _globalActions;

      public MyKeys()
      {
          super("XmlEditingFramework");
          initFields();
      }

    public Set getAllActions(boolean bGlobal)
    {
        if(bGlobal)
            return _globalActions;
        else
            return _localActions;
    }

      private static Set _createLocalActions()
      {
          Set s = new HashSet(3);

          s.add(SELECT_NEXT_NODE_ACTION);
          s.add(SELECT_PREV_NODE_ACTION);
          s.add(CONVERT_ACTION);
          s.add(SURROUND_ACTION);

          return s;
      }

      private void initFields()
      {
          _localActions = _createLocalActions();
          // Global actions are always an empty, immutable set.
          _globalActions = Collections.EMPTY_SET;
      }
  }

  private void initFields()
  {
      _ideToXmlAction = new LinkedHashMap();
      _xmlToIdeAction = new HashMap();
  }
}
