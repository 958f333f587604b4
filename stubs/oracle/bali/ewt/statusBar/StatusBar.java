// Replacement for the outside library oracle.bali.ewt: a status bar of equally wide, sunken cells.
package oracle.bali.ewt.statusBar;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A status bar; each component added to it becomes a sunken cell.
 */
public class StatusBar extends JComponent
{
  /**
   * Creates a status bar laid out for the given number of cells.
   */
  public StatusBar(int cellCount)
  {
    setLayout(new GridLayout(1, cellCount, 2, 0));
    setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
  }

  protected void addImpl(Component comp, Object constraints, int index)
  {
    if (comp instanceof JComponent)
    {
      ((JComponent) comp).setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createLoweredBevelBorder(),
        BorderFactory.createEmptyBorder(0, 2, 0, 2)));
    }

    super.addImpl(comp, constraints, index);
  }
}
