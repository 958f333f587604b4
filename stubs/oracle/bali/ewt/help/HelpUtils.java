// Replacement for the outside library oracle.bali.ewt: keeps a component's help topic ID as a client property.
package oracle.bali.ewt.help;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Associates context-sensitive help topic IDs with components.
 */
public class HelpUtils
{
  /**
   * Sets the help topic ID of a component.
   */
  public static void setHelpID(JComponent c, String helpID)
  {
    c.putClientProperty(_HELP_ID_KEY, helpID);
  }

  /**
   * Returns the help topic ID of the component, or of its nearest
   * ancestor that has one; null if none has.
   */
  public static String getHelpID(Component c)
  {
    for (; c != null; c = c.getParent())
    {
      if (c instanceof JComponent)
      {
        Object id = ((JComponent) c).getClientProperty(_HELP_ID_KEY);
        if (id != null)
          return (String) id;
      }
    }

    return null;
  }

  private HelpUtils()
  {
  }

  private static final String _HELP_ID_KEY = "oracle.bali.ewt.help.helpID";
}
