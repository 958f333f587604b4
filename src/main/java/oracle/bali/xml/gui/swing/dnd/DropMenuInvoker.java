/*
 * Builds a popup menu of the drop operations an OperationProcessor supports and shows it at the
 * drop point, so the user picks how the dropped data is used. invoke turns each supported
 * operation into an Action and lays the actions out either inline under labels or as submenus,
 * with separators where the group changes. Cleanup can be triggered by a chosen item finishing, by
 * the Cancel item, or by the menu being cancelled or hidden. The _needsCleanup flag makes the
 * supplied cleanup task run at most once across all of these paths.
 */
package oracle.bali.xml.gui.swing.dnd;

import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.datatransfer.operation.Operation;
import oracle.bali.xml.model.datatransfer.operation.OperationProcessor;
import oracle.bali.xml.share.ActionProxy;
import oracle.bali.xml.share.GroupingAction;

/**
 * Class designed specifically to deal with the mechanics of asking users how
 * they want to handle the data they're dropping.
 */
class DropMenuInvoker
  implements Runnable, PopupMenuListener
{
  /**
   * The processor's supported operations and their data/position lists supply the menu entries;
   * cleanupTask is only ever run through _cleanupIfNeeded.
   */
  DropMenuInvoker(
    DropTargetDropEvent event,
    AbstractModel      model,
    OperationProcessor processor,
    Runnable           cleanupTask)
  {
    initialize();
    _event = event;
    _model = model;
    _processor = processor;
    _cleanupTask = cleanupTask;
  }

  /**
   * Shows menu to user.
   *
   */
  public void invoke()
  {
    // We handle cleanup ourselves since the menu may be cancelled without
    // any action being performed.
    _mainMenu.addPopupMenuListener(this);

    List allOps = new LinkedList();
    boolean containsSubMenus = false;
    Iterator itor = _processor.getSupportedOperations();
    while (itor.hasNext())
    {
      Operation op = (Operation)itor.next();
      List d_and_p_s = _processor.getListOfDataAndPositions(op);
      // Operations whose createAsAction returns null get no entry; a GroupingAction result means a
      // submenu would be needed.
      Action a = op.createAsAction(_model, d_and_p_s);
      if (a != null)
      {
        allOps.add(a);
        if (a instanceof GroupingAction)
        {
          containsSubMenus = true;
        }
      }
    }

    // With at most two actions of which some are groupings, show the
    // groupings inline under a label instead of as submenus.
    if (containsSubMenus && allOps.size() <= 2)
    {
      boolean first = true;
      Iterator opItor = allOps.iterator();
      while (opItor.hasNext())
      {
        Action nextOp = (Action)opItor.next();

        // A separator goes between top-level entries, never before the first one.
        if (!first)
        {
          _mainMenu.addSeparator();
        }

        if (nextOp instanceof GroupingAction)
        {
          GroupingAction group = (GroupingAction)nextOp;

          // String.valueOf turns a missing NAME into the text "null"; the label only titles the
          // children listed under it and cannot be chosen.
          String ro = String.valueOf(group.getValue(Action.NAME));
          JLabel label = new JLabel(ro);
          _mainMenu.add(label);

          Iterator childs = group.getChildIterator();
          while (childs.hasNext())
          {
            nextOp = (Action)childs.next();
            // Passing _UNSET every time means no group separators appear between children in this
            // inline layout.
            _addToMenu(_mainMenu, nextOp, _UNSET);
          }
        }
        else
        {
          _addToMenu(_mainMenu, nextOp, _UNSET);
        }
        first = false;
      }
    }
    else
    {
      // lastGroup holds the previous entry's group identifier so _addToMenu can add a separator
      // when it changes; for groups A, A, B a separator appears only before the B entry.
      Object lastGroup = _UNSET;
      Iterator opItor = allOps.iterator();
      while (opItor.hasNext())
      {
        Action nextOp = (Action)opItor.next();
        lastGroup = _addToMenu(_mainMenu, nextOp, lastGroup);
      }
    }

    // The separator and Cancel item are added even when no operation produced an action, so the
    // menu always has a way out.
    _mainMenu.addSeparator();

    _mainMenu.add(new CancelAction());

    // The menu opens on the drop target component, 3 pixels right of and below the drop point.
    _mainMenu.show(_event.getDropTargetContext().getComponent(),
                   _event.getLocation().x + _POPUP_OFFSET_X,
                   _event.getLocation().y + _POPUP_OFFSET_Y);

  }

  public void popupMenuCanceled(PopupMenuEvent e)
  {
    // This also fires for submenu popups, which register this listener in _addToMenu.
    _detachAndClean(e);
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e)
  {
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
    // Submenu popups share this listener, so only the main menu's hiding schedules cleanup.
    if (e.getSource() == _mainMenu)
    {
      // The menu is hidden before the selected item's action is performed,
      // so run the cleanup afterwards.
      ((JPopupMenu)e.getSource()).removePopupMenuListener(this);
      SwingUtilities.invokeLater(this);
    }
  }

  /**
   * Detaches this listener from the menu and cleans up.
   */
  private void _detachAndClean(PopupMenuEvent e)
  {
    ((JPopupMenu)e.getSource()).removePopupMenuListener(this);

    _cleanupIfNeeded();
  }

  /**
   * Runs the cleanup task if it hasn't been run yet.
   */
  public void run()
  {
    _cleanupIfNeeded();
  }

  /**
   * Returns the action's group identifier for the caller to pass back with the next action;
   * identifiers are compared by reference.
   */
  private Object _addToMenu(JPopupMenu menu, Action action, Object lastGroup)
  {
    Object curGroup = GroupingAction.getGroupIdentifier(action);
    if (lastGroup != _UNSET && curGroup != lastGroup)
    {
      menu.addSeparator();
    }

    if (action instanceof GroupingAction)
    {
      GroupingAction group = (GroupingAction)action;
      String menuName = (String)group.getValue(Action.NAME);
      JMenu subMenu = new JMenu(menuName);
      subMenu.getPopupMenu().addPopupMenuListener(this);
      // Reset so the submenu's first child gets no leading separator; the children's grouping is
      // tracked separately from the outer menu.
      lastGroup = _UNSET;

      Iterator itor = group.getChildIterator();
      while (itor.hasNext())
      {
        Action next = (Action)itor.next();
        lastGroup = _addToMenu(subMenu.getPopupMenu(), next, lastGroup);
      }

      menu.add(subMenu);
    }
    else
    {
      // Wrap the action so that cleanup happens after it is performed.
      action = new CleanupProxy(action);

      menu.add(action);
    }

    // Even for a submenu the caller continues from the grouping action's own identifier.
    return curGroup;
  }

  private void _cleanupIfNeeded()
  {
    if (_needsCleanup)
    {
      // The flag is cleared before the task runs, so any call reaching here again, including one
      // from the task itself, does nothing.
      _needsCleanup = false;

      _cleanupTask.run();
    }
  }

  private class CleanupProxy extends ActionProxy
  {
    public CleanupProxy(Action action)
    {
      _base = action;
    }

    protected Action getBaseAction()
    {
      return _base;
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        super.actionPerformed(e);
      }
      finally
      {
        // The finally block runs cleanup even if the wrapped action throws.
        _cleanupIfNeeded();
      }
    }

    private final Action _base;
  }

  private class CancelAction extends AbstractAction
  {
    public CancelAction()
    {
      // The item text is looked up through the model's translated strings.
      super(_model.getTranslatedString(_DROP_CANCEL_ACTION_KEY));
    }

    public void actionPerformed(ActionEvent e)
    {
      _cleanupIfNeeded();
    }
  }

  private void initialize()
  {
    // Stays true until the first cleanup.
    _needsCleanup = true;
    _mainMenu = new JPopupMenu();
  }

  private boolean _needsCleanup;

  private JPopupMenu _mainMenu;

  private final DropTargetDropEvent _event;
  private final AbstractModel       _model;
  private final OperationProcessor  _processor;
  private final Runnable            _cleanupTask;

  private static final String _DROP_CANCEL_ACTION_KEY = "DropCancelAction";

  /** offset of the drop menu from the drop location */
  private static final int _POPUP_OFFSET_X = 3;
  private static final int _POPUP_OFFSET_Y = 3;

  /**
   * A private sentinel that no group identifier, not even null, can equal; it means there is no
   * previous entry.
   */
  private static final Object _UNSET = new Object();

}
