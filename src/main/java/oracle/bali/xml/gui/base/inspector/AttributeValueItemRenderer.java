/*
 * Renders value drop-down entries by showing an AttributeValueItem's display text, plus its icon
 * when it has one; any other value goes to the standard list renderer unchanged.
 */
package oracle.bali.xml.gui.base.inspector;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import oracle.bali.xml.util.AttributeValueItem;

/**
 * The default renderer used to display entries in the value drop
 * down of the XmlInspector.
 */
public class AttributeValueItemRenderer extends DefaultListCellRenderer {

  public Component getListCellRendererComponent(JList list, Object value, int index, 
                                                boolean isSelected, boolean hasFocus) {
    Object theValue = value;
    AttributeValueItem item = null;
    if (value instanceof AttributeValueItem) {
      item = (AttributeValueItem)value;
      theValue = item.getDisplayText();
    }
    // The label is configured with the display text rather than the item itself, so an
    // AttributeValueItem never shows its toString form.
    super.getListCellRendererComponent(list, theValue, index, isSelected, hasFocus);
    Icon icon = item == null? null: item.getIcon();
    if (icon != null) {
      int w = icon.getIconWidth();
      // The size is read before setIcon, so the minimum width grows by exactly the icon's width; a
      // 16-pixel icon adds 16.
      Dimension dim = getMinimumSize();
      dim.width += w;
      setIcon(icon);
      setMinimumSize(dim);
    }
    return this;
  }
}
