// Stand-in for the IDE host (JDeveloper): listener of the component palette.
package oracle.ide.palette;

/**
 * Told about the component palette by the {@link PaletteManager}.
 */
public interface PaletteListener
{
  /**
   * @param event an item was pressed
   */
  void itemPressed(PaletteEvent event);
}
