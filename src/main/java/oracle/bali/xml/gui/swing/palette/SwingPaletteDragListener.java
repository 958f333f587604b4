package oracle.bali.xml.gui.swing.palette;

import java.awt.Component;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.base.palette.BasePaletteDragListener;

/**
 * Drag listener which initiates drags on palette items.
 */

public abstract class SwingPaletteDragListener extends BasePaletteDragListener
{
  /**
   * Constructor.
   * @param gui The GUI which is associated with this listener.
   * @param paletteRoot The root element of the palette.
   */
  public SwingPaletteDragListener(XmlGui gui, Component paletteRoot)
  {
    // Both arguments go unchanged to the base listener, which does the drag handling.
    super(gui, paletteRoot);
  }
}
