package oracle.bali.xml.gui.swing.util;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * The Scrollable of a pane without scrollable content: no preferred
 * viewport size, scrolling by one pixel or by the visible extent, and no
 * tracking of the viewport size.
 */
public final class NullScrollable implements Scrollable
{
  /**
   * The only instance.
   */
  public static final Scrollable ONLY = new NullScrollable();

  private NullScrollable()
  {
  }

  public Dimension getPreferredScrollableViewportSize()
  {
    return new Dimension();
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
                                        int direction)
  {
    return 1;
  }

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation,
                                         int direction)
  {
    return (orientation == SwingConstants.VERTICAL) ?
      visibleRect.height : visibleRect.width;
  }

  public boolean getScrollableTracksViewportWidth()
  {
    return false;
  }

  public boolean getScrollableTracksViewportHeight()
  {
    return false;
  }
}
