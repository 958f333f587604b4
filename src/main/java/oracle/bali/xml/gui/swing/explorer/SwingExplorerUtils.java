package oracle.bali.xml.gui.swing.explorer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.GuiUtils;
import oracle.bali.xml.gui.base.explorer.XmlTreeModel;
import oracle.bali.xml.model.Selection;

import org.w3c.dom.Node;

/**
 * Static helpers that paint the insertion or drop cursor of an XML explorer tree and compute the
 * area that must be repainted for it.
 */
public class SwingExplorerUtils
{
  /**
   * A pending drop location wins over the cursor location. It is drawn in black and may be a box
   * around a node. The plain cursor uses the look-and-feel "textHighlight" color and is only ever
   * drawn as a line in a gap.
   */
  public static void paintSelection(SwingExplorerGui gui, JTree tree, Graphics g)
  {    
    Selection selection = gui.getView().getSelection();
    
    DomPosition dropPos = selection.getDropLocation();
    if (dropPos != null)
    {
      _drawInsertionCursor(gui,
                           tree,
                           g, 
                           selection.getDropLocation(), 
                           Color.black,
                           true);
    }
    else
    {
      _drawInsertionCursor(gui,
                           tree,
                           g, 
                           selection.getCursorLocation(), 
                           UIManager.getColor("textHighlight"),
                           false);    
    }
  }
  
  /**
   * Draw the insertion cursor to visually indicate where an insertion
   * in the XML document will occur.
   * <p>
   * The insertion cursor is rendered as a horizontal line drawn between
   * two nodes or a rectangle drawn around a node. An arrow tip is also
   * rendered to indicate whether insertion will occur after the insertion
   * target or before it. When the visible position is equivalent to the
   * model position, no arrow is drawn.
   * @param g The graphics object onto which the insertion cursor is drawn
   * @param cursorLocation The location where the insertion will occur
   */
  private static void _drawInsertionCursor(SwingExplorerGui gui,
                          JTree tree,
                          Graphics g, 
                          DomPosition cursorLocation,
                          Color cursorColor,
                          boolean isBoxOK)
  {
    // No insertion will occur, so there's no cursor to draw.
    if (cursorLocation == null)
      return;

    Rectangle bounds = _getInsertionPositionBounds(tree, 
                                                   gui.getTreeModel(), 
                                                   cursorLocation);

    if (bounds != null)
    {
      // Don't draw if the bounds is a box and boxes aren't allowed
      int height = bounds.height;
      // A nonzero height means the position is on the node itself (relative position 0), so the
      // plain cursor draws nothing there.
      if (height != 0 && !isBoxOK)
      {
        return;
      }

      // The caller's color is restored at the end so later painting on the same Graphics is
      // unaffected.
      Color savedColor = g.getColor();
      g.setColor(cursorColor);

      // The insertion location is a node, draw a box around it
      if (height != 0)
      {
        g.drawRect(bounds.x, bounds.y, bounds.width, height);
      }
      // The insertion location is a node gap, draw a line between the nodes
      else
      {
        g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
      }

      // Arrows aren't drawn when the visible position matches the model position
      boolean noArrows = GuiUtils.visiblePositionEquivalentToModelPosition(gui.getView(),
                                                                           gui.getView().getTreeTraversal(),
                                                                           cursorLocation);

      // The arrow tips are different depending on whether insertion occurs before (1) or after (2)
      // the insertion target.
      if (height == 0 && !noArrows)
      {
        int cursorPosition = cursorLocation.getRelativePosition();
        // Relative positions other than 1 and 2 get no arrow. With _ARROW_X, the "before" tip
        // points up toward the previous row and the "after" tip points down toward the next one.
        int[] yCoords =
          (cursorPosition == 1) ? _BEFORE_ARROW_Y :
          (cursorPosition == 2) ? _AFTER_ARROW_Y : null;
        
        if (yCoords != null)
        {
          // render a fill aligned more towards the text
          int transX = bounds.x + bounds.width / 2; 
          // The arrow tables are relative to the origin, so translating puts the tip at the
          // horizontal middle of the line. The translation is undone right after so following
          // drawing uses the original origin.
          g.translate(transX, bounds.y);
          g.fillPolygon(_ARROW_X, yCoords, 3);
          g.translate(-transX, -bounds.y);
        }
      }

      g.setColor(savedColor);
    }
  }

  /**
   * Returns null when the position is null, its target is not visible, or the tree has no bounds
   * for it.
   */
  public static Rectangle getDamagePositionBounds(JTree tree,
                                                  XmlTreeModel model,
                                                  DomPosition position)
  {
    Rectangle bounds = null;
    
    if (position != null)
    {
      bounds = _getInsertionPositionBounds(tree, model, position);
      if (bounds != null)
      {
        // The bounds for a node gap are very small. Putting a small size
        // for the Y dimension and height excludes the up/down arrows from the bounds.
        // Increase the bounds so the arrows are included
        if (bounds.height == 0)
        {
          // The arrows reach from 3 above to 3 below the line. For example, a gap line at y=100
          // with height 0 ends up as y=97 with height 6.
          bounds.y -= 3;
          bounds.height += 5;
        }
        
        // Grow by one pixel so the outline drawn at x + width / y + height
        // is included in the damaged area.
        bounds.width++;
        bounds.height++;
      }
    }

    return bounds;
  }

  private static Rectangle _getInsertionPositionBounds(JTree tree,
                                                       XmlTreeModel model,
                                                       DomPosition position)
  {    
    Node targetNode = position.getTargetNode();
    // The rectangle returned here is modified in place below and also by getDamagePositionBounds.
    TreePath targetPath = model.getPathForDomElement(targetNode);

    // optimization: we are painting only visible items
    if (!tree.isVisible(targetPath))
      return null;
    
    Rectangle boundsRect = tree.getPathBounds(targetPath);
    
    // We're putting an insertion cursor between nodes
    if (boundsRect != null)
    {
      // 0 = on the node, 1 = before it, otherwise after it
      int relativePosition = position.getRelativePosition();
      if (relativePosition != 0)
      {
        // The neighbouring row is the one above for "before" and the one below for "after". There
        // may be no such row, for example before the first row, in which case otherBounds stays
        // null.
        int targetRow = tree.getRowForPath(targetPath);
        
        if (relativePosition == 1)
          targetRow--;
        else
          targetRow++;
          
        // The bounds for the cursor position is exactly between the bounds
        // of the target node and the one of its subsequent/preceding node.
        Rectangle otherBounds = tree.getRowBounds(targetRow);

        // If there's a node above of the target, put cursor in the middle of the gap        
        if (relativePosition == 1)
        {
          // Example: the target is at y=40 and the previous row is at y=20 with height 18. The gap
          // runs from 38 to 40, so the line moves to 40 - (40 - 38) / 2 = 39. With no previous
          // row, the line stays on the target's top edge.
          if (otherBounds != null)
            boundsRect.y -= (boundsRect.y - 
                                 (otherBounds.y + otherBounds.height)) / 2;
        }
        // If there's a node below the target, put cursor in the middle of the gap
        else
        {
          // Example: the target is at y=40 with height 18, so the line starts at 58. If the next
          // row is at y=60, it moves to 58 + (60 - 58) / 2 = 59. With no next row, it stays on the
          // target's bottom edge.
          boundsRect.y += boundsRect.height;
          if (otherBounds != null)
            boundsRect.y += (otherBounds.y - boundsRect.y) / 2;
        }
        // Ensure the bounds has zero height so we render the insertion cursor
        // properly (as a horizontal line).
        boundsRect.height = 0;
      }    
    }
    
    return boundsRect;    
  }

  // constants for rendering the insertion cursor 
    private static final int[] _ARROW_X     =  new int[] { -5, 0, 5 };
    private static final int[] _BEFORE_ARROW_Y =  new int[] { 2, -3, 3 };
    private static final int[] _AFTER_ARROW_Y =  new int[] { -2, 3, -2 };

}
