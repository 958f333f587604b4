package oracle.bali.xml.gui.swing.explorer;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;

/**
 * The expanded nodes of an explorer tree, saved before a model change
 * rebuilds the tree and expanded again afterwards, as far as they are still
 * in the document.
 */
public class SavedExpansionState
{
  /**
   * Saves the expanded DOM nodes of the tree.
   * @param gui the explorer gui of the tree
   * @param tree the tree
   */
  public static SavedExpansionState saveState(SwingExplorerGui gui, JTree tree)
  {
    List nodes = new ArrayList();
    Object root = tree.getModel().getRoot();
    // Returns null when the root path is not expanded, hence the null test. Nodes are kept instead
    // of paths; restore looks their paths up again in the tree model.
    Enumeration expanded = tree.getExpandedDescendants(new TreePath(root));
    while (expanded != null && expanded.hasMoreElements())
    {
      Object last = ((TreePath) expanded.nextElement()).getLastPathComponent();
      if (last instanceof Node)
        nodes.add(last);
    }
    return new SavedExpansionState(gui, tree, nodes);
  }

  /**
   * Expands the saved nodes that are still in the document.
   */
  public void restore()
  {
    for (int i = 0; i < _nodes.size(); i++)
    {
      // A null path means the tree model no longer has the node, which is then skipped.
      TreePath path = _gui.getTreeModel().getPathForDomElement((Node) _nodes.get(i));
      if (path != null)
        _tree.expandPath(path);
    }
  }

  private SavedExpansionState(SwingExplorerGui gui, JTree tree, List nodes)
  {
    _gui = gui;
    _tree = tree;
    _nodes = nodes;
  }

  private final SwingExplorerGui _gui;
  private final JTree _tree;
  private final List _nodes;
}
