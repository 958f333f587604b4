package oracle.bali.xml.model.action;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Collections;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.datatransfer.operation.OperationProcessor;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.share.WeakListenerProxy;
import oracle.bali.xml.share.clipboard.ClipboardManager;

import org.w3c.dom.Node;

/**
 * The paste action: applies the clipboard's data at the cursor location of
 * a model, through the data transfer operations.
 */
public class PasteAction extends AbstractModelAction
{
  /** Command of the paste action. */
  public static final String PASTE = "paste";

  /**
   * Creates a paste action.
   * @see AbstractModelAction#AbstractModelAction
   */
  public PasteAction(String name, AbstractModel model,
                     boolean followsActiveView)
  {
    super(PASTE, name, model, followsActiveView);
    putValue(XmlContext.MUTATES_MODEL, Boolean.TRUE);
    setModel(model);
  }

  public void setModel(AbstractModel model)
  {
    super.setModel(model);
    _processor = null;
    ClipboardManager clipboard = (model == null) ? null :
      model.getContext().getClipboardManager();
    if (clipboard != _clipboard)
    {
      if (_clipboard != null)
        _clipboard.removeChangeListener(_clipboardListener);
      _clipboard = clipboard;
      if (clipboard != null)
      {
        // the clipboard outlives the views this action may be bound to
        _clipboardListener = (ChangeListener) WeakListenerProxy.create(
          ChangeListener.class, _clipboardWatcher, clipboard,
          "removeChangeListener");
        clipboard.addChangeListener(_clipboardListener);
      }
    }
  }

  /**
   * Returns the processor of the operations the clipboard's data supports
   * on the model.
   */
  public OperationProcessor getOperationProcessor()
  {
    if (_processor == null && getModel() != null)
      _processor = new OperationProcessor(getModel());
    return _processor;
  }

  /**
   * Enabled when the model may be changed and some operation applies the
   * clipboard's data at the paste position (see actionPerformed).
   */
  public boolean isEnabledImpl()
  {
    return getModel() != null && !getModel().isReadOnly() &&
      _update().hasSupportedOperation();
  }

  /**
   * Applies the clipboard's data with the best operation at the model's
   * cursor location (else inside, or for a node that holds no children
   * after, its first selected node), in a transaction.
   */
  public void actionPerformed(ActionEvent event)
  {
    final AbstractModel model = getModel();
    model.acquireReadLock();
    try
    {
      if (!_update().hasSupportedOperation())
        return;
    }
    finally
    {
      model.releaseReadLock();
    }
    new FixedNameTransactionTask((String) getValue(NAME))
    {
      protected void performTask(AbstractModel m)
        throws XmlCommitException
      {
        try
        {
          getOperationProcessor().forceSimpleApply(
            model.getContext().getTransactionToken());
        }
        catch (IOException e)
        {
          throw new XmlCommitException(e.getMessage(), e);
        }
      }
    }.run(model);
  }

  /**
   * Sets the clipboard's contents to the processor and finds the
   * operations at the paste position.
   */
  private OperationProcessor _update()
  {
    AbstractModel model = getModel();
    OperationProcessor processor = getOperationProcessor();
    ClipboardManager clipboard = model.getContext().getClipboardManager();
    Transferable contents = (clipboard == null) ? null :
      clipboard.getContents();
    processor.setTransferable((contents == null) ? null :
      XmlTransferUtils.performAugmentation(contents, model.getContext()));
    processor.setEditable(!model.isReadOnly());
    processor.setActionMask(DnDConstants.ACTION_COPY);
    Selection selection = model.getSelection();
    DomPosition position = selection.getCursorLocation();
    Node node = selection.getFirstSelectedNode();
    if (position == null && node != null)
      position = DomPositionFactory.createInsideOrAfterPosition(node);
    processor.update((position == null) ? Collections.EMPTY_LIST :
                     Collections.singletonList(position));
    return processor;
  }

  private OperationProcessor _processor;
  private ClipboardManager _clipboard;
  private ChangeListener _clipboardListener;

  private final ChangeListener _clipboardWatcher = new ChangeListener()
  {
    public void stateChanged(ChangeEvent event)
    {
      firePropertyChange("enabled", null, Boolean.valueOf(isEnabled()));
    }
  };
}
