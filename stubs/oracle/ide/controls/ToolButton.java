// Stand-in for the IDE host (JDeveloper): a tool bar button.
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A tool bar button showing an action or an icon.
 */
public class ToolButton extends JButton
{
  /**
   * @param actionOrIcon an Action, an Icon, or null for an empty button
   */
  public ToolButton(Object actionOrIcon)
  {
    if (actionOrIcon instanceof Action)
    {
      setAction((Action)actionOrIcon);
    }
    else
    {
      setIcon((Icon)actionOrIcon);
    }
    setFocusable(false);
  }
}
