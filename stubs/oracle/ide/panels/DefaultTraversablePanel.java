// Stand-in for the IDE host (JDeveloper): a settings panel, loaded on entry and saved on exit.
package oracle.ide.panels;

import javax.swing.JPanel;

import oracle.ide.help.HelpSystem;

/**
 * A panel of a settings dialog.  The dialog calls {@link #onEntry} before
 * showing it and {@link #onExit} when the user confirms.
 */
public abstract class DefaultTraversablePanel extends JPanel
{
  /**
   * Loads the panel from the data of the context; does nothing by default.
   * @param context the data of the dialog
   */
  public void onEntry(TraversableContext context)
  {
  }

  /**
   * Saves the panel into the data of the context; does nothing by default.
   * @param context the data of the dialog
   * @throws TraversalException if the panel's input is not acceptable
   */
  public void onExit(TraversableContext context)
    throws TraversalException
  {
  }

  /**
   * @param helpID the help topic of the panel
   */
  public void setHelpID(String helpID)
  {
    HelpSystem.getHelpSystem().registerTopic(this, helpID);
  }
}
