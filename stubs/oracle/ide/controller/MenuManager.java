// Stand-in for the IDE host (JDeveloper): makes menu items for actions and keeps menus ordered.
package oracle.ide.controller;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.ide.Ide;

/**
 * Makes menu items for {@link IdeAction}s and inserts items into menus in
 * the order of their section and weight.
 */
public class MenuManager
{
  /**
   * Creates a menu manager.
   */
  protected MenuManager()
  {
  }

  /**
   * Makes a menu item running an action: a check box item if the action's
   * value "Check" is true.
   * @param action the action
   * @param weight the weight of the item within its section
   * @return the item
   */
  public JMenuItem createMenuItem(IdeAction action, float weight)
  {
    JMenuItem item = Boolean.TRUE.equals(action.getValue("Check"))
      ? new JCheckBoxMenuItem(action) : new JMenuItem(action);
    item.putClientProperty(_WEIGHT, new Float(weight));
    return item;
  }

  /**
   * @param name the name of a menu of the main menu bar, e.g. "Edit"
   * @return the menu, made the first time it is asked for
   */
  public static JMenu getJMenu(String name)
  {
    return Ide.getMenubar().getMenu(name);
  }

  /**
   * Inserts an item into a menu after the items of smaller or equal
   * section and weight.
   * @param menu the menu (a menu of a menu bar, or a popup menu)
   * @param item the item
   * @param section the section of the item
   */
  protected static void insert(Container menu, Component item, float section)
  {
    if (menu instanceof JMenu)
    {
      menu = ((JMenu)menu).getPopupMenu();
    }
    if (item instanceof JComponent)
    {
      ((JComponent)item).putClientProperty(_SECTION, new Float(section));
    }
    float weight = _get(item, _WEIGHT);
    int index = 0;
    int count = menu.getComponentCount();
    while (index < count)
    {
      Component other = menu.getComponent(index);
      float otherSection = _get(other, _SECTION);
      if (otherSection > section ||
          (otherSection == section && _get(other, _WEIGHT) > weight))
      {
        break;
      }
      index++;
    }
    menu.add(item, index);
  }

  private static float _get(Component item, String key)
  {
    Object value = (item instanceof JComponent)
      ? ((JComponent)item).getClientProperty(key) : null;
    return (value instanceof Float) ? ((Float)value).floatValue()
                                    : Float.MAX_VALUE;
  }

  private static final String _WEIGHT = "MenuManager.weight";
  private static final String _SECTION = "MenuManager.section";
}
