package oracle.bali.xml.util;

import java.beans.PropertyVetoException;

import javax.swing.Icon;

/**
 * One of the values offered for an attribute (e.g. in the inspector's
 * drop-down list): what is shown and the value it gives when chosen.
 */
public abstract class AttributeValueItem
{
  /**
   * Returns the text shown for the item.
   */
  public abstract String getDisplayText();

  /**
   * Returns the value of the attribute when the user picks this item; an
   * item may ask the user first (e.g. with a dialog).
   * @throws PropertyVetoException if no value is to be set (e.g. the user
   *  cancelled)
   */
  public abstract Object selectValue() throws PropertyVetoException;

  /**
   * Returns the icon shown with the item, or null (the default).
   */
  public Icon getIcon()
  {
    return null;
  }

  public String toString()
  {
    return getDisplayText();
  }
}
