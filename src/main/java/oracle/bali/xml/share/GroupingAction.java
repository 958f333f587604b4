package oracle.bali.xml.share;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An Action that stands for a group of child actions, shown as a submenu
 * (or inline under its name).  Performing the group itself does nothing.
 */
public class GroupingAction extends AbstractAction
{
  /**
   * Action value key under which an action keeps the identifier of the
   * group it belongs to; menus put a separator between different groups.
   */
  public static final String GROUP_IDENTIFIER = "GroupingAction.GROUP";

  /**
   * Creates the group.
   * @param name the display name of the group
   * @param children the child actions, or null for none
   */
  public GroupingAction(String name, List children)
  {
    super(name);
    _children = (children == null) ? new ArrayList() : new ArrayList(children);
  }

  /**
   * Returns the group identifier of an action, or null.
   */
  public static Object getGroupIdentifier(Action action)
  {
    return action.getValue(GROUP_IDENTIFIER);
  }

  /**
   * Returns a read-only iterator over the child actions.
   */
  public Iterator getChildIterator()
  {
    return Collections.unmodifiableList(_children).iterator();
  }

  public void actionPerformed(ActionEvent e)
  {
  }

  private final List _children;
}
