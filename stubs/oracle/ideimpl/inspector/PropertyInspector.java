// Stand-in for the IDE host (JDeveloper): a property sheet as a page of the IDE's inspector window.
package oracle.ideimpl.inspector;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.controls.Toolbar;
import oracle.ide.inspector.InspectorWindow;
import oracle.ide.view.View;

/**
 * A property sheet shown in the IDE's inspector window. While attached
 * to its window (toolbar state 0) its "union" button sits, after a
 * separator, on the window's toolbar; in other states it is taken off.
 * A popup trigger on a row shows the row's menu, which has the "union"
 * and "status" items.
 */
public abstract class PropertyInspector
  extends oracle.bali.inspector.PropertyInspector
{
  /**
   * The inspector window showing the sheet, or null.
   */
  public InspectorWindow owner;

  /**
   * The separator put before the union button on the window's toolbar.
   */
  public Component separator = new JToolBar.Separator();

  /**
   * The button switching between the union and the intersection of the
   * properties of the inspected objects.
   */
  public AbstractButton unionButton = getStandardToolBarItem("union");

  /**
   * The row menu item switching between union and intersection.
   */
  public JMenuItem unionItem = new JCheckBoxMenuItem("Union");

  /**
   * The row menu item showing or hiding the status area.
   */
  public JMenuItem statusItem = new JCheckBoxMenuItem("Status");

  /**
   * Creates a sheet.
   */
  public PropertyInspector()
  {
    unionItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        unionButton.doClick();
      }
    });
    statusItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setStatusVisible(statusItem.isSelected());
      }
    });
    getPropertyTable().addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        _showMenu(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        _showMenu(e);
      }
    });
  }

  /**
   * @param owner the inspector window showing the sheet
   */
  public void setOwner(View owner)
  {
    this.owner = (InspectorWindow)owner;
  }

  /**
   * Called when the sheet's place in the owner changes: 0 attached, other
   * states detached or removed. Puts the separator and union button on the
   * owner's toolbar while attached and takes them off otherwise.
   * @param state the new state
   */
  public void toolbarStateChanged(int state)
  {
    Toolbar toolbar = owner.getToolbar();
    if (toolbar == null)
      return;
    if (state == 0)
    {
      toolbar.add(separator);
      toolbar.add(unionButton);
    }
    else
    {
      toolbar.remove(separator);
      toolbar.remove(unionButton);
    }
    toolbar.revalidate();
    toolbar.repaint();
  }

  /**
   * @param row the row, in the table's model
   * @param model the table's model
   * @param data the row's value
   * @return the menu of the row: the "union" and "status" items
   */
  protected JPopupMenu getMenuForRow(int row, PropertyModel model,
                                     Object data)
  {
    unionItem.setEnabled(unionButton.isEnabled());
    unionItem.setSelected(unionButton.isSelected());
    JPopupMenu popup = new JPopupMenu();
    popup.add(unionItem);
    popup.add(statusItem);
    return popup;
  }

  private void _showMenu(MouseEvent e)
  {
    if (!e.isPopupTrigger())
      return;
    JTable table = getPropertyTable();
    int row = table.rowAtPoint(e.getPoint());
    if (row == -1)
      return;
    PropertyModel model = getPropertyModel();
    JPopupMenu popup = getMenuForRow(row, model, table.getValueAt(row, 1));
    if (popup != null && popup.getComponentCount() > 0)
      popup.show(table, e.getX(), e.getY());
  }
}
