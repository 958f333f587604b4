package oracle.bali.xml.model.action;

import java.awt.event.ActionEvent;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.datatransfer.operation.OperationProcessor;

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
  }

  public void setModel(AbstractModel model)
  {
    super.setModel(model);
    _processor = null;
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
   * clipboard's data to it.
   */
  public boolean isEnabledImpl()
  {
    return getModel() != null && !getModel().isReadOnly() &&
      getOperationProcessor().hasSupportedOperation();
  }

  public void actionPerformed(ActionEvent event)
  {
    throw new UnsupportedOperationException("issue E");
  }

  private OperationProcessor _processor;
}
