package oracle.bali.xml.gui.jdev;

import javax.swing.JComponent;

import oracle.bali.xml.gui.swing.SwingStatusBarGui;
import oracle.bali.xml.model.XmlView;
import oracle.ide.view.StatusProvider;

/**
 * The JDeveloper's version of the status bar GUI.
 */
public class JDevStatusBarGui extends SwingStatusBarGui 
                              implements StatusProvider
{
  public JDevStatusBarGui(XmlView view)
  {
    super(view);
    // The cells are filled once here. getCustomCells returns this same array on every call, so all
    // callers share it.
    _customCells[0] = getFeedbackCell();
    _customCells[1] = getSelectionCell();
  }


  /**
   * Implementation of the getCustomCells method defined by StatusProvider.
   * @return the array of status cell components used by the status bar.
   */
  public JComponent[] getCustomCells()
  {
    return _customCells;
  }


  /**
   * Implementation of the isExpandable method defined by StatusProvider.
   * @param component individual status cell (in "column" format)
   * @return always returns "false"
   */
  public boolean isExpandable(JComponent component)
  {
    // No status cell is ever reported as expandable.
    return false;
  }


  private final JComponent[] _customCells = new JComponent[2];
}
