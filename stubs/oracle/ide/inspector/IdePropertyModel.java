// Stand-in for the IDE host (JDeveloper): the IDE's property model columns beyond the inspector's own.
package oracle.ide.inspector;

import oracle.bali.inspector.PropertyModel;

/**
 * A property model of the IDE, which may also have an icon and a help
 * column.
 */
public abstract class IdePropertyModel extends PropertyModel
{
  /**
   * The column id of a property's icon.
   */
  public static final Object COLUMN_ICON = "oracle.ide.inspector.IdePropertyModel.COLUMN_ICON";

  /**
   * The column id of a property's help (a HelpInfo).
   */
  public static final Object COLUMN_HELP = "oracle.ide.inspector.IdePropertyModel.COLUMN_HELP";
}
