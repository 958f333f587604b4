/*
 * Provides Swing helpers for the XML editor's dialogs. getParentFrame finds a dialog parent frame
 * from an XmlContext. initializeJTable binds Escape, Enter and Ctrl+V on a table to private
 * actions, and diposeJTable later disposes and unbinds the Escape and Enter actions that hold the
 * table. setupListDoubleClickListener closes a dialog when a list item is double-clicked, and
 * NsChangeListener refills a list from two maps. LabelFieldLayout lays out a container's children
 * as alternating label/field pairs, with labels at even indexes and fields at odd indexes.
 */
package oracle.bali.xml.gui.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.model.XmlContext;

public final class UIUtils
{
  /**
   * ROW_SPACE is the vertical gap in pixels between LabelFieldLayout rows, and PROMPT_SPACE is the
   * horizontal gap between the label column and the field column.
   */
  public static final int ROW_SPACE = 5;
  public static final int PROMPT_SPACE = 12;

  /**
   * Returns a JFrame that can be used by most dialogs as his parent
   */
  public static Frame getParentFrame(XmlContext context)
  {
    // A fresh, never-shown JFrame is returned if the context is not a SwingXmlContext, has no root
    // component, or that component has no frame ancestor, so each such call creates a new frame.
    if (context instanceof SwingXmlContext)
    {
      SwingXmlContext sxc =
        (SwingXmlContext) context;

      Component c =
        sxc.getRootDocumentUIComponent();

      if (c != null)
      {
        Frame f =
          WindowUtils.parentFrame(c);

        if (f != null)
          return f;
      }
    }
    return new JFrame();
  }

  public static void initializeJTable(JTable table)
  {
    if (table != null)
    {
      //Add ESC for cancel in cell editing
      KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets these keys reach the table while the cell editor's
      // own component holds focus.
      table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                                    keyStroke,
                                    "cancel");
      table.getActionMap().put("cancel",
                                new EditingAction(table, false));

      //Add Enter to commit in cell editing
      keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
      table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                                    keyStroke,
                                    "commit");
      table.getActionMap().put("commit",
                                new EditingAction(table, true));

      //Swallow Ctrl + v for Paste
      keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK);
      table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                                    keyStroke,
                                    "paste");
      // The shared action is never enabled, so it replaces the table's paste action and Ctrl+V
      // does not paste into the table.
      table.getActionMap().put("paste", 
                                 DummyAction.getInstance());
    }
  }

  public static void diposeJTable(JTable table)
  {
    if (table != null)
    {
      ActionMap map = table.getActionMap();

      // The instanceof test is false for a missing entry or one that other code replaced, so only
      // this class's actions are touched. The entry has to be removed as well, because a disposed
      // action's isEnabled would dereference its cleared table.
      if (map.get("cancel") instanceof EditingAction)
      {
        EditingAction a = (EditingAction)map.get("cancel");
        a.dispose();
        map.remove("cancel");
      }
      if (map.get("commit") instanceof EditingAction)
      {
        EditingAction a = (EditingAction)map.get("commit");
        a.dispose();
        map.remove("commit");
      }
    }
  }

  private UIUtils()
  {
  }

  public static Container createLabelFieldContainer()
  {
    return new JPanel(new LabelFieldLayout());
  }

  public static JMenuItem createMenuItem(Action action)
  {
    return new JMenuItem(action);
  }

  public static void setupListDoubleClickListener(final JList list,
                                                  final JEWTDialog dialog)
  {
    MouseListener mouseListener = new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
        {
          int index = list.locationToIndex(e.getPoint());
          // locationToIndex returns -1 only for an empty list; otherwise it gives the nearest
          // cell, so a double-click below the last row selects the last item.
          if (index != -1)
          {
            list.setSelectedIndex(index);
            dialog.setVisible(false);
          }
        }
      }
    };
    list.addMouseListener(mouseListener);

  }

  /**
   * Looks up the selected display name in nsDisplayNameMap to get a namespace, then looks up that
   * namespace's Collection in creationActionMap. DESELECTED events are ignored, so one combo
   * change rebuilds the list once.
   */
  public static class NsChangeListener implements ItemListener
  {
    public NsChangeListener(Map creationActionMap,
                             Map nsDisplayNameMap,
                             JList list)
    {
      _creationActionMap = creationActionMap;
      _nsDisplayNameMap = nsDisplayNameMap;
      _list = list;
    }

    public void itemStateChanged(ItemEvent event)
    {
      if (event.getStateChange() == ItemEvent.SELECTED)
      {
        _list.removeAll();
        // The list is emptied before the lookups, so an unknown display name or a namespace with
        // no actions leaves an empty list rather than stale entries.
        _list.setListData(new Object[0]);

        String nsDisplayName = (String)event.getItem();
        String ns = (String)_nsDisplayNameMap.get(nsDisplayName);

        if (ns != null)
        {
          Collection actionsForNs
            = (Collection)_creationActionMap.get(ns);
          if (actionsForNs != null)
          {
            _list.setListData(actionsForNs.toArray());
          }
        }
      }
    }
    private JList _list;
    private Map _creationActionMap;
    private Map _nsDisplayNameMap;
  }
  
  /**
   * With commit true, stopCellEditing keeps the edited value; otherwise removeEditor discards it.
   * isEnabled is true only while a cell editor component exists, so when nothing is being edited
   * the key is not consumed by the table and can reach ancestor bindings.
   */
  private static class EditingAction extends AbstractAction 
  {
    public EditingAction(JTable table, boolean commit) 
    {
      _table = table;
      _commit = commit;
    }
    
    public void dispose() 
    {
      _table = null;
    }

    public void actionPerformed(ActionEvent e) 
    {  
      if (_commit) 
      {
        if (_table.getCellEditor() != null) 
          _table.getCellEditor().stopCellEditing();
      }
      else 
      {
        _table.removeEditor();
      }
    }  
    
    public boolean isEnabled() 
    {
      return (_table.getEditorComponent() != null);
    }
    private JTable _table;    
    private boolean _commit;    
  } 
  
  private static class DummyAction extends AbstractAction 
  {
    public void actionPerformed(ActionEvent ae) 
    { 
    }
         
    public boolean isEnabled() 
    {
      return false;
    }
    
    /**
     * Lazily creates one instance that every initialized table shares.
     */
    public static Action getInstance()
    {
      if (_instance == null)
      {
        _instance = new DummyAction();
      }
      return _instance;
    }
    
    private static Action _instance;    
  }
       
  /**
   * Ignores constraints and names and reads the layout purely from child order, so each add/remove
   * needs no bookkeeping.
   */
  private static class LabelFieldLayout implements LayoutManager2
  {
    public void addLayoutComponent(Component comp, Object constraints)
    {
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public void invalidateLayout(Container target)
    {
    }

    public float getLayoutAlignmentX(Container target)
    {
      return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
      return 0.5f;
    }

    public Dimension maximumLayoutSize(Container target)
    {
      // Maximum size equals preferred size, so layouts that honour maximums will not stretch this
      // container.
      return _computeSize(target, true);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      return _computeSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return _computeSize(parent, false);
    }

    public void layoutContainer(Container parent)
    {
      Dimension size = parent.getSize();
      Insets insets = parent.getInsets();

      int x = insets.left;
      int y = insets.top;

      // size now holds the area inside the insets.
      size.width -= (insets.left + insets.right);
      size.height -= (insets.top + insets.bottom);
      int maxPromptWidth = 0;
      int count = parent.getComponentCount();
      for (int i=0; i < count; i += 2)
      {
        Component label = parent.getComponent(i);

        Dimension labelSize = label.getPreferredSize();
        if (labelSize.width > maxPromptWidth)
          maxPromptWidth = labelSize.width;
      }

      // The field column fills the remaining width. For example, with width 300, zero insets and a
      // widest label of 80, fieldWidth = 300 - (80 + 12 + 0) = 208.
      int fieldWidth = size.width - (maxPromptWidth + PROMPT_SPACE + x);

      for (int i=0; i < count; i += 2)
      {
        Component label = parent.getComponent(i);

        Dimension labelSize = label.getPreferredSize();

        Component field;
        Dimension fieldSize;

        if ((i+1) < count)
        {
          field = parent.getComponent(i+1);
          fieldSize = field.getPreferredSize();
        }
        else
        {
          field = null;
          fieldSize = new Dimension(0, 0);
        }

        // The shorter of label and field is centred in the row. A 16-pixel label beside a 24-pixel
        // field gets labelY = y + 4.
        int labelY = y;
        if (fieldSize.height > labelSize.height)
        {
          labelY += (fieldSize.height - labelSize.height) / 2;
        }

        label.setBounds(x, labelY, maxPromptWidth, labelSize.height);

        x += maxPromptWidth + PROMPT_SPACE;

        if (field != null)
        {
          int fieldY = y;
          if (labelSize.height > fieldSize.height)
          {
            fieldY += (labelSize.height - fieldSize.height) / 2;
          }

          field.setBounds(x, fieldY, fieldWidth, fieldSize.height);
        }

        // x resets to the left inset for each row, and y advances by the taller member plus
        // ROW_SPACE.
        x = insets.left;
        y += Math.max(fieldSize.height, labelSize.height) + ROW_SPACE;
      }
    }

    private Dimension _computeSize(Container parent, boolean preferred)
    {
      int maxPromptWidth = 0;
      int maxFieldWidth = 0;
      int height = 0;

      int count = parent.getComponentCount();
      for (int i=0; i < count; i += 2)
      {
        Component label = parent.getComponent(i);

        Dimension labelSize =
          (preferred ? label.getPreferredSize() : label.getMinimumSize());
        if (labelSize.width > maxPromptWidth)
          maxPromptWidth = labelSize.width;

        Dimension fieldSize;

        if ((i+1) < count)
        {
          Component field = parent.getComponent(i+1);
          fieldSize =
            (preferred ? field.getPreferredSize() : field.getMinimumSize());
        }
        else
        {
          fieldSize = new Dimension(0, 0);
        }

        if (fieldSize.width > maxFieldWidth)
          maxFieldWidth = fieldSize.width;

        height += Math.max(labelSize.height, fieldSize.height);
      }


      // This adds the gaps between rows. For four children (two rows) it adds one gap of 5 pixels.
      height += ((count / 2) - 1) * ROW_SPACE;

      int width = maxFieldWidth + maxPromptWidth + PROMPT_SPACE;

      Insets i = parent.getInsets();

      // The container's insets are added to the width and height when getInsets returns non-null.
      if (i != null)
      {
        width += i.left + i.right;
        height += i.top + i.bottom;
      }

      return new Dimension(width, height);
    }
  }
}
