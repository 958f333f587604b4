// Replacement for the outside library oracle.bali.ewt: a row or column of equally sized buttons.
package oracle.bali.ewt.button;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Lays out the buttons added to it at equal size, in a row
 * (<code>SwingConstants.HORIZONTAL</code>) or a column
 * (<code>SwingConstants.VERTICAL</code>).
 */
public class ButtonBar extends JComponent
{
  /**
   * Creates a horizontal button bar.
   */
  public ButtonBar()
  {
    this(SwingConstants.HORIZONTAL);
  }

  /**
   * Creates a button bar with the given orientation.
   */
  public ButtonBar(int orientation)
  {
    setOrientation(orientation);
  }

  /**
   * Sets the orientation, <code>SwingConstants.HORIZONTAL</code> or
   * <code>SwingConstants.VERTICAL</code>.
   */
  public void setOrientation(int orientation)
  {
    setLayout((orientation == SwingConstants.VERTICAL) ?
              new GridLayout(0, 1, 0, _GAP) : new GridLayout(1, 0, _GAP, 0));
    revalidate();
  }

  private static final int _GAP = 5;
}
