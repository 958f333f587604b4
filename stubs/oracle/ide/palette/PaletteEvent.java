// Stand-in for the IDE host (JDeveloper): an event of the component palette.
package oracle.ide.palette;

import java.util.EventObject;

/**
 * An event of the component palette; its source is the palette manager.
 */
public class PaletteEvent extends EventObject
{
  /**
   * @param source the palette manager
   */
  public PaletteEvent(Object source)
  {
    super(source);
  }
}
