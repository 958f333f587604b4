// Stand-in for the IDE host (JDeveloper): a component palette item with its stored form (type, help topic).
package oracle.ideimpl.palette;

import oracle.ide.palette.PaletteItem;
import oracle.ideimpl.palette.model.Item;

/**
 * The IDE's palette item: a palette item with its stored form, which keeps
 * its type and help topic.
 */
public class PaletteItemImpl extends PaletteItem
{
  /**
   * See {@link PaletteItem#PaletteItem(String, String, boolean, String,
   * String, String, String, String)}.
   */
  public PaletteItemImpl(String icon, String classPath, boolean persistent,
                         String longLabel, String shortLabel, String type,
                         String editor, String library)
  {
    super(icon, classPath, persistent, longLabel, shortLabel, type, editor,
          library);
    _item = new Item(type);
  }

  /**
   * @return the item's stored form
   */
  public Item getItem()
  {
    return _item;
  }

  private final Item _item;
}
