// Stand-in for the IDE host (JDeveloper): the main window's menu bar, its menus by name.
package oracle.ide.controller;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The menu bar of the main window; its menus are made by name the first
 * time they are asked for.
 */
public class Menubar extends MenuManager
{
  /**
   * Creates an empty menu bar.
   */
  public Menubar()
  {
  }

  /**
   * @return the Swing menu bar
   */
  public JMenuBar getGUI()
  {
    return _bar;
  }

  /**
   * @param name a menu name, e.g. "Edit"
   * @return the menu, made and added to the bar the first time
   */
  public synchronized JMenu getMenu(String name)
  {
    JMenu menu = (JMenu)_menus.get(name);
    if (menu == null)
    {
      menu = new JMenu(name);
      _menus.put(name, menu);
      _bar.add(menu);
    }
    return menu;
  }

  /**
   * Adds an item to a menu in the order of its section and weight.
   * @param item the item (see {@link #createMenuItem})
   * @param menu the menu
   * @param section the section of the item
   */
  public void add(JMenuItem item, JMenu menu, float section)
  {
    insert(menu, item, section);
  }

  private final JMenuBar _bar = new JMenuBar();
  private final Map _menus = new HashMap();
}
