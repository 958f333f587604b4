/*
 * Wraps the selected nodes in a new element that the user picks, all inside one named transaction.
 * actionPerformed may first replace the selection with the event's source node. _doSurround then
 * gathers the keys creatable just before the first selected node, and _filterMap drops the keys
 * that cannot surround the selection. The key picker's choice goes to surroundSelection. An empty
 * selection or a null result cancels the transaction. isEnabledImpl sets the menu name once and
 * enables the action only when the resolver accepts the whole selection as surroundable.
 */
package oracle.bali.xml.gui.swing.action;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.util.DomUtils;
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
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.util.XmlSelectionAction;

import org.w3c.dom.Node;

public class SurroundAction extends XmlSelectionAction
{
  public SurroundAction()
  {
    // The name starts empty; isEnabledImpl sets the translated menu name on its first call.
    super("", null, "surroundNode", true);
    init();
    // We have to mutate the document
    putValue("XmlContext.MUTATES_MODEL", Boolean.TRUE);
  }

  /**
   * Shows a filtered key picker for surrounding the selected nodes
   * with a new node.
   */
  public void actionPerformed(final ActionEvent event)
  {
    if (!isEnabled())
      return;

    final String txnName = getModel().getTranslatedString("SURROUND.ACTION_NAME");
    new FixedNameTransactionTask(txnName)
    {
      protected void performTask(AbstractModel model)
        throws XmlCommitException
      {
        XmlModel baseModel = model.getBaseModel();

        if (event.getSource() instanceof Node)
        {
          // if the event source was a node, assume that is what
          // we want to surround.  note this overrides the selection.
          baseModel.getSelection().set((Node)event.getSource());
        }

        // With nothing selected there is nothing to wrap, so the transaction is cancelled rather
        // than committed.
        if (baseModel.getSelection().isEmpty())
        {
          cancelTask();
        }

        Node surroundingNode = _doSurround(baseModel);

        // Null means the picker was dismissed or the first node's parent is not an element, so no
        // change should be committed.
        if (surroundingNode == null)        
          cancelTask();
      }
    }.run(getModel());
  }

  protected boolean isEnabledImpl()
  {
    // The menu name is set only on the first enablement check; _nameSet keeps later checks from
    // setting it again.
    if (!_nameSet)
    {
      setActionName(this, getModel().getTranslatedString("SURROUND.MENU_ITEM"));
      _nameSet = true;
    }
    
    if (!super.isEnabledImpl())
      return false;
    
    AbstractModel model = getModel();
    Selection s = model.getSelection();
    if (s.isEmpty())
      return false;
    
    // Selection.getSelectedNodesArray may return null.
    Node[] nodesToSurround = s.getSelectedNodesArray();
    if (nodesToSurround != null)
    {
      return model.getXmlMetadataResolver().isSurroundable(nodesToSurround);
    }
    
    return false;
  }
    
  private static Node _doSurround(XmlModel model)
    throws XmlCommitException
  {
    XmlContext context = model.getContext();
    
    Node firstNode = model.getSelection().getFirstSelectedNode();
    
    // The new node must sit inside an element, so surrounding is refused when the parent is not
    // one, for example when the document element is selected, since its parent is the document.
    if (!DomUtils.isElement(firstNode.getParentNode()))
      return null;
    
    XmlMetadataResolver resolver = model.getXmlMetadataResolver();

    // Collect the keys creatable before the first selected node.
    DomPosition position = DomPositionFactory.before(firstNode);

    // Each map value is a collection of XmlKey, which _filterMap prunes in place.
    Map keyMap = XmlMetadataUtils.getCreatableChildrenMap(model, position);
    
    // filter those keys from the chooser based on whether they make
    // sense to surround the currently selected nodes.
    _filterMap(keyMap, model, model.getSelection().getSelectedNodesArray());
    // The picker opens on the first selected node's namespace.
    String initialSelection =
               resolver.getShortDisplayName(
                 ImmutableXmlKey.
                   createNamespaceKey(firstNode.getNamespaceURI()));
    
    // Show key picker.
    XmlKey selected =
      XmlKeyPicker.runDialog(
                     UIUtils.getParentFrame(context),
                     model.getTranslatedString("SURROUND.SURROUND_TITLE"),
                     "f1_editorsurroundwith_html",
                     keyMap,
                     model,
                     initialSelection);
    
    if (selected != null)
      return model.surroundSelection(selected);
    else
      return null;
  }
  
  /**
   * Stays false until isEnabledImpl has set the action name.
   */
  private boolean _nameSet;

  /**
   * Example: a namespace entry holding keys A and B, where only B can wrap the selection, keeps
   * just B; if neither can, the whole entry goes.
   */
  private static void _filterMap(
    Map         map,
    AbstractModel model,
    Node[]      nodesToSurround)
  {
    if (map.isEmpty())
      // Nothing to do.
      return;
    
    Iterator entries = map.entrySet().iterator();
    while (entries.hasNext())
    {
      Map.Entry entry = (Map.Entry)entries.next();
      Collection keys = (Collection)entry.getValue();
      
      Iterator keyItor = keys.iterator();
      while (keyItor.hasNext())
      {
        XmlKey candidateKey = (XmlKey) keyItor.next();
        if (!XmlMetadataUtils.isPossibleSurround(
                                 model,
                                 nodesToSurround,
                                 candidateKey))
        {
          // Removing through the iterator lets the collection shrink while it is being walked
          // without a ConcurrentModificationException.
          keyItor.remove();
        }
      }
      
      // Drop namespaces left without any keys.
      if (keys.isEmpty())
      {
        entries.remove();
      }
    }
  }
  
  /**
   * Clears _nameSet so that the first isEnabledImpl call sets the name.
   */
  private void init()
  {
    _nameSet = false;
  }
}
