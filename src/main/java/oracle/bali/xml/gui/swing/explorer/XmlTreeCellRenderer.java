package oracle.bali.xml.gui.swing.explorer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * This TreeCellRenderer decorates another TreeCellRenderer with XML specific
 * functionality.
 * Essentially it looks up the icon and tooltip to use for a tree item in the
 * gui and uses them as the icon and tooltip on the renderer it decorates.
 */
public class XmlTreeCellRenderer implements TreeCellRenderer
{
  public XmlTreeCellRenderer(SwingExplorerGui gui, TreeCellRenderer delegate) 
  {
    if (gui == null || delegate == null)
      throw new IllegalArgumentException("No explorer gui or delegate");

    _gui = gui;
    _delegate = delegate;
  }
  
  /**
   * Returns the delegate's rendering component decorated for an XML gui.
   * @param value The node to decorate.
   * @param sel This value is passed to the renderer being decorated.
   * @param expanded This value is passed to the renderer being decorated.
   * @param leaf This value is passed to the renderer being decorated.
   * @param row This value is passed to the renderer being decorated.
   * @param hasFocus This value is passed to the renderer being decorated.
   * @return rendering component for the node to be rendered
   */
  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean sel,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus)
  {
    Icon smallIcon = null;
    String tooltip = null;
    String s = "";
    // Null values, and values the gui says to evade, render as an empty string with no gui icon or
    // tooltip applied.
    if (value != null && !_gui.isNodeToEvade(value))
    {
      smallIcon = _gui.getIcon(value);
      tooltip = _gui.getTooltip(value);
      s = _gui.getTitle(value);
    }
    // The delegate receives the gui's title string instead of the node, so its text always comes
    // from the gui.
    Component c = _delegate.getTreeCellRendererComponent(tree, s, sel, expanded, leaf, row, hasFocus);
    if ((tooltip != null) && (c instanceof JComponent))
      ((JComponent) c).setToolTipText(tooltip);
    // The icon is applied only to JLabel components. Otherwise the delegate's own icon stays.
    if (smallIcon != null && c instanceof JLabel)
      ((JLabel) c).setIcon(smallIcon);
    return c;
  }
  
  private final TreeCellRenderer _delegate;
  private final SwingExplorerGui _gui;
}
