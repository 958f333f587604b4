// Stand-in for the IDE host (JDeveloper): the component palette window, a view over the palette's UI.
package oracle.ide.palette;

import oracle.ide.view.View;
import oracle.ideimpl.palette.PaletteImpl;
import oracle.ideimpl.palette.PaletteUI;

/**
 * The window of the component palette: a view whose GUI is the palette's
 * user interface, a PaletteUI over the palette.
 */
public class PaletteWindow extends View
{
  PaletteWindow(Palette palette)
  {
    _palette = palette;
  }

  /**
   * @return the palette's user interface, created on first use
   */
  public Object getGUI()
  {
    if (_gui == null)
    {
      _gui = new PaletteUI(_palette);
    }
    return _gui;
  }

  /**
   * Shows the pages for a node type: it becomes the palette's page type.
   * @param type the node type
   */
  public void showType(String type)
  {
    PaletteImpl.getInstance().setPageType(type);
  }

  private final Palette _palette;
  private PaletteUI _gui;
}
