// Stand-in for the IDE host (JDeveloper): type-ahead navigation in a tree (typing selects the next matching row).
package oracle.ide.controls;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Type-ahead navigation: characters typed within a second of each other
 * form a prefix, and the first row whose text starts with it (ignoring
 * case) is selected, searching from the selected row on (from the next one
 * for a new prefix).  Other keys start a new prefix.
 */
public class KeyNavigationManager
{
  /**
   * The rows of a tree as the navigation sees them.
   */
  public abstract static class TreeKeyAdapter
  {
    /**
     * @param tree the tree, a JTree
     */
    public TreeKeyAdapter(Component tree)
    {
      _tree = (JTree)tree;
    }

    /**
     * @param path the TreePath of a row
     * @return the text of the row
     */
    public abstract String toString(Object path);

    JTree getTree()
    {
      return _tree;
    }

    private final JTree _tree;
  }

  /**
   * @param adapter the tree to navigate
   */
  public KeyNavigationManager(TreeKeyAdapter adapter)
  {
    _adapter = adapter;
  }

  /**
   * Called before the tree handles a key: a typed character extends the
   * prefix and selects the next matching row; the event is then consumed.
   * @param event the key event
   */
  public void preProcessKeyEvent(KeyEvent event)
  {
    char c = event.getKeyChar();
    if ((event.getID() != KeyEvent.KEY_TYPED) || Character.isISOControl(c) ||
        event.isControlDown() || event.isAltDown() || event.isMetaDown())
    {
      return;
    }
    if (event.getWhen() - _lastTyped > _PREFIX_DELAY)
    {
      _prefix.setLength(0);
    }
    _lastTyped = event.getWhen();
    _prefix.append(Character.toLowerCase(c));
    JTree tree = _adapter.getTree();
    int count = tree.getRowCount();
    int first = Math.max(0, tree.getLeadSelectionRow() +
                            ((_prefix.length() == 1) ? 1 : 0));
    for (int i = 0; i < count; i++)
    {
      int row = (first + i) % count;
      TreePath path = tree.getPathForRow(row);
      String text = _adapter.toString(path);
      if ((text != null) && text.toLowerCase().startsWith(_prefix.toString()))
      {
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
        break;
      }
    }
    event.consume();
  }

  /**
   * Called after the tree handled a key: a key press other than a
   * character starts a new prefix.
   * @param event the key event
   */
  public void postProcessKeyEvent(KeyEvent event)
  {
    if ((event.getID() == KeyEvent.KEY_PRESSED) &&
        (event.getKeyChar() == KeyEvent.CHAR_UNDEFINED))
    {
      _prefix.setLength(0);
    }
  }

  private final TreeKeyAdapter _adapter;
  private final StringBuffer _prefix = new StringBuffer();
  private long _lastTyped;

  private static final long _PREFIX_DELAY = 1000;
}
