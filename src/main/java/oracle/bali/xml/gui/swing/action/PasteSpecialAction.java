package oracle.bali.xml.gui.swing.action;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.action.PasteAction;
import oracle.bali.xml.model.datatransfer.operation.Operation;
import oracle.bali.xml.model.datatransfer.operation.OperationProcessor;
import oracle.bali.xml.share.GroupingAction;

/**
 * Displays the "Paste Special" dialog.
 */
public class PasteSpecialAction
  extends AbstractAction
  implements PropertyChangeListener
{
  /**
   * The PasteAction we're disambiguating.
   */
  private final PasteAction _pasteAction;

  /**
   * A list cell renderer that knows how to display Actions
   */
  private static final ListCellRenderer _RENDERER =
                                            new ActionListCellRenderer();

  private static final Logger _LOGGER =
                                  Logger.getLogger(PasteSpecialAction.class.getName());

  /**
   * Creates a paste special action for the given model.
   */
  public PasteSpecialAction(Action pasteAction)
  {
    // The given action must be a PasteAction; any other type throws ClassCastException here.
    _pasteAction = (PasteAction)pasteAction;
    putValue(Action.ACTION_COMMAND_KEY, "paste_special");
    putValue(Action.NAME, "Paste Special...");

    // Listening to the paste action keeps this action's enabled state in step with it.
    _pasteAction.addPropertyChangeListener(this);

    // set the initial enable state
    _updateEnabled();
  }

  /**
   * Shows the paste special dialog.  Any failure, including an empty
   * dialog, is logged and reported to the user as an error message.
   */
  public void actionPerformed(ActionEvent event)
  {
    if (_pasteAction.isEnabledImpl())
    {
      try
      {
        _showDialog();
      }
      catch (Exception e)
      {
        // This also catches the IllegalStateException thrown for an empty list of operations.
        _LOGGER.log(Level.WARNING, "Error in paste special", e);
        SwingXmlContext context = _context();
        String title = context.getTranslatedString("ErrorDuringPasteSpecialTitle");
        String message = context.getTranslatedString("ErrorDuringPasteSpecial");

        // show the error message:
        context.showErrorMessage(message, title, e);
      }
    }
  }

  /**
   * Retrieves property change notifications from the PasteAction.
   * Interested in enabled property changes, so that we
   * can change the "enabled" state of our action correspondingly.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    if ("enabled".equals(evt.getPropertyName()))
    {
      _updateEnabled();
    }
    
  }

  // Launch paste special dialog
  private void _showDialog()
  {
    // The list is rebuilt from the processor's current operations each time the dialog opens.
    ListModel listModel = _createListModel();

    // check to make sure the ListModel is not empty.
    if (listModel.getSize() == 0)
    {
      // The list model should never be empty while the paste action
      // is enabled.
      throw new IllegalStateException("empty paste special dialog yet " +
                                      "enabled! " + _pasteAction.getOperationProcessor());
    }

    JList list = new JList(listModel);
    list.setCellRenderer(_RENDERER);
    JPanel content = new JPanel(new BorderLayout());
    content.add(new JScrollPane(list), BorderLayout.CENTER);

    String title = "Paste Special";
    JEWTDialog dialog = new JEWTDialog(
        WindowUtils.parentFrame(_context().getRootDocumentUIComponent()),
        title,
        7);

    dialog.setContent(content);
    
    UIUtils.setupListDoubleClickListener(list, dialog);    

    boolean ok = dialog.runDialog();
    if (ok)
    {
      // Only the single chosen entry runs. Its event has this action as the source, id 0 and an
      // empty command.
      final Action action = (Action)list.getSelectedValue();

      // the action may be null if no entry is selected
      if (action != null)
      {
        action.actionPerformed(new ActionEvent(this, 0, "", 0));
      }
    }
  }

  /**
   * Returns the SwingXmlContext.
   */
  private SwingXmlContext _context()
  {
    return (SwingXmlContext)_model().getContext();
  }

  /**
   * Returns a ListModel that is a list of actions that are valid
   * for the operation, e.g. the set of actions available to the user.
   */
  private ListModel _createListModel()
  {
    OperationProcessor processor = _pasteAction.getOperationProcessor();
    
    DefaultListModel list = new DefaultListModel();

    AbstractModel model = _model();
    Iterator itor = processor.getSupportedOperations();
    while (itor.hasNext())
    {
      // obtain the operation
      Operation operation = (Operation)itor.next();

      // get the data+position pairs
      List dataAndPositionsList = processor.getListOfDataAndPositions(operation);

      // create an action
      Action opAction = operation.createAsAction(model, dataAndPositionsList);

      // Operations that yield no action are not listed.
      if (opAction != null)
      {
        _addToList(list, opAction);
      }
    }

    return list;
  }

  /**
   * Returns the abstract model target of the paste.
   */
  private AbstractModel _model()
  {
    return _pasteAction.getModel();
  }

  /**
   * Helper method to handle GroupingActions--adds their children
   * to the list instead of the group itself.
   */
  private void _addToList(DefaultListModel list, Action action)
  {
    // Groups are flattened at any depth, so only leaf actions appear in the list and never a group
    // itself.
    if (action instanceof GroupingAction)
    {
      GroupingAction group = (GroupingAction)action;
      Iterator itor = group.getChildIterator();
      while (itor.hasNext())
      {
        Action child = (Action)itor.next();
        _addToList(list, child);
      }
    }
    else
    {
      list.addElement(action);
    }
  }

  /**
   * Updates enable state of action
   */
  private void _updateEnabled()
  {
    setEnabled(_pasteAction.isEnabled());
  }


  private static class ActionListCellRenderer
    extends DefaultListCellRenderer
  {
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      super.getListCellRendererComponent(list, value, index,
                                         isSelected, cellHasFocus);

      if (value instanceof Action)
      {
        Action act = (Action)value;
        // FLATTENED_NAME is preferred because a flattened child appears without its group, and
        // NAME is the fallback. If neither is set, the text the superclass set from the value
        // stays.
        Object name = act.getValue(Operation.FLATTENED_NAME);
        if (name == null)
          name = act.getValue(Action.NAME);
        if (name != null)
          setText(name.toString());

        Object icon = act.getValue(Action.SMALL_ICON);
        // Only an actual Icon is applied; any other value leaves the icon the superclass set.
        if (icon instanceof Icon)
          setIcon((Icon)icon);
      }

      // One shared renderer instance is reused for every cell.
      return this;
    }
  }
}
