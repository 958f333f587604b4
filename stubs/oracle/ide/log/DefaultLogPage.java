// Stand-in for the IDE host (JDeveloper): a log page keeping its lines and a tree, printing them to System.out.
package oracle.ide.log;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.layout.ViewId;

/**
 * A page of the log window.  It keeps the lines written to it and has a
 * tree view for structured messages.  What the page would show is
 * printed to System.out: each line, and the rows of each model set on the
 * tree.  Double-clicking a tree row activates it ({@link #activateObject}).
 */
public abstract class DefaultLogPage implements LogPage
{
  /**
   * @param viewId identifies the page; its name is the page's title
   * @param icon the icon of the page, or null
   * @param closeable true if the user may close the page
   */
  public DefaultLogPage(ViewId viewId, Object icon, boolean closeable)
  {
  }

  /**
   * Writes a line to the page and prints it.
   * @param message the line
   */
  public void log(String message)
  {
    synchronized (_lines)
    {
      _lines.add(message);
    }
    System.out.println(message);
  }

  /**
   * @return the lines written to the page since it was last cleared
   */
  public List getLines()
  {
    synchronized (_lines)
    {
      return new ArrayList(_lines);
    }
  }

  /**
   * Clears the lines and the tree.
   */
  public void clearAll()
  {
    synchronized (_lines)
    {
      _lines.clear();
    }
    getTree().setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
  }

  /**
   * Shows the page in the log window.
   */
  public void show()
  {
    LogManager.getLogManager().showPage(this);
  }

  /**
   * @return the view the page shows: its tree, or null for its lines
   */
  public Object getCurrentView()
  {
    return _currentView;
  }

  /**
   * @param view the view to show: the page's tree
   */
  public void setCurrentView(JTree view)
  {
    _currentView = view;
  }

  /**
   * @return the tree view of the page
   */
  public synchronized JTree getTree()
  {
    if (_tree == null)
    {
      _tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
      _tree.addPropertyChangeListener(JTree.TREE_MODEL_PROPERTY,
        new PropertyChangeListener()
        {
          public void propertyChange(PropertyChangeEvent e)
          {
            TreeModel model = (TreeModel)e.getNewValue();
            _print(model, model.getRoot(), "");
          }
        });
      _tree.addMouseListener(new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
            if (e.getClickCount() == 2 && path != null)
            {
              activateObject(path.getLastPathComponent());
            }
          }
        });
    }
    return _tree;
  }

  /**
   * Called when the user activates a row of the tree.  Does nothing by
   * default.
   * @param node the tree node of the row
   */
  protected void activateObject(Object node)
  {
  }

  // prints the rows below a tree node, indented by depth
  private static void _print(TreeModel model, Object parent, String indent)
  {
    for (int i = 0; i < model.getChildCount(parent); i++)
    {
      Object child = model.getChild(parent, i);
      System.out.println(indent + child);
      _print(model, child, indent + "  ");
    }
  }

  private final List _lines = new ArrayList();
  private JTree _tree;
  private Object _currentView;
}
