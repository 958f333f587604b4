// Stand-in for the IDE host (JDeveloper): the label, mnemonic and icon of a menu entry (e.g. an editor's tab).
package oracle.ide.util;

import javax.swing.Icon;

/**
 * The label, mnemonic and icon of a menu entry.
 */
public class MenuSpec
{
  /**
   * @param label the label
   * @param mnemonic the mnemonic key code, or null
   * @param icon the icon, or null
   */
  public MenuSpec(String label, Integer mnemonic, Icon icon)
  {
    _label = label;
    _icon = icon;
  }

  /**
   * @return the label
   */
  public String getLabel()
  {
    return _label;
  }

  /**
   * @return the icon, or null
   */
  public Icon getIcon()
  {
    return _icon;
  }

  private final String _label;
  private final Icon _icon;
}
