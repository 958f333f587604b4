package oracle.bali.xml.gui;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

/**
 * Utility class for analyzing the GUI.
 */
public class GuiUtils {

  /**
   * Returns whether or not the cursor position in the visible tree (the
   * hypothetical positions between each node in the hypothetical tree
   * representing what the editor allows the user to place the cursor) is
   * equivalent to the indicated model position.
   *
   * <p>Examples:</p>
   *
   * <pre>
   *   Given:  Text:   Color:   A   B
   *           text      red    3    5
   *                   green
   *                    gold
   *                    blue
   *
   *           hide Text, but no other effect.
   *
   *           Cursor at BOL of 'red' is equivalent to cursor at BOL of '3'
   *
   *           Cursor at END of 'red' is equivalent to cursor at BOL of '3'
   *           unless the node 'green' is hidden, in which case it is
   *           equivalent to cursor at BOL of '5'.
   *
   *           The cursor between 'green' and 'gold' does not exist in
   *           model coordinates (the nodes are DOM siblings, not
   *           following siblings)
   * </pre>
   *
   * <p>Currently this always returns false.</p>
   */
  public static boolean visiblePositionEquivalentToModelPosition(
    XmlView view, TreeTraversal visibleCoords, DomPosition modelPos) {
    return false;
  }

  /**
   * Compares the sibling of a visible node in the visible coordinates with
   * the corresponding sibling in the model (or, if the node has no model
   * analog, in the XmlView's own traversal).
   */
  private static boolean _visisblePositionEqualsModelPosition(
    XmlView view, TreeTraversal visibleCoords, Node visibleNode,
    boolean before) {

    // With before set, this is the preceding visible sibling; otherwise it is the following one.
    Node visibleSibling = _sibling(visibleCoords, visibleNode, before);

    Node modelNode = view.viewToModel(visibleNode);
    if (modelNode != null) {
      // There is an analog to this node in the model
      Node modelSibling = _sibling(
        view.getBaseModel().getTreeTraversal(), modelNode, before);
      // If the model node has nothing on that side, the positions match only when the visible node
      // also has nothing there.
      if (modelSibling == null) {
        return visibleSibling == null;
      }
      // The model sibling is mapped back into view space so it can be compared by identity with
      // the visible sibling.
      Node modelSiblingInView = view.modelToView(modelSibling);
      return modelSiblingInView == visibleSibling;
    }

    // View node is on the edge of invisible content
    if (view.getTreeTraversal() == visibleCoords) {
      // When the visible coordinates are the view's own traversal, the comparison below would
      // compare a traversal with itself, so it always matches.
      return true;
    }
    // A node with no model analog is compared against the view's traversal instead.
    Node xmlViewSibling = _sibling(
      view.getTreeTraversal(), visibleNode, before);
    return visibleSibling == xmlViewSibling;
  }

  /**
   * previous=true selects the previous sibling, false the next one.
   */
  private static Node _sibling(
    TreeTraversal treeTraversal, Node node, boolean previous) {

    return previous ? treeTraversal.getPreviousSibling(node) :
                      treeTraversal.getNextSibling(node);
  }

  //
  // HIDE main ctor
  //
  private GuiUtils () {}
}
