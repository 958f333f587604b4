package oracle.bali.xml.util;

import java.util.List;

import javax.swing.ListCellRenderer;

/**
 * Supplies the AttributeValueItems offered for an attribute; implemented
 * by property editors and by providers the metadata names.
 */
public interface AttributeValueItemProvider
{
  /**
   * Returns the items (AttributeValueItem) to offer.
   */
  public List getAttributeValueItems();

  /**
   * Returns true if the items are to be drawn by the renderer from
   * getCustomListCellRenderer().
   */
  public boolean hasCustomRenderer();

  /**
   * Returns the renderer for the item, or null for the default one.
   */
  public ListCellRenderer getCustomListCellRenderer(AttributeValueItem item);
}
