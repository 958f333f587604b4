package oracle.bali.xml.gui.swing.action;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.bali.xml.gui.swing.util.XmlKeyPicker;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlMetadataUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.task.NoNameTransactionTask;
import oracle.bali.xml.model.task.StandardTransactionTask;
import oracle.bali.xml.util.XmlModelUtils;
import oracle.bali.xml.util.XmlSelectionAction;
import oracle.bali.xml.util.XmlSingleSelectionAction;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Converts the currently selected element to another
 * type.
 */
public class ConvertAction extends XmlSingleSelectionAction
{
  public ConvertAction()
  {
    super(null, null, "convertNode");
    putValue("XmlContext.MUTATES_MODEL", Boolean.TRUE);
  }

  /**
   * Runs this action on the node given as event source, or else on the
   * first selected node.
   */
  public void actionPerformed(final ActionEvent event)
  {
    // also, we do a quick check so we don't start a transaction
    // in some really silly situations.
    if (!isEnabled())
      return;
      
    new NoNameTransactionTask()
    {
      protected void performTask(AbstractModel model)
        throws XmlCommitException
      {
        Selection baseSelection =
          ConvertAction.this.getModel().getBaseModel().getSelection();
        Node nodeToConvert;
        // A Node given as the event source wins over the selection, so callers can convert a node
        // that isn't selected.
        if (event.getSource() instanceof Node)
          nodeToConvert = (Node) event.getSource();
        else
          nodeToConvert = baseSelection.getFirstSelectedNode();
        // A null node, for example with nothing selected, returns false without showing any
        // dialog.
        _launchDialog(model, nodeToConvert);
      }
    }.run(getModel());
  }

  /**
   * Tests only the selected node to see if it is convertible.
   */
  protected boolean isEnabledImpl(Node selectedNode)
  {
    AbstractModel model = getModel();
    // The superclass check and the resolver's per-node convertibility test must both pass.
    return (super.isEnabledImpl(selectedNode) &&
            model.getXmlMetadataResolver().isConvertible(selectedNode));
  }

  /**
   * Renames the action so that it reflects the current selection.
   */
  protected void updateName(Node selectedNode, boolean enabled)
  {
    // With no model there is nothing to translate the name with, so the name is cleared.
    if (getModel() == null)
    {
      putValue(NAME, null);
    }
    else
    {
      String [] args;
      if (enabled && (selectedNode != null))
      {
        XmlMetadataResolver resolver =
                      getModel().getXmlMetadataResolver();
        args = new String[] {
                    resolver.getMediumDisplayName(selectedNode) };
      }
      else
      {
        // An empty argument keeps the translated format filled when there is no node to name.
        args = new String[] { "" };
      }

      setActionName(this, getModel().
                             getTranslatedString("ConvertElementMenu", args));
    }
  }

  /**
   * Performs the conversion of the node to the given key in a transaction.
   * <p>
   * Upon failure the transaction will be cancelled instead of committed.
   */
  public static boolean doConvert(
                             AbstractModel model,
                             final Node    nodeToConvert,
                             final XmlKey  convertTo)
    throws XmlCommitException
  {
    // A null node or a null key returns false without starting a transaction.
    if ((nodeToConvert != null) && (convertTo != null))
    {
      // The task's result becomes the return value, and a commit failure surfaces as
      // XmlCommitException.
      return new StandardTransactionTask()
      {
        protected void performTask(AbstractModel model)
        {
          Selection baseSelection = model.getBaseModel().getSelection();
          // The cursor is read before converting, because the conversion may replace the node the
          // cursor targets.
          DomPosition oldCursorLocation = baseSelection.getCursorLocation();

          // convert fills this set with the nodes left invalid under the new key, attributes and
          // others mixed.
          Set invalidNodes = new HashSet();
          Node convertedNode =
                 XmlModelUtils.convert(model.getBaseModel(),
                                       nodeToConvert,
                                       convertTo,
                                       invalidNodes);

          // If the conversion left invalid nodes, the user has to confirm deleting them. Declining
          // counts as a failed conversion, so the transaction is cancelled.
          if ((convertedNode != null) &&
              (invalidNodes.size() > 0) &&
              (false ==
                _displayInvalidNodes(model, invalidNodes)))
          {
            convertedNode = null;
          }

          if (convertedNode == null)
          {
            cancelTask();
          }

          // Set the converted node.
          baseSelection.set(convertedNode);

          // If the old cursor location was targeted on the node that
          // we converted, then make a new DomPosition that targets
          // the converted node.
          if ((oldCursorLocation != null) &&
              (oldCursorLocation.getTargetNode() == nodeToConvert))
          {
            // The cursor is moved onto the converted node so it keeps its place rather than
            // pointing at the replaced one.
            baseSelection.setCursorLocation(
                   oldCursorLocation.getRetargetedPosition(
                                       convertedNode, true));
          }
        }

        protected String computeTransactionName(AbstractModel model)
        {
          XmlMetadataResolver baseResolver =
                                  model.getBaseModel().getXmlMetadataResolver();
          // The transaction is named after the original node's medium display name, taken from the
          // base model's resolver.
          return model.
                   getTranslatedString(
                        "CONVERT_ACTION_FORMAT",
                        baseResolver.
                          getMediumDisplayName(nodeToConvert));
        }
      }.runThrowingXCE(model);
    }
    else
      return false;
  }

  //
  // Implementation methods follow.
  //

  /**
   * Shows the key picker dialog and, if the user didn't cancel,
   * performs the conversion.
   *
   * @param model  the model that will be the target of any mutations.
   * @param nodeToConvert  the node to convert.
   * @return <code>true</code> if the node was converted,
   *         <code>false</code> otherwise.
   * @throws XmlCommitException
   */
  private static boolean _launchDialog(AbstractModel model, Node nodeToConvert)
    throws XmlCommitException
  {
    if (nodeToConvert != null)
    {
      XmlKey key = _showKeyPickerDialog(model, nodeToConvert);
      // A null key means the user cancelled the picker, so nothing is converted.
      if (key != null)
      {
        return doConvert(model, nodeToConvert, key);
      }
      else // user cancelled convert
      {
        return false;
      }
    }
    else
      return false;
  }

  /**
   * Shows the key-picker dialog and returns the selected key.
   *
   * @param model  the model that will be the target of any mutations.
   * @param nodeToConvert  the node to convert.
   * @return a key to use to convert the node, or null if none was picked.
   */
  private static XmlKey _showKeyPickerDialog(AbstractModel model,
                                             Node          nodeToConvert)
  {
    XmlModel baseModel = model.getBaseModel();
    XmlMetadataResolver resolver =
      baseModel.getXmlMetadataResolver();

    // Build dialog title.
    String title = baseModel.
                     getTranslatedString("ConvertElement");
    String displayName = resolver.getMediumDisplayName(nodeToConvert);
    // The display name fills the {0} placeholder of the translated title pattern.
    String[] args = new String[] { displayName };

    // give a collection of the keys that we think are conversions
    Collection keys = XmlMetadataUtils.
                          getPotentialConversionTargetKeys(baseModel,
                                                           nodeToConvert, true); 
    // Here, we are converting an XmlKey collection into a map
    // keyed by namespace.
    Map xmlKeyMap = XmlMetadataUtils.groupKeysByNamespace(baseModel, keys);

    // The picker opens on the group named after the node's own namespace.
    String initialSelection =
               resolver.getShortDisplayName(
                 ImmutableXmlKey.
                   createNamespaceKey(nodeToConvert.getNamespaceURI()));
        
    // Show key-picker dialog
    return
      XmlKeyPicker.runDialog(
                     UIUtils.getParentFrame(baseModel.getContext()),
                     MessageFormat.format(title, args),
                     "f1_editorconvert_html",
                     xmlKeyMap,
                     baseModel,
                     initialSelection);
  }

  /**
   * Displays a dialog showing invalid attributes and/or elements
   * resulting from a conversion.
   * <p>
   * The user is given the option of deleting the nodes involved.
   *
   * @param modelForTxn the model that will be the target of any mutations.
   * @param invalidNodes a set of nodes that were the result of an invalid
   * conversion.
   */
  private static boolean _displayInvalidNodes(AbstractModel modelForTxn,
                                              Set           invalidNodes)
  {
    final ArrayList invalidElements = new ArrayList();
    final ArrayList invalidAttributes = new ArrayList();

    // Iterate through elements
    Iterator i = invalidNodes.iterator();
    while (i.hasNext())
    {
      Node invalidNode = (Node) i.next();
      // Attributes are listed separately, and every other node type is shown under elements.
      switch (invalidNode.getNodeType())
      {
        case Node.ATTRIBUTE_NODE:
        {
          invalidAttributes.add(invalidNode);
          break;
        }
        default:
        {
          invalidElements.add(invalidNode);
        }
      }
    }

    // Labels and display names come from the context's model, while deletions and conversions
    // still target modelForTxn.
    XmlContext context = modelForTxn.getContext();
    XmlModel model = context.getModel();
    String title = model.getTranslatedString("ConversionResults");
    String elementsLabelString = model.getTranslatedString("Elements");
    String attributesLabelString = model.getTranslatedString("Attributes");

    // Create the dialog.
    JEWTDialog dialog = JEWTDialog.createDialog(
                           UIUtils.getParentFrame(context),
                           title,
                           3);

    // Panel with invalid elements and attributes in a scrolling list of their
    // short display names.
    JPanel invalidPanel = new JPanel(new BorderLayout(3, 3));
    invalidPanel.add(
      new MultiLineLabel(model.getTranslatedString("BelowAreInvalid")),
      BorderLayout.NORTH);

    // Scrolling list of invalid elements.
    JList invalidElementsList = new JList(
      new InvalidNodesListModel(invalidElements, model));
    invalidElementsList.setSelectionMode(
      ListSelectionModel.SINGLE_SELECTION);
    invalidElementsList.setVisibleRowCount(4);
    JScrollPane elementsScrollPane =
      new JScrollPane(invalidElementsList);

    JLabel elementsLabel =
      new JLabel(StringUtils.stripMnemonic(elementsLabelString));
    // The label shows its text without the mnemonic marker, and the marked character becomes the
    // key that focuses the list.
    elementsLabel.setDisplayedMnemonic(
      StringUtils.getMnemonicKeyCode(elementsLabelString));
    elementsLabel.setDisplayedMnemonicIndex(
      StringUtils.getMnemonicIndex(elementsLabelString));
    elementsLabel.setLabelFor(invalidElementsList);

    JPanel elementTablePanel = new JPanel(new BorderLayout(3, 3));
    elementTablePanel.add(elementsLabel, BorderLayout.NORTH);
    elementTablePanel.add(elementsScrollPane, BorderLayout.CENTER);

    // DoConvertAction starts listening to the list's selection in its constructor. Row 0 is
    // selected only afterwards, so that selection fires valueChanged and sets the button's first
    // enabled state. On an empty list JList ignores index 0, so the button stays disabled.
    JButton convertButton =
                new JButton(
                     new DoConvertAction(modelForTxn,
                                         invalidElements,
                                         invalidElementsList));
    // make sure selection set after creating convert action
    invalidElementsList.setSelectedIndex(0);

    JPanel buttonPanel = new JPanel(new BorderLayout(3, 3));
    ButtonBar bar = new ButtonBar();
    bar.setOrientation(SwingConstants.VERTICAL);
    bar.add(convertButton);
    buttonPanel.add(BorderLayout.NORTH, bar);

    elementTablePanel.add(buttonPanel, BorderLayout.EAST);

    invalidPanel.add(elementTablePanel, BorderLayout.CENTER);

    // Scrolling list of invalid attributes.
    JList invalidAttributesList = new JList(
      new InvalidNodesListModel(invalidAttributes, model));
    invalidAttributesList.setSelectionMode(
      ListSelectionModel.SINGLE_SELECTION);
    invalidAttributesList.setVisibleRowCount(3);
    // The attribute list has no action, so preselecting row 0 only highlights the first entry.
    invalidAttributesList.setSelectedIndex(0);
    JScrollPane attributesScrollPane =
      new JScrollPane(invalidAttributesList);


    JLabel attributesLabel =
      new JLabel(StringUtils.stripMnemonic(attributesLabelString));
    attributesLabel.setDisplayedMnemonic(
      StringUtils.getMnemonicKeyCode(attributesLabelString));
    attributesLabel.setDisplayedMnemonicIndex(
      StringUtils.getMnemonicIndex(attributesLabelString));
    attributesLabel.setLabelFor(invalidAttributesList);

    JPanel attributesTablePanel = new JPanel(new BorderLayout(3, 3));
    attributesTablePanel.add(attributesLabel, BorderLayout.NORTH);
    attributesTablePanel.add(attributesScrollPane, BorderLayout.CENTER);

    invalidPanel.add(attributesTablePanel, BorderLayout.SOUTH);

    dialog.setContent(invalidPanel);
    dialog.setResizable(true);

    // OK removes every node still in the two lists, elements before attributes. Nodes already
    // converted with the Convert button were taken out of invalidElements and are kept. Returning
    // false makes doConvert cancel the whole conversion.
    boolean confirmed = dialog.runDialog();
    if (confirmed)
    {
      // Remove invalid elements.
      i = invalidElements.iterator();
      while (i.hasNext())
        _removeInvalidNode((Node) i.next());

      // Remove invalid attributes.
      i = invalidAttributes.iterator();
      while (i.hasNext())
        _removeInvalidNode((Node)i.next());

      return true;
    }
    else
      return false;
  }

  /**
   * Removes a node that was not a valid conversion.
   *
   * @param invalidNode  a non-null node to remove.
   */
  private static void _removeInvalidNode(Node invalidNode)
  {
    // An attribute is not a child of its element in the DOM, so it has to be detached from its
    // owner element; removeChild on a parent would not reach it.
    if (Node.ATTRIBUTE_NODE == invalidNode.getNodeType())
    {
      Attr attr = (Attr) invalidNode;
      Element ownerElement = attr.getOwnerElement();
      ownerElement.removeAttributeNode(attr);
    }
    else
    {
      Node parentNode = invalidNode.getParentNode();
      parentNode.removeChild(invalidNode);
    }
  }

  // Helper class for displaying invalid nodes' short display names.
  private static class InvalidNodesListModel extends AbstractListModel
  {
    /**
     * This model shares the caller's list, so removals made by DoConvertAction show up here.
     */
    private XmlModel _model;
    private ArrayList _invalidNodes;
    public InvalidNodesListModel(ArrayList invalidNodes, XmlModel model)
    {
      _invalidNodes = invalidNodes;
      _model = model;
    }

    public Object getElementAt(int index)
    {
      Node invalidNode = (Node) _invalidNodes.get(index);
      return _model.getXmlMetadataResolver().getShortDisplayName(invalidNode);
    }

    public int getSize()
    {
      return _invalidNodes.size();
    }
  }

  // An action to try conversion of an invalid node.
  private static class DoConvertAction extends AbstractAction
    implements ListSelectionListener
  {
    private final AbstractModel _modelForTxn;
    private final ArrayList _invalidNodes;
    private final JList _invalidNodesList;
    public DoConvertAction(AbstractModel modelForTxn,
                           ArrayList invalidNodes,
                           JList invalidNodesTable)
    {
      _modelForTxn = modelForTxn;
      _invalidNodes = invalidNodes;
      _invalidNodesList = invalidNodesTable;

      // Initialize the buttons' name.
      XmlSelectionAction.setActionName(this,
                                       modelForTxn.getTranslatedString("Convert"));

      // The button stays disabled until a convertible row is selected.
      setEnabled(false);
      _invalidNodesList.getSelectionModel().addListSelectionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
      Node nodeToConvert = _getSelectedNode();
      if (nodeToConvert != null)
      {
        try
        {
          // This opens a new key picker for the invalid node and runs its own doConvert
          // transaction. It returns true only if that node was converted.
          boolean ok = _launchDialog(_modelForTxn, nodeToConvert);
          if (ok)
          {
            // The selection is cleared before the row goes away so it cannot point at a shifted
            // entry. Clearing also fires valueChanged, which disables the button until the next
            // pick.
            _invalidNodesList.clearSelection();
            // Dropping the node from the shared list keeps it from being deleted when the results
            // dialog is confirmed.
            _invalidNodes.remove(nodeToConvert);
            // Trim the internal array.
            _invalidNodes.trimToSize();
            _invalidNodesList.revalidate();
          }
        }
        catch (XmlCommitException ex)
        {
        }
      }
    }

    public void valueChanged(ListSelectionEvent e)
    {
      // Because of short-circuiting, the resolver is asked about convertibility only when a row is
      // selected.
      setEnabled(!((ListSelectionModel)e.getSource()).isSelectionEmpty() &&
                 _modelForTxn.getBaseModel().getXmlMetadataResolver().
                   isConvertible(_getSelectedNode()));
    }

    private Node _getSelectedNode()
    {
      int selRow = _invalidNodesList.getSelectedIndex();
      // This guards against a selected index that is past the end after nodes were removed.
      if ((selRow != -1) && (selRow < _invalidNodes.size()))
      {
        return (Node) _invalidNodes.get(selRow);
      }

      // Return null to indicate that no element is selected.
      return null;
    }
  }
}
