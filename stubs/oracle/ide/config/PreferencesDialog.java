// Stand-in for the IDE host (JDeveloper): Tools > Preferences: the registered settings pages over copies of the settings; OK applies and stores them.
package oracle.ide.config;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.util.Copyable;

/**
 * The Preferences dialog: a tree of the pages registered with
 * {@link ClientSetting#registerUI} and the page selected in it.  The pages
 * edit copies of the settings data, found in the context under their data
 * keys; a page is loaded (onEntry) when first shown.  OK saves every shown
 * page (onExit; a {@link TraversalException} keeps the dialog open on that
 * page), copies the data back into the settings, tells the pages that are
 * {@link ApplyListener}s and writes the settings file.  Cancel drops the
 * copies.
 */
public class PreferencesDialog
{
  /**
   * @param settings the settings the pages edit
   */
  public PreferencesDialog(IdeSettings settings)
  {
    _settings = settings;
    _pages.add(new JPanel(), "");
    for (Iterator c = settings.getClientSettings().values().iterator(); c.hasNext(); )
    {
      Map data = ((ClientSetting)c.next()).getAllData();
      for (Iterator d = data.entrySet().iterator(); d.hasNext(); )
      {
        Map.Entry entry = (Map.Entry)d.next();
        Copyable original = (Copyable)entry.getValue();
        _originals.put(entry.getKey(), original);
        _context.put((String)entry.getKey(), original.copyTo(null));
      }
    }
  }

  /**
   * Shows the dialog and waits until it is closed.
   * @param parent the component the dialog is shown over, or null
   * @return true if OK applied the pages
   */
  public boolean runDialog(Component parent)
  {
    final JEWTDialog dialog = JEWTDialog.createDialog(parent, "Preferences", 3);
    final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    List navigables = ClientSetting.getRegisteredUIs();
    for (int i = 0; i < navigables.size(); i++)
    {
      _addNode(root, (Navigable)navigables.get(i));
    }
    final JTree tree = new JTree(root);
    tree.setRootVisible(false);
    for (int row = 0; row < tree.getRowCount(); row++)
    {
      tree.expandRow(row);
    }
    final JLabel title = new JLabel();
    JPanel right = new JPanel(new BorderLayout(6, 6));
    right.add(title, BorderLayout.NORTH);
    right.add(_pages, BorderLayout.CENTER);
    tree.addTreeSelectionListener(new TreeSelectionListener()
    {
      public void valueChanged(TreeSelectionEvent e)
      {
        Navigable n = (Navigable)((DefaultMutableTreeNode)
          e.getPath().getLastPathComponent()).getUserObject();
        title.setText(n.getLabel());
        _showPage(n);
      }
    });
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                      new JScrollPane(tree), right);
    split.setDividerLocation(180);
    split.setPreferredSize(new Dimension(820, 480));
    dialog.setContent(split);
    dialog.addVetoableChangeListener(new VetoableChangeListener()
    {
      public void vetoableChange(PropertyChangeEvent e)
        throws PropertyVetoException
      {
        if (JEWTDialog.isDialogClosingEvent(e))
        {
          DefaultTraversablePanel failed = _exitPages(dialog);
          if (failed != null)
          {
            tree.setSelectionPath(_findPath(root, failed));
            throw new PropertyVetoException("page not accepted", e);
          }
        }
      }
    });
    tree.setSelectionRow(_firstPageRow(tree));
    boolean ok = dialog.runDialog();
    dialog.dispose();
    if (ok)
    {
      _apply();
    }
    else
    {
      _fire(false);
    }
    return ok;
  }

  private void _addNode(DefaultMutableTreeNode parent, Navigable navigable)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(navigable);
    parent.add(node);
    Navigable[] children = navigable.getChildNavigables();
    for (int i = 0; i < children.length; i++)
    {
      _addNode(node, children[i]);
    }
  }

  private int _firstPageRow(JTree tree)
  {
    for (int row = 0; row < tree.getRowCount(); row++)
    {
      Object n = ((DefaultMutableTreeNode)tree.getPathForRow(row)
        .getLastPathComponent()).getUserObject();
      if (((Navigable)n).getTraversableClass() != null)
      {
        return row;
      }
    }
    return 0;
  }

  // shows the page of a navigable, creating and loading it the first time
  private void _showPage(Navigable navigable)
  {
    DefaultTraversablePanel panel = (DefaultTraversablePanel)_panels.get(navigable);
    if (panel == null && navigable.getTraversableClass() != null)
    {
      try
      {
        panel = (DefaultTraversablePanel)navigable.getTraversableClass().newInstance();
      }
      catch (Exception e)
      {
        throw new IllegalStateException("cannot create " +
          navigable.getTraversableClass().getName() + ": " + e);
      }
      panel.onEntry(_context);
      _panels.put(navigable, panel);
      _pages.add(panel, String.valueOf(System.identityHashCode(navigable)));
    }
    if (panel != null)
    {
      ((CardLayout)_pages.getLayout()).show(
        _pages, String.valueOf(System.identityHashCode(navigable)));
    }
    else
    {
      ((CardLayout)_pages.getLayout()).show(_pages, "");
    }
  }

  // saves every shown page; returns the one that refused, or null
  private DefaultTraversablePanel _exitPages(Component dialog)
  {
    for (Iterator i = _panels.values().iterator(); i.hasNext(); )
    {
      DefaultTraversablePanel panel = (DefaultTraversablePanel)i.next();
      try
      {
        panel.onExit(_context);
      }
      catch (TraversalException e)
      {
        JOptionPane.showMessageDialog(dialog, e.getMessage(), "Preferences",
                                      JOptionPane.ERROR_MESSAGE);
        return panel;
      }
    }
    return null;
  }

  private TreePath _findPath(DefaultMutableTreeNode root, DefaultTraversablePanel panel)
  {
    for (Iterator i = _panels.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry entry = (Map.Entry)i.next();
      if (entry.getValue() == panel)
      {
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); )
        {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
          if (node.getUserObject() == entry.getKey())
          {
            return new TreePath(node.getPath());
          }
        }
      }
    }
    return null;
  }

  // copies the edited data into the settings, tells the pages, stores them
  private void _apply()
  {
    for (Iterator i = _originals.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry entry = (Map.Entry)i.next();
      ((Copyable)_context.find((String)entry.getKey())).copyTo(entry.getValue());
    }
    _fire(true);
    try
    {
      _settings.save();
    }
    catch (IOException e)
    {
      System.err.println("Settings not written to " + _settings.getFile() + ": " + e);
    }
  }

  private void _fire(boolean apply)
  {
    ApplyEvent event = new ApplyEvent(_context);
    List panels = new ArrayList(_panels.values());
    for (int i = 0; i < panels.size(); i++)
    {
      if (panels.get(i) instanceof ApplyListener)
      {
        if (apply)
        {
          ((ApplyListener)panels.get(i)).apply(event);
        }
        else
        {
          ((ApplyListener)panels.get(i)).cancel(event);
        }
      }
    }
  }

  private final IdeSettings _settings;
  private final TraversableContext _context = new TraversableContext();
  private final Map _originals = new LinkedHashMap();
  private final Map _panels = new LinkedHashMap();
  private final JPanel _pages = new JPanel(new CardLayout());
}
